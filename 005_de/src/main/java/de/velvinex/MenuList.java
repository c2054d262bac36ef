package de.velvinex;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Vertical list of Widgets that scrolls by item. Scrollable sizes are reported in item counts, not
 * pixels. All items must be Widgets.
 */
public final class MenuList extends Component implements Scrollable, KeyHandler
{
	private int selected;
	private int totalHeight;
	private int firstVisible;
	private int lastVisible;
	private int maxHeight;
	
	/** The alignment of the items, as Graphics anchor bits (HCENTER, LEFT, RIGHT, TOP, VCENTER, BOTTOM). This defaults to left and top aligned. */
	public int alignment;
	
	private Vector items;
	
	
	public MenuList(int maxHeight)
	{
		this.maxHeight = maxHeight;
		
		items = new Vector();
		totalHeight = 0;
		selected = 0;
		
		layout();
	}
	
	public final int getViewWidth()
	{
		return 1;
	}
	
	public final int getViewHeight()
	{
		return lastVisible - firstVisible;
	}
	
	public final int getTotalWidth()
	{
		return 1;
	}
	
	public final int getTotalHeight()
	{
		// Reports the last index rather than the item count, matching getViewHeight, which is last
		// minus first.
		return items.size() - 1;
	}
	
	public final int getOffsetX()
	{
		return 0;
	}
	
	public final int getOffsetY()
	{
		return firstVisible;
	}
	
	/**
	 * Sets the selected item index - invalid arguments cause the selection to be clamped to the valid range.
	 *
	 * @param sel the index of the item to select
	 */
	public final void setSelected(int sel)
	{
		if(items.size() <= 0)
		{
			return;
		}
		
		if(sel < 0)
		{
			sel = 0;
		}
		
		if(sel >= items.size())
		{
			sel = items.size() - 1;
		}
		
		// pick entry
		selected = sel;
		
		Object entry;
		
		// Landing on a disabled item moves forward to the next enabled one, wrapping around the
		// end.
		if(!((entry = items.elementAt(sel)) instanceof Widget) || !((Widget)entry).enabled)
		{
			moveSelection(+1);
		}
		
		updateSelection();
		updateVisibleRange();
	}
	
	/**
	 * Retrieves the selected item index.
	 *
	 * @return the selected item index
	 */
	public final int getSelected()
	{
		if(items.size() == 0)
		{
			return -1;
		}
		
		return selected;
	}
	
	private void measure()
	{
		this.totalHeight = 0;
		this.width = 0;
		
		Component c;
		
		for(int i = 0; i < items.size(); i++)
		{
			c = (Widget)items.elementAt(i);
			
			if(width < c.getWidth())
			{
				this.width = c.getWidth();
			}
			
			this.totalHeight += c.getHeight();
		}
		
		this.height = 0;
		
		if(items.size() > 0)
		{
			// height covers only the visible window, while totalHeight covers every item.
			for(int i = firstVisible; i <= lastVisible; i++)
			{
				this.height += ((Widget)items.elementAt(i)).getHeight();
			}
		}
	}
	
	private void updateVisibleRange()
	{
		if(items.size() == 0)
		{
			this.firstVisible = 0;
			this.lastVisible = 0;
			
			return;
		}
		
		if(totalHeight <= maxHeight)
		{
			this.firstVisible = 0;
			this.lastVisible = items.size() - 1;
			
			return;
		}
		
		int totalHeight = 0;
		int i;
		
		// When scrolling up, one item above the selection is kept visible as context.
		if(selected <= firstVisible)
		{
			this.firstVisible = selected - 1;
			this.firstVisible = Math.max(0, this.firstVisible);
			
			for(i = this.firstVisible; i < items.size(); i++)
			{
				if(totalHeight + ((Widget)items.elementAt(i)).getHeight() <= maxHeight)
				{
					totalHeight += ((Widget)items.elementAt(i)).getHeight();
				}
				else
				{
					break;
				}
			}
			
			// last item which fits is one item back
			this.lastVisible = i - 1;
		}
		else if(selected >= lastVisible)
		{
			// When scrolling down, one item below the selection is kept visible as context.
			this.lastVisible = selected + 1;
			this.lastVisible = Math.min(items.size() - 1, this.lastVisible);
			
			for(i = this.lastVisible; i >= 0; i--)
			{
				if(totalHeight + ((Widget)items.elementAt(i)).getHeight() <= maxHeight)
				{
					totalHeight += ((Widget)items.elementAt(i)).getHeight();
				}
				else
				{
					break;
				}
			}
			
			// first item which fits is one item forward
			this.firstVisible = i + 1;
		}
	}
	
