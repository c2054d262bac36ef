/*
 * Lets the user spell a name of up to 8 characters by moving a cursor over a 5 by 6 grid of keys
 * and pressing fire. The 28 letter keys insert into a NameInputField, the shift key toggles the
 * case, and the delete key removes the last character. After each press the left label shows OK
 * only while the name has non-blank text. Taking the name sets the current player; when a
 * highscore waits, the name is given to it and it is inserted before the highscores are shown. run
 * must be called repeatedly to blink the field's cursor.
 */
package de.ui;

import de.fenridex.*;

import javax.microedition.lcdui.Graphics;

/**
 * Name entry: a grid of letter keys, a shift key and a delete key; the left soft key takes the
 * name as the current player and names a waiting highscore.
 */
public final class PlayerSetupScreen extends GameState implements KeyHandler, Runnable
{
	/** Longest name. */
	public static final int maxNameChars = 8;

	/**
	 * 26 letters plus '-' and '.' make 28 keys, so shift is key 28 and delete is key 29, giving 30
	 * keys that exactly fill the 5 by 6 grid.
	 */
	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ-.";

	/** The keys after the letters: shift, then delete. */
	private static final String[] specialKeys = { "a/A", "<<" };

	private static final int columns = 5;
	private static final int rows = 6;
	private static final int letterCount = LETTERS.length();
	private static final int shiftKey = letterCount;
	private static final int deleteKey = letterCount + 1;
	private static final int keyCount = letterCount + specialKeys.length;

	private NameInputField nameField;
	private TextBlock title;
	private int titleY, boxX, boxY;
	private int gridX, gridY, gridWidth, gridHeight;
	private int cursorColumn, cursorRow;
	private boolean upperCase;

	public final void init()
	{
		if (logoImage == null)
		{
			logoImage = ResourceLoader.loadImage("/background");
		}
		// The box has room for one more character than the limit, measured with the wide 'W', but
		// is never wider than the shorter screen side less two paddings; with a 'W' 10 px wide it
		// is 90 px.
		int boxWidth = Math.min((maxNameChars + 1) * getFont("player_setup_name").charWidth('W'),
				Math.min(canvas.getWidth(), canvas.getHeight()) - 2 * padding);
		title = new TextBlock("PLAYER_ENTER", getFont("player_setup_headline"), canvas.getWidth(), Graphics.HCENTER);
		titleY = padding;
		boxX = (canvas.getWidth() - boxWidth) / 2;
		boxY = titleY + title.height;
		gridY = boxY + getFont("player_setup_name").getHeight() + canvas.getHeight() / 64;
		// The grid fills the space from below the name box down to the soft key line.
		gridHeight = canvas.getHeight() - getFont("softkey_main").getHeight() - gridY;
		gridWidth = canvas.getWidth();
		gridX = 0;

		nameField = new NameInputField(boxWidth, getFont("player_setup_name"));
		nameField.setMaxLength(maxNameChars);
		nameField.setText("");
		upperCase = true;
		cursorColumn = 0;
		cursorRow = 0;
		leftLabel = null;
		rightLabel = Localization.translate("BACK");
	}

	public final void dispose()
	{
		title = null;
		nameField = null;
		logoImage = null;
	}

	public final void paint(Graphics g)
	{
		drawLogo(g);
		title.paintAt(g, canvas.getWidth() / 2, titleY, Graphics.TOP | Graphics.HCENTER);
		int cursorIndex = cursorColumn + columns * cursorRow;
		for (int key = 0; key < keyCount; ++key)
		{
			// Each key is centred in its cell of the grid.
			int x = gridX + gridWidth * (2 * (key % columns) + 1) / (2 * columns);
			// Rows are centred the same way: with a gridHeight of 180, row 0 centres 180 * 1 / 12
			// = 15 px below gridY, just as column 2 of a 240 px grid centres at 240 * 5 / 10 =
			// 120.
			int y = gridY + gridHeight * (2 * (key / columns) + 1) / (2 * rows);
			GameFont font = getFont(key == cursorIndex ? "player_setup_letter_focused" : "player_setup_letter_enabled");
			String label = key < letterCount ? String.valueOf(letter(key)) : specialKeys[key - letterCount];
			font.drawString(g, label, x, y - font.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
		}
		nameField.paintAt(g, boxX, boxY, Graphics.TOP | Graphics.LEFT);
	}

	/** The letter of a key in the current case. */
	private char letter(int key)
	{
		char c = LETTERS.charAt(key);
		return upperCase ? c : Character.toLowerCase(c);
	}

	public final void handleKey(int keyCode)
	{
		if (keyCode == Keys.RIGHT || keyCode == Keys.RIGHT_ALT)
		{
			cursorColumn = (cursorColumn + 1) % columns;
			// Moves wrap around the grid. Because the 30 keys fill every cell, these guards act
			// only if the key count drops below 30, and then they send the cursor back into the
			// used cells.
			if (cursorColumn + columns * cursorRow >= keyCount) cursorColumn = 0;
		}
		else if (keyCode == Keys.LEFT || keyCode == Keys.LEFT_ALT)
		{
			cursorColumn = (cursorColumn + columns - 1) % columns;
			if (cursorColumn + columns * cursorRow >= keyCount) cursorColumn = Math.max(keyCount % columns - 1, 0);
		}
		else if (keyCode == Keys.DOWN || keyCode == Keys.DOWN_ALT)
		{
			cursorRow = (cursorRow + 1) % rows;
			if (cursorColumn + columns * cursorRow >= keyCount) cursorRow = 0;
		}
		else if (keyCode == Keys.UP || keyCode == Keys.UP_ALT)
		{
			cursorRow = (cursorRow + rows - 1) % rows;
			if (cursorColumn + columns * cursorRow >= keyCount) cursorRow = Math.max(0, cursorRow - 1);
		}
		else if (keyCode == Keys.FIRE || keyCode == Keys.FIRE_ALT)
		{
			pressKey(cursorColumn + columns * cursorRow);
		}
		else if (keyCode == DeviceKeys.softLeft && nameField.getText().trim().length() > 0)
		{
			// The name is stored as typed; the blank check only keeps an empty name from being
			// taken.
			PlayerStore.setCurrentPlayer(nameField.getText());
			if (HighScores.pendingEntry != null)
			{
				HighScores.pendingEntry.name = nameField.getText();
				HighScores.insert(HighScores.pendingEntry);
				HighScores.pendingEntry = null;
				switchTo("highscore");
			}
			else
			{
				switchTo("settings");
			}
		}
		else if (keyCode == DeviceKeys.softRight)
		{
			// Back returns to the player menu while a highscore still waits, and to the settings
			// otherwise.
			switchTo(HighScores.pendingEntry != null ? "player_menu" : "settings");
		}
	}

	/** A letter goes into the name; shift switches the case; delete takes the last letter. */
	private void pressKey(int key)
	{
		if (key < letterCount)
		{
			nameField.insertChar(letter(key));
		}
		else if (key == shiftKey)
		{
			upperCase = !upperCase;
		}
		else if (key == deleteKey)
		{
			nameField.deleteLast();
		}
		leftLabel = nameField.getText().trim().length() > 0 ? Localization.translate("OK") : null;
	}

	/**
	 * Held keys do nothing, so the cursor moves one cell per press.
	 */
	public final void handleRepeat(int keyCode)
	{
	}

	/** Blinks the cursor of the name box. */
	public final void run()
	{
		nameField.run();
	}
}
