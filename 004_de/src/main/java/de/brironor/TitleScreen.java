package de.brironor;

import javax.microedition.lcdui.Graphics;

public final class TitleScreen extends GameScreen
	implements KeyListener, Runnable, SelectListener
{
	// menu components
	public MenuList menuList = null;

	// scroll indicators
	public ScrollArrow topArrow = null;
	public ScrollArrow bottomArrow = null;

	public final void onEnter()
	{
		// block input and prepare audio
		inputLocked = true;
		// Only loads the soundtrack on first entry with the top item selected, so returning from a
		// submenu does not restart it.
		if (!SoundPlayer.isPlaying() && mainMenuIndex == 0)
			SoundPlayer.play("/menu_loop.mid", "audio/midi");

		// setup layout and load resources
		BorderFrame.selectedBorderColor = 0xFFFFFFFF;
		try
		{
			loadMenuBar();

			// calculate work area using menu icon
			areaHeight = menuBar != null ?
				canvas.getHeight() -
				menuBar.getHeight() : canvas.getHeight();
			areaHeight -= marginY;

			// create menu components
			topArrow = new ScrollArrow(null, 0);
			bottomArrow = new ScrollArrow(null, 1);
			menuList = new MenuList(areaHeight - Theme.
				getSecondaryFont().getHeight() - topArrow.height -
				bottomArrow.height - 2 * GameScreen.spacing);
			menuList.alignment = Graphics.VCENTER | Graphics.HCENTER;

			// link arrows to menu
			topArrow.target = menuList;
			bottomArrow.target = menuList;

			// initialize menu items
			FocusableItem o;
			// CONTINUE exists only once a game has started, which shifts the index of every other
			// item by one.
			if (gameStarted)
			{
				o = new OutlinedText("CONTINUE");
				o.tag = "continue";
				o.setListener(this, 1);
				menuList.addItem(new BorderFrame(o));
			}
			o = new OutlinedText("START");
			o.tag = "start";
			o.setListener(this, 1);
			menuList.addItem(new BorderFrame(o));
			o = new OutlinedText("SETTINGS");
			o.tag = "settings";
			o.setListener(this, 1);
			menuList.addItem(new BorderFrame(o));
			o = new OutlinedText("HELP");
			o.tag = "help";
			o.setListener(this, 1);
			menuList.addItem(new BorderFrame(o));
			o = new OutlinedText("ABOUT");
			o.tag = "about";
			o.setListener(this, 1);
			menuList.addItem(new BorderFrame(o));

			// select current item
			menuList.setSelected(mainMenuIndex);
		}

		// do nothing when loading fails
		catch (Exception ex) { }
		// Runs even when loading fails, so the layout is updated either way.
		updateLayout();

		// setup button hints
		leftLabel = Localizer.localize("SELECT");
		rightLabel = Localizer.localize("EXIT");

		// play menu soundtrack
		if (!SoundPlayer.isPlaying() && mainMenuIndex == 0)
			SoundPlayer.loop(-1);

		// setup input timing
		enterTime = System.currentTimeMillis();
	}

	public final void onExit()
	{
		// free resources
		this.menuList = null;
		menuBar = null;
	}

	public final void paint(Graphics g)
	{
		// clear background
		paintBackground(g);

		// paint menu icon
		if (menuBar != null)
		{
			// draw icon
			g.drawImage(menuBar, centerX,  marginY,
				Graphics.HCENTER | Graphics.TOP);

			// draw menu items
			menuList.paintAligned(g, canvas.getWidth() / 2,
				canvas.getHeight() - areaHeight / 2,
				Graphics.HCENTER | Graphics.VCENTER);

			// draw scroll indicators
			topArrow.paintAligned(g, canvas.getWidth() / 2,
				canvas.getHeight() - areaHeight / 2 -
				menuList.height / 2 - GameScreen.spacing,
				Graphics.HCENTER | Graphics.BOTTOM);
			// The arrows sit half the menu height plus a gap from the menu center.
			bottomArrow.paintAligned(g, canvas.getWidth() / 2,
				canvas.getHeight() - areaHeight / 2 +
				menuList.height / 2 + GameScreen.spacing,
				Graphics.HCENTER | Graphics.TOP);
		}

		// paint menu without icon
		else
		{
			// draw menu items centered
			menuList.paintAligned(g, canvas.getWidth() / 2,
				canvas.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);

			// draw scroll indicators
			topArrow.paintAligned(g, canvas.getWidth() / 2,
				canvas.getHeight() / 2 - menuList.height / 2 -
				GameScreen.spacing, Graphics.HCENTER | Graphics.BOTTOM);
			bottomArrow.paintAligned(g, canvas.getWidth() / 2,
				canvas.getHeight() / 2 + menuList.height / 2 +
				GameScreen.spacing, Graphics.HCENTER | Graphics.TOP);
		}
	}

	/**
	 * Exits game or forwards key to menu.
	 * @param key Key code of fired key.
	 */
	public final void keyPressed(int key)
	{
		// ignore input shortly after entering
		if (inputLocked)
			return;

		// exit application via back button
		if (key == Handset.softRightKey)
		{
			SoundPlayer.stop();
			setScreen(null);
			return;
		}

		// forward key selection to menu (calls onSelect(o))
		menuList.keyPressed(key);
	}

	/**
	 * @param key Key code of fired key.
	 */
	public final void keyReleased(int key) { }

	/**
	 * Stores selected index and goes to selected screen.
	 * @param sender Last selected item.
	 */
	public final void onSelect(FocusableItem sender)
	{
		// store selection and open chosen screen
		mainMenuIndex = menuList.getSelected();
		String tag = (String)sender.tag;
		// The continue item goes back to the game screen stored earlier, without using screen
		// names.
		if (tag.equals("continue"))
		{
			SoundPlayer.stop();
			setScreen(resumeScreen);
			return;
		}
		if (tag.equals("start"))
		{
			SoundPlayer.stop();
			gameStarted = true;
			// Starting a game resets the remembered menu index, so the next visit selects the
			// first item and plays music again.
			mainMenuIndex = 0;
			tag = "choose_penalty";
		}
		else if (tag.equals("settings"))
			tag = "settings";
		setScreenByName(tag);
	}

	/**
	 * @param key Key code of fired key.
	 */
	public final void keyRepeated(int key) { }

	/**
	 * Allows input one second after entering.
	 */
	public final void run()
	{
		// allow input?
		if (System.currentTimeMillis() - enterTime > 1000)
			inputLocked = false;
	}
}
