package de.dravorio;

import javax.microedition.lcdui.Graphics;

/**
 * On-screen keyboard for entering a player name. The letter keys come first, then one key per
 * entry of specialKeys, so key indices run from 0 to keyCount - 1.
 */
public final class PlayerNameScreen extends Screen implements KeyListener, ActivationListener, SizeChangeListener, Updatable
{
    /** Player name input box */
	private NameInputField nameField;

	/** Player name input box coordinates */
	private int boxX, boxY;
	private static int boxWidth;

	/** Player name label coordinates */
	private int titleY;

	/** Keyboard keys. */
	private int cursorColumn;
	private int cursorRow;
	/**
	 * The position of each entry here fixes its key index: the first is shiftKey and the second is
	 * deleteKey. Reordering the array changes which key does what.
	 */
	private static final String[] specialKeys = new String[] { "a/A", "<<" };
	private static int columns;
	private static int rows;
	private static int keyCount;
	/**
	 * Keep this in step with the letter string in letterAt, because key indices map straight into
	 * that string.
	 */
	private static int letterCount = "ABCDEFGHIJKLMNOPQRSTUVWXYZ-.".length();
	private static int shiftKey  = letterCount;
	private static int deleteKey = letterCount + 1;
	/**
	 * okKey lies one past the keys that are drawn, since keyCount is letterCount + 2. The cursor
	 * clamps in keyPressed never let it reach okKey.
	 */
	private static int okKey     = letterCount + 2;

	/** Text display boxes. */
	private TextBlock title;

	/** Keyboard box coordinates. */
	private int gridX, gridY;
	private int gridWidth, gridHeight;


    /**
     * Setup screen.
     */
    public void enter()
    {
        // Create background
    	createBackground();

    	// Create menubar
    	loadMenubar();

    	// Read bounds
        int width = 0;
        int characters = 0, lines = 0;

        // Measure widest special key
        width = getRenderer("player_setup_letter_focused").getStringWidth(specialKeys[0]);
        for (int i = 1; i < specialKeys.length; ++i)
        {
            if (getRenderer("player_setup_letter_focused").getStringWidth(specialKeys[i]) > width)
            {
                width = getRenderer("player_setup_letter_focused").getStringWidth(specialKeys[i]);
            }
        }

        // Set dimensions
        characters = letterCount + specialKeys.length;
        // Six rows of five columns give 30 cells, which holds the 30 keys exactly: 28 letters plus
        // 2 special keys.
        lines = 6;
        columns = 5;
        rows = lines;
        keyCount = characters;

        // Create labels
        boxWidth = Math.min((HighscoreScreen.maxNameChars + 1) * getRenderer("player_setup_name").getCharWidth('W'),
                            Math.min(canvas.getWidth(), canvas.getHeight()) - 2 * padding);
        title = new TextBlock("PLAYER_ENTER", getRenderer("player_setup_headline"), canvas.getWidth(), Graphics.HCENTER);

        // Place labels
        titleY = (menubarImage != null ? topMargin : padding);

        // Create input box
        boxX = (canvas.getWidth() - boxWidth) / 2;
        boxY = titleY + title.height;

        // Create keys
        gridY = boxY + getRenderer("player_setup_name").getHeight() + canvas.getHeight() / 64;
        // The grid fills the space from gridY down to the top of the softkey bar.
        gridHeight = canvas.getHeight() - getRenderer("softkey_main").getHeight();
        gridHeight -= gridY;
        gridWidth = canvas.getWidth();
        gridX = (canvas.getWidth() - gridWidth) / 2;

        // Create input box
        nameField = new NameInputField(boxWidth);
        nameField.font = getRenderer("player_setup_name");
        nameField.setMaxLength(HighscoreScreen.maxNameChars);
        nameField.visibleWidth = nameField.fieldWidth - 4;
        nameField.setText("");

        // Prepare keyboard
        upperCase = true;
        cursorColumn = 0;
        cursorRow = 0;

        // Set commands
        leftLabel = null;
        rightLabel = Localizer.localize("BACK");
    }


    /**
     * Exits the screen.
     */
    public void exit()
    {
        title = null;
        background = null;
        menubarImage = null;
    }


