/*
 * Builds the main menu as framed text items. Each item carries a state name in data and reports
 * selection to this screen. Continue and Restart are added at the top only while a game is
 * playing. onItemSelected updates game globals for restart and start, then calls switchTo.
 * focusIndex brings the cursor back after the screen is rebuilt. The right softkey exits, except
 * during the first 1024 ms after init.
 */
package de.ui;

import de.fenridex.*;

import javax.microedition.lcdui.Graphics;

public final class MainMenuScreen extends GameState implements KeyHandler, ItemListener, ResizeListener
{
	/** Main menu */
	public ScrollableList menu = null;
	private int focusIndex = 0;

	public final void init()
	{
		Frame.initPressedBorderColor = -1;
		try
		{
			if (logoImage == null)
			{
				logoImage = ResourceLoader.loadImage("/background");
			}
			menu = new ScrollableList(contentHeight);
			menu.alignment = Graphics.HCENTER | Graphics.VCENTER;
			setScrollTarget(menu);
			MenuItem currentItem;
			// With these two items present, every later item's index moves down by two.
			if (GameScreen.gameState == GameScreen.STATE_PLAYING)
			{
				currentItem = new TextBlock(Localization.translate("CONTINUE"), canvas.getWidth(), Graphics.HCENTER);
				currentItem.data = "continue";
				currentItem.setListener(this, 1);
				menu.addItem(new Frame(currentItem));
				currentItem = new TextBlock(Localization.translate("RESTART_LEVEL"), canvas.getWidth(), Graphics.HCENTER);
				currentItem.data = "restart";
				currentItem.setListener(this, 1);
				menu.addItem(new Frame(currentItem));
			}
			currentItem = new TextBlock(Localization.translate("START"), canvas.getWidth(), Graphics.HCENTER);
			currentItem.data = "start";
			currentItem.setListener(this, 1);
			menu.addItem(new Frame(currentItem));
			currentItem = new TextBlock(Localization.translate("SETTINGS"), canvas.getWidth(), Graphics.HCENTER);
			currentItem.data = "settings";
			currentItem.setListener(this, 1);
			menu.addItem(new Frame(currentItem));
			currentItem = new TextBlock(Localization.translate("HIGHSCORE"), canvas.getWidth(), Graphics.HCENTER);
			currentItem.data = "highscore";
			currentItem.setListener(this, 1);
			menu.addItem(new Frame(currentItem));
			currentItem = new TextBlock(Localization.translate("HELP"), canvas.getWidth(), Graphics.HCENTER);
			currentItem.data = "help";
			currentItem.setListener(this, 1);
			menu.addItem(new Frame(currentItem));
			currentItem = new TextBlock(Localization.translate("ABOUT"), canvas.getWidth(), Graphics.HCENTER);
			currentItem.data = "about";
			currentItem.setListener(this, 1);
			menu.addItem(new Frame(currentItem));
			menu.setCursor(focusIndex);
		}
		catch (Exception ex)
		{
		}
		leftLabel = Localization.translate("SELECT");
		rightLabel = Localization.translate("EXIT");
		// The theme starts only when the cursor is on the first item and the theme is not already
		// playing. Returning with another item focused leaves the audio as it is.
		boolean play = true;
		if (focusIndex != 0)
		{
			play = false;
		}
		else if (AudioManager.isPlaying("/theme.mid"))
		{
			play = false;
		}
		if (play)
		{
			AudioManager.play("/theme.mid", -1, true);
		}
		// This timestamp starts the 1024 ms window in which exit is ignored.
		lastFrameTime = System.currentTimeMillis();
	}

	public final void dispose()
	{
		menu = null;
		logoImage = null;
	}

	public final void paint(Graphics g)
	{
		drawLogo(g);
		menu.paintAt(g, canvas.getWidth() / 2, centerY, Graphics.HCENTER | Graphics.VCENTER);
		drawArrows(g);
	}

	public final void handleKey(int keyCode)
	{
		if (keyCode == DeviceKeys.softRight)
		{
			// ignore exit during the first second after entering the menu
			if (System.currentTimeMillis() - lastFrameTime >= 1024L)
			{
				setState(null);
			}
			return;
		}
		menu.handleKey(keyCode);
	}

	public final void handleRepeat(int keyCode)
	{
		menu.handleRepeat(keyCode);
	}

	public final void onItemSelected(MenuItem item)
	{
		// The cursor is saved so the next init restores it.
		focusIndex = menu.getCursor();
		String itemName = (String) item.data;
		// Items not handled below (highscore, help, about) use their data string directly as the
		// state name.
		String targetState = itemName;
		if (itemName.equals("continue")) {
			AudioManager.stopAll();
			targetState = "playfield";
		}
		else if (itemName.equals("restart")) {
			focusIndex = 0;
			// A restart costs a life. The score goes back to savedScore only if lives remain:
			// going from 1 life to 0 keeps the current score.
			lives--;
			if (lives > 0)
				score = savedScore;
			AudioManager.stopAll();
			if (GameScreen.levelLoader == null)
				GameScreen.levelLoader = new LevelLoader();
			GameScreen.startLevel();
			targetState = "playfield";
		}
		else if (itemName.equals("start")) {
			focusIndex = 0;
			// A new game starts directly only when bestLevel is at most 1; otherwise the player
			// picks a level in level_list.
			if (bestLevel <= 1)
			{
				score = 0;
				savedScore = 0;
				lives = 3;
				level = 1;
				if (GameScreen.levelLoader == null)
					GameScreen.levelLoader = new LevelLoader();
				GameScreen.startLevel();
				AudioManager.stopAll();
				targetState = "playfield";
			}
			else	targetState = "level_list";
		}
		else if (itemName.equals("settings")) {
			targetState = "settings";
		}
		switchTo(targetState);
	}

	public final void sizeChanged(int width, int height)
	{
		int menuCursor = menu.getCursor();
		// setState(this) rebuilds the menu, so the cursor is saved before it and restored after
		// it.
		setState(this);
		menu.setCursor(menuCursor);
	}
}
