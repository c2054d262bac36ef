package de.brironor;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Scrolls by whole items: firstVisible..lastVisible is an inclusive index window whose heights fit
 * in viewHeight, and every element must be a FocusableItem.
 */
public final class MenuList extends Widget implements Scrollable, KeyListener
{
	// current selection index
	private int selected;

	// summed up item heights
	private int totalHeight;

	// first and last visible items
	private int firstVisible;
	private int lastVisible;

	// menu view height
	private int viewHeight;

	// list alignment
	public int alignment;

	// menu items
	private Vector items;

	/**
	 * Selects the specified item.
	 * @param index Index of item to select.
	 */
	public final void setSelected(int index)
	{
		// exit if empty
		if (items.size() <= 0)
			return;

		// clamp index
		if (index < 0)
			index = 0;
		if (index >= items.size())
			index = items.size() - 1;

		// change selection
		selected = index;
		Object item = items.elementAt(index);
		// Skips forward to the next enabled item; if none is enabled, moveSelection() stops back
		// at this index.
		if (!(item instanceof FocusableItem) ||
			!((FocusableItem)item).enabled)
			moveSelection(1);
		updateItemStates();
		updateWindow();
	}

	/**
	 * @return Index of selected item.
	 */
	public final int getSelected()
	{
		if (items.size() == 0)
			return -1;

		return selected;
	}

	/**
	 * Calculates summed up item heights.
	 */
	private void recalcHeights()
	{
		// width is maximum item width
		// height is sum of visible items height
		totalHeight = 0;
		width = 0;
		for (int i = 0; i < items.size(); ++i)
		{
			// The cast fails on any item that is not a FocusableItem.
			Widget item =
				(FocusableItem)items.elementAt(i);

			if (width < item.width)
				width = item.width;

			totalHeight += item.height;
		}

		height = 0;
		// height covers only the visible window, while width covers all items so the column does
		// not shift while scrolling.
		if (items.size() > 0)
			for (int i = firstVisible; i <= lastVisible; ++i)
				height += ((FocusableItem)items.elementAt(i)).height;
	}

	/**
	 * Selects which items are visible and which are not.
	 */
	private void updateWindow()
	{
		// clear window if list empty
		if (items.size() == 0)
		{
			firstVisible = 0;
			lastVisible = 0;
			return;
		}

		// make all items visible if content fits into view
		if (totalHeight <= viewHeight)
		{
			firstVisible = 0;
			lastVisible = items.size() - 1;
			return;
		}

		// calculate window so selected item is first visible
		int j = 0, i = 0;
		// Keeps one item of context above the selection; for example, selecting 5 puts 4 first,
		// then fills down while heights fit.
		if (selected <= firstVisible)
		{
			firstVisible = selected - 1;
			firstVisible = Math.max(0, firstVisible);
			i = firstVisible;
			while (i < items.size() && j + ((FocusableItem)
				items.elementAt(i)).height <= viewHeight)
			{
				j += ((FocusableItem)items.elementAt(i)).height;
				++i;
			}
			lastVisible = i - 1;
			return;
		}

		// calculate window so selected is last visible
		if (selected >= lastVisible)
		{
			// Mirrors the upward case: keeps one item below the selection and fills upwards until
			// the view height is used up.
			lastVisible = selected + 1;
			lastVisible = Math.min(items.size() - 1, lastVisible);
			i = lastVisible;
			while (i >= 0 && j + ((FocusableItem)
				items.elementAt(i)).height <= viewHeight)
			{
				j += ((FocusableItem)items.elementAt(i)).height;
				--i;
			}
			firstVisible = i + 1;
			return;
		}

		// otherwise, leave window unchanged
	}

	/**
	 * Updates the selected state of all items.
	 */
	private void updateItemStates()
	{
		// clamp selected item index
		if (items.size() > 0)
			selected = Math.min(items.size() - 1, selected);

		// set item states
		for (int i = 0; i < items.size(); ++i)
			((FocusableItem)items.elementAt(i)).setSelected(false);
		// Exactly one item is marked selected after this step; the list's last index bounds
		// selected.
		if (items.size() > 0)
			((FocusableItem)items.elementAt(selected)).setSelected(true);
	}