    /**
     * Paints the screen.
     */
    public void paint(Graphics g)
    {
    	// Any error while painting is swallowed, so a failed frame leaves the screen partly drawn
    	// rather than stopping the app.
    	try
    	{
    	// Draw background
        paintBackground(g);
    	paintMenubar(g);

        // Draw texts
        title.drawAt(g, canvas.getWidth() / 2, titleY, Graphics.TOP | Graphics.HCENTER);

        // Draw all keys
        final int cursorIndex = cursorColumn + columns * cursorRow;
        for (int keyIndex = 0; keyIndex < keyCount; ++keyIndex)
        {
            // Keys are centred in equal cells: with 5 columns, key 7 sits in column 2 at gridX +
            // gridWidth * 5 / 10, and in row 1 at gridY + gridHeight * 3 / 12.
            int xPos = gridX + gridWidth * (2 * (keyIndex % columns) + 1) / (2 * columns),
                yPos = gridY + gridHeight * (2 * (keyIndex / columns) + 1) / (2 * rows);
            // Normal letter
            if (keyIndex < letterCount)
            {
                char character = letterAt(keyIndex);

                // Draw current character
                if (keyIndex == cursorIndex)
                {
                    getRenderer("player_setup_letter_focused").drawString(g, String.valueOf(character), 
                                          xPos - getRenderer("player_setup_letter_focused").getCharWidth(character) / 2,
                                          yPos - getRenderer("player_setup_letter_focused").getHeight() / 2, 0);
                }
                else
                {
                    getRenderer("player_setup_letter_enabled").drawString(g, String.valueOf(character),
                                          xPos - getRenderer("player_setup_letter_enabled").getCharWidth(character) / 2,
                                          yPos - getRenderer("player_setup_letter_enabled").getHeight() / 2, 0);
                }
            }
            
            // Special characters
            else if (keyIndex >= letterCount)
            {
                getRenderer((keyIndex == cursorIndex) ? "player_setup_letter_focused" : "player_setup_letter_enabled").drawString(g,
                		specialKeys[keyIndex - letterCount],
                              xPos,
                              yPos - getRenderer("player_setup_letter_focused").getHeight() / 2,
                              Graphics.TOP | Graphics.HCENTER);
            }
        }

        // Draw the input box
        nameField.drawAt(g, boxX, boxY, 0);
        // Resets the clip to the whole canvas, in case the input field narrowed it while drawing.
        g.setClip(0, 0,
        canvas.getWidth(), canvas.getHeight());
    	}
    	catch (Throwable error)
    	{
    	}

    }


    /**
     * Handles key press.
     * 
     * @param keyCode the code of the key that was pressed
     */
    public void keyPressed(int keyCode)
    {
        String action = null;

        // Handle movement arrows
        if (keyCode == Handset.keyRight || keyCode == Handset.keyNum6)
        {
            // Moving right wraps around. On the last row, stepping past the final key jumps back
            // to column 0.
            cursorColumn = (cursorColumn + 1) % columns;
            if (cursorColumn + columns * cursorRow >= keyCount)
            {
                cursorColumn = 0;
            }
        }
        else if (keyCode == Handset.keyLeft || keyCode == Handset.keyNum4)
        {
            cursorColumn = (cursorColumn + columns - 1) % columns;
            if (cursorColumn + columns * cursorRow >= keyCount)
            {
                // Moving left from column 0 on a partly filled last row lands on that row's last
                // key. With a full grid, keyCount % columns is 0 and the clamp gives column 0.
                cursorColumn = Math.max(keyCount % columns - 1, 0);
            }
        }
        else if (keyCode == Handset.keyDown || keyCode == Handset.keyNum8)
        {
            cursorRow = (cursorRow + 1) % rows;
            if (cursorColumn + columns * cursorRow >= keyCount)
            {
                cursorRow = 0;
            }
        }
        else if (keyCode == Handset.keyUp || keyCode == Handset.keyNum2)
        {
            cursorRow = (cursorRow + rows - 1) % rows;
            if (cursorColumn + columns * cursorRow >= keyCount)
            {
                // Moving up that would wrap onto a missing cell of the last row steps back one
                // more row instead.
                cursorRow = Math.max(0, cursorRow - 1);
            }
        }

        // Handle character key pressed
        else if (keyCode == Handset.keyNum5 || keyCode == Handset.keyFire)
        {
            confirmKey();
        }

        // Handle left soft key
        else if (keyCode == Handset.keyLeftSoft && nameField.getText().trim().length() > 0)
        {
            // Create new player
            PlayerStore.setCurrentPlayer(nameField.getText());

            // Finish highscore input
            if (HighscoreTables.getPendingEntry() != null)
            {
                // The pending highscore entry gets the name, is passed on through addToCurrent,
                // and is then unregistered, so the same entry is never submitted twice.
                HighscoreTables.getPendingEntry().setName(nameField.getText());
                HighscoreTables.addToCurrent(HighscoreTables.getPendingEntry());
            	HighscoreTables.setPendingEntry(null);
            	action = "highscore";
            }
            else
            {
            	// The left softkey goes to "settings" here, while the OK key in confirmKey goes to
            	// "player_menu".
            	action = "settings";
            }
        }

        // Handle right soft key
        else if (keyCode == Handset.keyRightSoft)
        {
        	// Cancelling during highscore entry returns to the player menu rather than to the
        	// settings screen.
        	if (HighscoreTables.getPendingEntry() != null)
            {
            	action = "player_menu";
            }
            else
            {
            	action = "settings";
            }
        }

        // Transit to the next screen
        if (action != null)
        {
            goTo(action);
        }
    }

    
    public void keyRepeated(int keyCode)
    {
    }
    
