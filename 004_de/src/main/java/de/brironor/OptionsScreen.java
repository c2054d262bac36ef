package de.brironor;

import javax.microedition.lcdui.Graphics;

public final class OptionsScreen extends GameScreen
	implements KeyListener, SelectListener
{
	// menu components
	public MenuList menuList = null;

	// scroll indicators
	public ScrollArrow topArrow = null;
	public ScrollArrow bottomArrow = null;

	/**
	 * Intializes menu items.
	 */
	public final void onEnter()
	{
		// setup layout and load resources
		try
		{
			loadMenuBar();

			// calculate work area using menu icon
			areaHeight = menuBar != null ?
				canvas.getHeight() -
				menuBar.getHeight() : canvas.getHeight();
			// Work area runs from below the top margin to the bottom of the canvas, excluding the
			// menu icon.
			areaHeight -= marginY;

			// create menu components
			topArrow = new ScrollArrow(null, 0);
			bottomArrow = new ScrollArrow(null, 1);
			// View height leaves room for the secondary font line, both arrows and two gaps.
			menuList = new MenuList(areaHeight - Theme.
				getSecondaryFont().getHeight() - topArrow.height -
				bottomArrow.height - 2 * GameScreen.spacing);
			menuList.alignment = Graphics.VCENTER | Graphics.HCENTER;

			// link arrows to menu
			topArrow.target = menuList;
			bottomArrow.target = menuList;

			// initialize menu items
			BorderFrame.selectedBorderColor = 0xFFFFFFFF;
			// Each item's tag is the screen name that onSelect(FocusableItem) opens.
			FocusableItem o = new OutlinedText("SOUND");
			o.tag = "sound";
			o.setListener(this, 1);
			menuList.addItem(new BorderFrame(o));
			o = new OutlinedText("LANGUAGE");
			o.tag = "language";
			o.setListener(this, 1);
			menuList.addItem(new BorderFrame(o));
		}

		// do nothing when loading fails
		catch (Exception ex) { }

		// select current item
		menuList.setSelected(settingsMenuIndex);

		// setup button hints
		leftLabel = Localizer.localize("SELECT");
		rightLabel = Localizer.localize("BACK");
	}

	/**
	 * Frees menu components.
	 */
	public final void onExit()
	{
		// free resources
		topArrow = null;
		bottomArrow = null;
		this.menuList = null;
	}

	/**
	 * Paints the menu and arrows.
	 * @param g Graphics context to draw on.
	 */
	public final void paint(Graphics g)
	{
		// clear background
		paintBackground(g);

		// paint menu icon
		if (menuBar != null)
		{
			// draw icon
			g.drawImage(menuBar, GameScreen.centerX,  marginY,
				Graphics.HCENTER | Graphics.TOP);

			// draw menu items
			menuList.paintAligned(g, GameScreen.canvas.getWidth() / 2,
				GameScreen.canvas.getHeight() - areaHeight / 2,
				Graphics.HCENTER | Graphics.VCENTER);

			// draw scroll indicators
			topArrow.paintAligned(g, GameScreen.canvas.getWidth() / 2,
				GameScreen.canvas.getHeight() - areaHeight / 2 -
				menuList.height / 2 - GameScreen.spacing,
				Graphics.HCENTER | Graphics.BOTTOM);
			// The arrows are placed half the menu's visible height above and below the menu
			// center.
			bottomArrow.paintAligned(g, GameScreen.canvas.getWidth() / 2,
				GameScreen.canvas.getHeight() - areaHeight / 2 +
				menuList.height / 2 + GameScreen.spacing,
				Graphics.HCENTER | Graphics.TOP);
		}

		// paint menu without icon
		else
		{
			// draw menu items centered
			menuList.paintAligned(g, GameScreen.canvas.getWidth() / 2,
				GameScreen.canvas.getHeight() / 2,
				Graphics.HCENTER | Graphics.VCENTER);

			// draw scroll indicators
			topArrow.paintAligned(g, GameScreen.canvas.getWidth() / 2,
				GameScreen.canvas.getHeight() / 2 - menuList.height / 2 -
				GameScreen.spacing, Graphics.HCENTER | Graphics.BOTTOM);
			bottomArrow.paintAligned(g, GameScreen.canvas.getWidth() / 2,
				GameScreen.canvas.getHeight() / 2 + menuList.height / 2 +
				GameScreen.spacing, Graphics.HCENTER | Graphics.TOP);
		}
	}

	/**
	 * Leaves screen.
	 * @param key Key code of fired key.
	 */
	public final void keyPressed(int key)
	{
		// exit screen via back button
		if (key == Handset.softRightKey)
		{
			// go back to main menu
			setScreenByName("mainmenu");
			return;
		}

		// forward key selection to menu (calls onSelect(o))
		menuList.keyPressed(key);
	}

	/**
	 * Stores selected index and goes to selected option screen.
	 * @param sender Last selected item.
	 */
	public final void onSelect(FocusableItem sender)
	{
		// store selection and exit screen
		settingsMenuIndex = menuList.getSelected();
		// The stored index restores the highlighted row when returning to this screen.
		setScreenByName((String)sender.tag);
	}

	public final void keyReleased(int key) { }

	public final void keyRepeated(int key)
	{
		keyPressed(key);
	}
}