	@Override
	public final void paint(Graphics g)
	{
		// paint items starting at first visible
		int y = 0;
		// Vertical offset applies only when all content is shorter than the painted height;
		// otherwise painting starts at 0.
		switch (alignment & (Graphics.TOP | Graphics.BOTTOM | Graphics.VCENTER))
		{
			case Graphics.BOTTOM:
				if (totalHeight < height)
					y += height - totalHeight;
				break;
			case Graphics.VCENTER:
				if (totalHeight < height)
					y += (height - totalHeight) / 2;
				break;
			case Graphics.TOP: default:
				break;
		}
		for (int i = firstVisible; i <= lastVisible; ++i)
		{
			switch (alignment & (Graphics.LEFT | Graphics.RIGHT | Graphics.HCENTER))
			{
				case Graphics.RIGHT:
					((FocusableItem)items.elementAt(i)).paintAligned(
						g, width, y, Graphics.TOP | Graphics.RIGHT);
					break;
				case Graphics.HCENTER:
					((FocusableItem)items.elementAt(i)).paintAligned(
						g, width / 2, y, Graphics.TOP | Graphics.HCENTER);
					break;
				case Graphics.LEFT: default:
					((FocusableItem)items.elementAt(i)).paintAligned(
						g, 0, y, Graphics.TOP | Graphics.LEFT);
					break;
			}
			y += ((FocusableItem)items.elementAt(i)).height;
		}
	}

	/**
	 * Moves selection 1 index forward or backward.
	 * @param direction -1 for backward, 1 for forward selection.
	 */
	private void moveSelection(int direction)
	{
		// exit if empty
		if (items.size() <= 0)
			return;

		// change selection in direction wrapping around
		int initial = selected;
		// Wraps in both directions; for example, with 3 items, -1 becomes 2 and 3 becomes 0. The
		// initial != selected check stops the loop after a full cycle when nothing is enabled.
		do
		{
			selected += direction;
			if (selected < 0)
				selected = (items.size() - 1);
			selected %= items.size();
		}
		while (!((FocusableItem)items.elementAt(
			selected)).enabled && initial != selected);
		
		// update item states
		updateItemStates();
		updateWindow();
		// Heights are recalculated after the window changes because height sums only the visible
		// items.
		recalcHeights();
	}

	/**
	 * Moves selection, fires the selected item's action
	 * or forwards the key to the selected item.
	 * @param key Key code of fired key.
	 */
	public final void keyPressed(int key)
	{
		// move cursor up/down?
		if (key == Handset.keyDown || key == Handset.keyDigit8)
		{
			moveSelection(1);
			return;
		}
		if (key == Handset.keyUp || key == Handset.keyDigit2)
		{
			moveSelection(-1);
			return;
		}

		// launch item actions?
		if (key == Handset.keyFire ||
			key == Handset.softLeftKey ||
			key == Handset.keyDigit5)
		{
			((FocusableItem)items.elementAt(selected)).fireAction();
			return;
		}

		// forward otherwise
		Object o = items.elementAt(selected);
		if (o instanceof KeyListener)
			((KeyListener)o).keyPressed(key);
	}

	/**
	 * @param key Key code of fired key.
	 */
	public final void keyReleased(int key) { }

	/**
	 * @param key Key code of fired key.
	 */
	public final void keyRepeated(int key)
	{
		// Repeated keys go through the same handling as presses, so the soft keys act the same way
		// either way.
		keyPressed(key);
	}

	/**
	 * @param item Item to add at the end.
	 */
	public final void addItem(FocusableItem item)
	{
		// exit if null
		if (item == null)
			return;

		// add item and update state
		items.addElement(item);
		totalHeight += item.height;
		updateItemStates();
		updateWindow();
		recalcHeights();
	}

	/**
	 * Calculates dimensions of all items and selection.
	 */
	public final void layout()
	{
		// layout all items
		for (int i = 0; i < items.size(); ++i)
			((Widget)items.elementAt(i)).layout();

		// readjust selection and window
		updateItemStates();
		updateWindow();
		recalcHeights();
	}

	/**
	 * Initializes menu.
	 */
	public MenuList(int viewHeight)
	{
		this.viewHeight = viewHeight;
		items = new Vector();
		totalHeight = 0;
		selected = 0;
		layout();
	}

	/**
	 * Horizontal scroll range is always 1, because
	 * this widget can't be scrolled horizontally.
	 * @return Horizontal scroll range.
	 */
	public final int getWidth()
	{
		return 1;
	}

	/**
	 * Vertical scroll range is the index span of the visible items.
	 * @return Vertical scroll range.
	 */
	public final int getHeight()
	{
		// Counts item indices, not pixels, to match getContentHeight() and getScrollY().
		return lastVisible - firstVisible;
	}

	/**
	 * Horizontal content size is always 1, because
	 * this widget can't be scrolled horizontally.
	 * @return Horizontal content size.
	 */
	public final int getContentWidth()
	{
		return 1;
	}

	/**
	 * Vertical content size is the index of the last item.
	 * @return Vertical content size.
	 */
	public final int getContentHeight()
	{
		// Returns -1 for an empty list.
		return items.size() - 1;
	}

	/**
	 * Horizontal scroll pos is always 0, because
	 * this widget can't be scrolled horizontally.
	 * @return Horizontal scroll pos.
	 */
	public final int getScrollX()
	{
		return 0;
	}

	/**
	 * Vertical scroll pos is the amount
	 * of items above the first item visible.
	 * @return Vertical scroll pos.
	 */
	public final int getScrollY()
	{
		return firstVisible;
	}
}
