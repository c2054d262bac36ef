package de.brironor;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The penalty number is GameScreen.penalty, 0..6, which forms the localization key; for example, 3
 * gives PENALTY_3.
 */
public final class ChoosePenaltyScreen extends GameScreen
	implements KeyListener
{
	// layout coordinate
	public int contentHeight;

// text and title coordinates
	public int titleY, textY;

	// title lines
	public Vector titleLines;

	/**
	 * Lays out penalty text and plays boom sound.
	 */
	public final void onEnter()
	{
		// setup layout and load resources
		try
		{
			// A failure anywhere in this block skips the rest of the layout and the sound; the
			// labels after it are set regardless.
			loadMenuBar();
			// Below the menu bar when it loaded, else an eighth of the screen down; a height of
			// 320 gives 40.
			titleY = menuBar != null ?
				(marginY + menuBar.getHeight() + GameScreen.spacing) :
				(GameScreen.canvas.getHeight() / 8);

			// load resources
			if (upArrowImage == null)
				upArrowImage = Utility.loadCachedImage("/arrows/up.png");
			if (downArrowImage == null)
				downArrowImage = Utility.loadCachedImage("/arrows/down.png");
			buffer = new StringBuffer("PENALTY_").append(penalty);

			// wrap text
			wrappedLines = Utility.wrapText(
				Localizer.localize(buffer.toString()),
				Theme.getTextFont(), 8 * GameScreen.canvas.getWidth() / 10);
			// Text wraps at 8/10 of the screen width and the title at 9/10; a width of 240 gives
			// 192 and 216.
			titleLines = Utility.wrapText(
				Localizer.localize("CHOOSE_PENALTY"),
				Theme.getLabelFont(), 9 * GameScreen.canvas.getWidth() / 10);

			// calculate content height
			contentHeight = (titleLines.size() *
				Theme.getLabelFont().getHeight() +
				upArrowImage.getHeight() +
				3 * GameScreen.spacing);
			// Centers the text block around mid-screen; integer division rounds an odd line count
			// down, so 5 lines offset by 2 line heights.
			textY = (GameScreen.canvas.getHeight() / 2 -
				wrappedLines.size() / 2 *
				Theme.getTextFont().getHeight());
			// Never moves the text above the title, the arrow and their gaps.
			textY = Math.max(textY, titleY + contentHeight);

			// play sound
			SoundPlayer.playLooped("/boom.amr", "audio/amr", 1);
		}

		// do nothing when loading fails
		catch (Exception ex) { }

		// setup button hints
		leftLabel = Localizer.localize("SELECT");
		rightLabel = Localizer.localize("MENU");
	}

	/**
	 * Frees resources.
	 */
	public final void onExit()
	{
		// free resources
		buffer = null;
		// paint() reads the pending text's size, so this screen must not be painted after it
		// exits.
		wrappedLines = null;
		// Stops the boom sound started in onEnter.
		SoundPlayer.stop();
	}

	/**
	 * Paints title and subtitle.
	 * @param g Graphics context to draw on.
	 */
	public final void paint(Graphics g)
	{
		// paint background
		paintBackground(g);

		// paint menu icon
		if (menuBar != null)
			g.drawImage(menuBar,
				GameScreen.canvas.getWidth() / 2, marginY,
				Graphics.HCENTER | Graphics.TOP);

		// paint title
		g.setFont(Theme.getTitleFont());
		drawLines(g, titleLines,
			GameScreen.canvas.getWidth() / 2, titleY,
			Graphics.HCENTER | Graphics.TOP,
			Theme.shadowColor, Theme.dimColor);

		// paint subtitle
		g.setFont(Theme.getTextFont());
		drawLines(g, wrappedLines,
			GameScreen.canvas.getWidth() / 2, textY,
			Graphics.HCENTER | Graphics.TOP,
			Theme.accentColor, Theme.textColor);

		// paint arrow icons
		if (upArrowImage != null)
			g.drawImage(upArrowImage,
				GameScreen.canvas.getWidth() / 2,
				textY - GameScreen.spacing,
				Graphics.HCENTER | Graphics.BOTTOM);
		// Below the last text line plus one gap; 3 lines of height 15 from textY 100 with spacing
		// 4 put the arrow at 149.
		if (downArrowImage != null)
			g.drawImage(downArrowImage,
				GameScreen.canvas.getWidth() / 2,
				textY + wrappedLines.size() *
				Theme.getTextFont().getHeight() + GameScreen.spacing,
				Graphics.HCENTER | Graphics.TOP);
	}

	/**
	 * Goes to main menu or dice screen.
	 * @param key Key code of fired key.
	 */
	public final void keyPressed(int key)
	{
		// is main menu requested by user?
		if (key == Handset.softRightKey)
		{
			// display main menu immediately
			resumeScreen = this;
			// Remembered so the main menu can return to this screen.
			setScreenByName("mainmenu");
			return;
		}

		// go to next screen if key fired?
		if (key == Handset.softLeftKey ||
			key == Handset.keyFire ||
			key == Handset.keyDigit5)
		{
			// hide the dice and reset dice state
			GameScreen.diceCup.shown = false;
			DiceScreen.setState(0);

			// open dice screen
			setScreenByName("dice");
			return;
		}

		// switch selected item
		if (key == Handset.keyUp ||
			key == Handset.keyDigit2)
		{
			// wrap around backwards
			--penalty;
			// Steps through the 7 penalties in a cycle; setScreen(this) re-enters so the text is
			// wrapped again.
			if (penalty < 0)
				penalty = 6;
			setScreen(this);
			return;
		}
		if (key == Handset.keyDown ||
			key == Handset.keyDigit8)
		{
			// wrap around
			++penalty;
			// Past the last penalty it wraps to 0: 6 steps to 0.
			if (penalty >= 7)
				penalty = 0;
			setScreen(this);
			return;
		}
	}

	/**
	 * Releases and repeats do nothing, so holding a key steps the penalty only once.
	 */
	public final void keyReleased(int key) { }

	public final void keyRepeated(int key) { }
}
