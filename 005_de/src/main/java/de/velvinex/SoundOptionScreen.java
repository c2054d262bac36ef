/*
 * Lets the player pick sound output, as five volume steps when the device offers volume control or
 * as on and off items otherwise. The same instance serves first as a start-up prompt and later as
 * an options screen. While first is true there is no back label or back key, the prompt is drawn
 * instead of the title, and a choice leads to firstScreenName. After that, choices lead to
 * backScreenName and play track 6 when the setting changed. enter builds the menu and exit drops
 * it, so enter must run before painting or key handling.
 */
package de.velvinex;

import javax.microedition.lcdui.Graphics;

public final class SoundOptionScreen extends ScreenManager implements KeyHandler, MenuListener, Task
{
	private TextBlock prompt;
	private MenuList menu;
	private Widget soundOnItem;
	private Widget soundOffItem;
	private int savedSelection;
	private boolean first = true;
	private String firstScreenName;
	private String backScreenName;
	
	public final void onItemSelected(Widget item)
	{
		boolean changed;
		
		if(SoundManager.supportsVolume())
		{
			// The tag is the Integer from 0 to 100 set in enter; 0 turns sound off.
			changed = SoundManager.setVolume(((Integer)item.tag).intValue());
		}
		else
		{
			// Only soundOnItem enables sound; any other item disables it.
			changed = SoundManager.setEnabled(item == this.soundOnItem);
		}
		
		String id;
		
		if(this.first)
		{
			// first flips only once, so every later entry shows the back label and accepts the
			// back key.
			this.first = false;
			id = this.firstScreenName;
		}
		else
		{
			if(changed)
			{
				// setVolume and setEnabled report a change only when sound ends up enabled, so the
				// new setting is heard at once; track 6 is the one SoundManager loops.
				SoundManager.play(6);
			}
			
			id = this.backScreenName;
		}
		
		showScreen(id);
	}
	
	public SoundOptionScreen(String firstScreenName, String backScreenName)
	{
		this.firstScreenName = firstScreenName;
		this.backScreenName = backScreenName;
	}
	
	public final void enter()
	{
		menu = new MenuList(ScreenManager.menuHeightWide);
		
		menu.alignment = Graphics.HCENTER | Graphics.VCENTER;
		
		if(SoundManager.supportsVolume())
		{
			TextItem label;
			Component content;
			Widget item;
			
			// Five steps: 0, 25, 50, 75 and 100, at indices 0 to 4.
			for(int volume = 0; volume <= 100; volume += 25)
			{
				label = new TextItem(volume + "%");
				
				try
				{
					content = new ImageItem("/speakers/" + volume + "%.png");
					content = new SplitPanel(content, label, 4);
					
					// As soon as one speaker image loads, the rows switch to left alignment so
					// they line up.
					menu.alignment = Graphics.LEFT | Graphics.VCENTER;
				}
				catch(Exception e)
				{
					content = label;
				}
				
				item = new Pad(content, 0, content.getHeight() + 4, Graphics.VCENTER);
				item.tag = new Integer(volume);
				item.setListener(this, 1);
				menu.addItem(item);
			}
			
			// Rounds the volume to the nearest step: 60 gives (60 + 13) / 25 = 2, the 50% row. The
			// first run preselects that same row.
			menu.setSelected(first ? 2 : (SoundManager.getVolume() + 13) / 25);
		}
		else
		{
			prompt = new TextBlock("prompt-sound", TextItem.defaultFont, ScreenManager.canvas.getWidth(), 0x00FFFFFF, Graphics.HCENTER);
			
			this.soundOnItem = new TextItem("menu-sound-on");
			this.soundOnItem.setListener(this, 1);
			this.menu.addItem(new Pad(this.soundOnItem, 0, this.soundOnItem.getHeight() + 4, Graphics.VCENTER));
			
			soundOffItem = new TextItem("menu-sound-off");
			soundOffItem.setListener(this, 1);
			menu.addItem(new Pad(soundOffItem, 0, soundOffItem.getHeight() + 4, Graphics.VCENTER));
			
			// On later visits with sound off, the off item at index 1 is preselected; otherwise
			// index 0 stays selected.
			if(!first && !SoundManager.isEnabled())
			{
				menu.setSelected(1);
			}
		}
		
		// A remembered selection overrides the presets above.
		if(ScreenManager.rememberSelection && savedSelection >= 0)
		{
			menu.setSelected(savedSelection);
		}
		
		ScreenManager.setScrollArrows(menu);
		
		ScreenManager.setLeftLabel("command-ok");
		
		if(!first)
		{
			ScreenManager.setRightLabel("command-back");
		}
	}
	
	public final void paint(Graphics g)
	{
		ScreenManager.backdrop.paint(g);
		
		if(first)
		{
			if(prompt != null)
			{
				prompt.draw(g, ScreenManager.canvas.getWidth() / 2, 0, Graphics.TOP | Graphics.HCENTER);
			}
		}
		else
		{
			g.drawImage(ScreenManager.titleImage, ScreenManager.canvas.getWidth() / 2, 5, Graphics.TOP | Graphics.HCENTER);
			
			if(ScreenManager.cornerImage != null)
			{
				g.drawImage(ScreenManager.cornerImage, ScreenManager.canvas.getWidth(), ScreenManager.canvas.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
			}
		}
		
		menu.draw(g, ScreenManager.canvas.getWidth() / 2, ScreenManager.menuCenterYWide, Graphics.HCENTER | Graphics.VCENTER);
	}
	
	public final void exit()
	{
		if(ScreenManager.rememberSelection)
		{
			savedSelection = menu.getSelected();
		}
		
		// release menu before loading new screen
		prompt = null;
		menu = null;
		soundOnItem = null;
		soundOffItem = null;
	}
	
	public final void keyPressed(int key)
	{
		if(!first && key == Handset.codeSoftRight)
		{
			// Sets index 0 when sound is on and 1 when it is off; showScreen then calls exit,
			// which saves this index when rememberSelection is set.
			menu.setSelected(SoundManager.isEnabled() ? 0 : 1);
			
			showScreen(backScreenName);
		}
		else
		{
			// During the first run the right soft key lands here too, and the list passes it to
			// the selected item if that item handles keys.
			menu.keyPressed(key);
		}
	}
	
	public final void keyRepeated(int key)
	{
		menu.keyRepeated(key);
	}
	
	public final void keyReleased(int key)
	{
		menu.keyReleased(key);
	}
	
	public final void execute()
	{
		ScreenManager.canvas.repaint();
	}
}