	private void updateSelection()
	{
		if(items.size() > 0)
		{
			this.selected = Math.min(items.size() - 1, this.selected);
		}
		
		for(int i = 0; i < items.size(); i++)
		{
			((Widget)items.elementAt(i)).setSelected(false);
		}
		
		if(items.size() > 0)
		{
			((Widget)items.elementAt(this.selected)).setSelected(true);
		}
	}
	
	public final void paint(Graphics g)
	{
		int y = 0;
		
		switch(alignment & (Graphics.TOP | Graphics.VCENTER | Graphics.BOTTOM))
		{
			case Graphics.BOTTOM:
			// Vertical alignment only matters when every item fits. Otherwise drawing starts at y
			// = 0.
			if(totalHeight < height)
				y = 0 + (height - totalHeight);
			break;
			
			case Graphics.VCENTER:
			if(totalHeight < height)
				y = 0 + ((height - totalHeight) / 2);
			break;
		}
		
		int mode;
		int x;
		
		switch(alignment & (Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT))
		{
			case Graphics.RIGHT:
			// draw the component...
			mode = Graphics.TOP | Graphics.RIGHT;
			// ...at the right border
			x = width;
			
			break;
			
			case Graphics.HCENTER:
			// draw the component...
			mode = Graphics.TOP | Graphics.HCENTER;
			// ...in the middle
			x = width / 2;
			
			break;
			
			default:
			// draw the component...
			mode = Graphics.TOP | Graphics.LEFT;
			// ...at the left border
			x = 0;
			
			break;
			
		}
		
		for(int i = firstVisible; i <= lastVisible; i++)
		{
			((Widget)items.elementAt(i)).draw(g, x, y, mode);
			
			y += ((Widget)items.elementAt(i)).getHeight();
		}
	}
	
	private void moveSelection(int offset)
	{
		if(items.size() <= 0)
		{
			return;
		}
		
		int origSelected = selected;
		
		do
		{
			selected += offset;
			
			if(selected < 0)
			{
				// Wraps from -1 to the last index. The modulo handles overflow at the top end.
				selected = items.size() - 1;
			}
			selected %= items.size();
		} while(!((Widget)items.elementAt(selected)).enabled && origSelected != selected);
		
		updateSelection();
		updateVisibleRange();
		measure();
	}
	
	public final void keyPressed(int key)
	{
		// UP, DOWN, 2 and 8 move the selection. FIRE, the left soft key code and 5 activate the
		// item.
		if(key == Handset.keyDown || key == Handset.key8)
			moveSelection(+1);
		else if(key == Handset.keyUp || key == Handset.key2)
			moveSelection(-1);
		else if(key == Handset.keyFire || key == Handset.codeSoftLeft || key == Handset.key5)
			((Widget)items.elementAt(selected)).activate();
		else
		{
			Object entry;
			
			if((entry = items.elementAt(selected)) instanceof KeyHandler)
			{
				((KeyHandler)entry).keyPressed(key);
			}
		}
	}
	
	public final void keyRepeated(int key)
	{
		// A repeat is handled exactly like a press, so a held key steps on.
		keyPressed(key);
	}
	
	public final void keyReleased(int key)
	{
	}
	
	public final void addItem(Widget item)
	{
		if(item == null)
		{
			return;
		}
		
		items.addElement(item);
		totalHeight += item.getHeight();
		
		updateSelection();
		updateVisibleRange();
		
		measure();
	}
	
	public final void layout()
	{
		Component c;
		
		for(int i = 0; i < items.size(); i++)
		{
			c = (Component)items.elementAt(i);
			
			c.layout();
		}
		
		updateSelection();
		updateVisibleRange();
		
		measure();
	}
}
