/*
 * Shows the main menu: enter builds a list of five text items, each tagged with the id of the
 * screen it opens and reporting to this screen, so a chosen item reaches onItemSelected, which
 * hands its tag to showScreen. Keys go to the list, except the right soft key, which calls
 * setScreen(null) and so shuts the MIDlet down. exit saves the selection and drops the list, so
 * enter must run before paint or the key methods. execute only repaints, each time the loop ticks
 * this screen.
 */
package de.velvinex;

import javax.microedition.lcdui.Graphics;

public final class MainMenuScreen extends ScreenManager implements KeyHandler, MenuListener, Task
{
	private MenuList menu;
	private int savedSelection;
	
	
	public final void onItemSelected(Widget item)
	{
		// Every item built in enter carries a String tag; an id with no registered screen ends on
		// the error screen.
		String id = (String)item.tag;
		
		if(id.equals("game"))
		{
			// stop any playing sound
			SoundManager.stop();
		}
		
		showScreen(id);
	}
	
	public final void enter()
	{
		this.menu = new MenuList(ScreenManager.menuHeightWide);
		
		this.menu.alignment = Graphics.HCENTER | Graphics.VCENTER;
		
		TextItem item;
		
		item = new TextItem("menu-start");
		item.tag = "game";
		item.setListener(this, 1);
		this.menu.addItem(new Pad(item, 0, item.getHeight() + 4, Graphics.VCENTER));
		
		item = new TextItem("menu-highscore");
		item.tag = "highscore";
		item.setListener(this, 1);
		this.menu.addItem(new Pad(item, 0, item.getHeight() + 4, Graphics.VCENTER));
		
		item = new TextItem("menu-options");
		item.tag = "options";
		item.setListener(this, 1);
		this.menu.addItem(new Pad(item, 0, item.getHeight() + 4, Graphics.VCENTER));
		
		item = new TextItem("menu-manual");
		item.tag = "manual";
		item.setListener(this, 1);
		this.menu.addItem(new Pad(item, 0, item.getHeight() + 4, Graphics.VCENTER));
		
		item = new TextItem("menu-about");
		item.tag = "info";
		item.setListener(this, 1);
		this.menu.addItem(new Pad(item, 0, item.getHeight() + 4, Graphics.VCENTER));
		
		// getSelected gives -1 for an empty list, which this check skips; setSelected clamps any
		// other index into range.
		if(ScreenManager.rememberSelection && this.savedSelection >= 0)
		{
			this.menu.setSelected(this.savedSelection);
		}
		
		// setScreen clears the arrows and both labels before calling enter, so they are set here
		// on every entry.
		ScreenManager.setScrollArrows(this.menu);
		ScreenManager.setLeftLabel("command-ok");
		ScreenManager.setRightLabel("command-exit");
	}
	
	public final void paint(Graphics g)
	{
		ScreenManager.backdrop.paint(g);
		g.drawImage(ScreenManager.titleImage, ScreenManager.canvas.getWidth() / 2, 5, Graphics.TOP | Graphics.HCENTER);
		
		if(ScreenManager.cornerImage != null)
		{
			g.drawImage(ScreenManager.cornerImage, ScreenManager.canvas.getWidth(), ScreenManager.canvas.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
		}
		
		this.menu.draw(g, ScreenManager.canvas.getWidth() / 2, ScreenManager.menuCenterYWide, Graphics.HCENTER | Graphics.VCENTER);
	}
	
	public final void exit()
	{
		if(ScreenManager.rememberSelection)
		{
			// This must happen before the list is released below.
			this.savedSelection = this.menu.getSelected();
		}
		
		// release menu before loading new screen
		this.menu = null;
	}
	
	public final void keyPressed(int key)
	{
		if(key == Handset.codeSoftRight)
		{
			setScreen(null);
		}
		else
		{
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