    /**
     * Triggered when a widget is activated.
     * @param source Widget that was activated; assumed to be non-null
     */
    public void onItemActivated(Widget source)
    {
    }


    /** Keyboard "shift" state. */
    private boolean upperCase;

    /** Returns the character of a letter key in the current case. */
    private char letterAt(int index)
    {
        if (index >= 0 && index < letterCount)
        {
            char letter = "ABCDEFGHIJKLMNOPQRSTUVWXYZ-.".charAt(index);
            return (upperCase ? Character.toUpperCase(letter)
                              : Character.toLowerCase(letter));
        }
        else
        {
            // Any index outside the letter range maps to a space.
            return ' ';
        }
    }


    /**
     * Confirms a character key from the hardware keypad.
     */
    private void confirmKey()
    {
        int cursorIndex = cursorColumn + columns * cursorRow;

        // Add a letter
        if (cursorIndex < letterCount)
        {
            nameField.insertChar(letterAt(cursorIndex));
            // A trimmed-empty check means a lone "-" or "." still enables OK, but a space would
            // not.
            if (nameField.getText().trim().length() != 0)
            {
                leftLabel = Localizer.localize("OK");
            }
        }

        // Shift key
        else if (cursorIndex == shiftKey)
        {
            upperCase = !upperCase;
        }

        //  Delete key
        else if (cursorIndex == deleteKey)
        {
            if (nameField.getText().length() > 0)
            {
                nameField.deleteLast();
                if (nameField.getText().trim().length() == 0)
                {
                    leftLabel = null;
                }
            }
        }

        //  OK key
        else if (cursorIndex == okKey)
        {
            if (nameField.getText().trim().length() > 0)
            {
                PlayerStore.setCurrentPlayer(nameField.getText());

                // Finish highscore input
                String action = null;
                if (HighscoreTables.getPendingEntry() != null)
                {
                    HighscoreTables.getPendingEntry().setName(nameField.getText());
                    HighscoreTables.addToCurrent(HighscoreTables.getPendingEntry());
                	HighscoreTables.setPendingEntry(null);
                	action = "highscore";
                }
                else
                {
                	action = "player_menu";
                }
                goTo(action);
            }
        }
    }


    /**
     * Updates the name input field.
     */
    public void update()
    {
        nameField.update();
    }


    /**
     * Triggered when a result is delivered; restores the screen state.
     */
    public void sizeChanged(int width, int height)
    {
        // Save input
        String backupText = nameField.getText();
        boolean backupUpper = upperCase;
        int backupColumn = cursorColumn;
        int backupRow = cursorRow;

        // Restore focus
        setCurrent(this);
        nameField.setText(backupText);
        upperCase = backupUpper;
        cursorColumn = backupColumn;
        cursorRow = backupRow;
    }

}
