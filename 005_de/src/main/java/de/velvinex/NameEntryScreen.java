/*
 * Lets the player pick a stored name or type a new one on an on-screen character grid, as a small
 * state machine: 0 is the main menu, 1 the text editor and 2 the list of stored players. enter
 * builds every widget from PlayerStore and, when rememberSelection is set, restores the previous
 * state and selection; exit saves the selection and drops the widgets. Key events are routed by
 * state, and choosing a name ends in savePlayer. savePlayer stores the player, then either names
 * and submits the highscore entry set through setPendingEntry and shows "highscore", or shows
 * "options".
 */
package de.velvinex;

import javax.microedition.lcdui.Graphics;

/** Player name entry screen and interface to the player store */

public final class NameEntryScreen extends ScreenManager implements KeyHandler,
                                                                    MenuListener,
                                                                    Task {
    /**
     * The grid is 8 columns wide: 28 letters plus 3 key labels give rowCount = 31 / 8 + 1 = 4 and
     * cellCount = 32. The labels occupy cells 29, 30 and 31, and cell 28 stays blank.
     */
    private static final String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ-.";
    private static final String[] keyLabels = { "a/A", "<--", "OK" };
    /**
     * Maximum pixel width of a typed name, used by activateCell. It is the smaller of two values:
     * tableWidth scaled by the ratio of 'W' widths in the two fonts, or the shorter screen side
     * minus room for two '|' carets.
     */
    private static final int fieldWidth = Math.min( HighscoreScreen.tableWidth * TextItem.defaultFont.charWidth( 'W' ) / HighscoreScreen.font.charWidth( 'W' ), Math.min( canvas.getWidth(), canvas.getHeight() ) - TextItem.defaultFont.charWidth( '|' ) * 2 );
    private static final int rowCount = ( alphabet.length() + keyLabels.length ) / 8 + 1;
    private static final int cellCount = rowCount * 8;
    private static final int specialStart = cellCount - keyLabels.length;
    private static final int shiftIndex = specialStart;
    private static final int deleteIndex = specialStart + 1;
    private static final int okIndex = specialStart + 2;

    /**
     * Only carried over from a previous visit when rememberSelection is set; otherwise enter
     * resets it to 0.
     */
    private int state = 0;

    /**
     * Static, so the entry outlives screen instances until it is submitted or cancelled.
     */
    private static HighscoreEntry pendingEntry;

    private String playerName;
    private boolean upperCase;
    private int cursorCol, cursorRow;
    private int textX, textY, gridX, gridY, gridWidth, gridHeight;
    private MenuList mainMenu;
    private TextItem newCommand;
    private TextBlock enterLabel;
    private TextItem chooseCommand;
    private TextBlock listLabel;
    private MenuList playerList;
    private TextItem cancelCommand;
    /**
     * Written by exit from whichever menu is active; enter reapplies it for state 0 or 2.
     */
    private int savedSelection;

    /** Called by the menu on selected a menu item. */

    public final void onItemSelected( Widget sender ) {
	if ( sender == newCommand ) {
	    playerName = "";
	    upperCase  = true;
	    cursorCol  = 0;
	    cursorRow  = 0;
	    state      = 1; // Launch text editor.
	    // The editor draws its own grid in paint, so no scroll arrows are shown.
	    setScrollArrows( null );
	    setLeftLabel( null );
	    // Without a pending entry, the back label is already showing from the menu state. With
	    // one, the menu shows no right label, so it is set here.
	    if ( pendingEntry != null ) setRightLabel( "command-back" );
	}
	else if ( sender == chooseCommand ) {
	    state = 2;
	    setScrollArrows( playerList );
	    // With no stored players there is nothing to confirm. In this state, FIRE or the right
	    // soft key returns to the menu.
	    if ( playerList == null ) setLeftLabel( null );
	    if ( pendingEntry != null ) setRightLabel( "command-back" );
	}
	else if ( sender == cancelCommand ) {
	    // Dropping the entry here means the score is discarded rather than submitted.
	    overlay   = null;
	    pendingEntry = null;
	    showScreen( "menu" );
	}
	else if ( sender.tag != null ) savePlayer( (String) sender.tag );
    }

    /** Sets the highscore entry that the next chosen name completes and submits. */

    public static void setPendingEntry( HighscoreEntry entry ) {
	// Changing the entry while this screen is current would desync the labels and the Cancel item
	// built in enter.
	if ( getCurrentScreen() instanceof NameEntryScreen ) throw new IllegalStateException();
	pendingEntry = entry;
    }

    /** Builds the widgets for the current state. */

    public final void enter() {
	// With an empty store only a centred notice is built and playerList stays null, which is why
	// the state 2 code checks it.
	if ( PlayerStore.isEmpty() ) {
	    listLabel = new TextBlock( "player-empty", TextItem.defaultFont, canvas.getWidth(), 0x769DF2, Graphics.HCENTER );
	    listLabel.setPosition( canvas.getWidth()/2, menuCenterY, Graphics.HCENTER|Graphics.VCENTER );
	}
	else {
	    listLabel = new TextBlock( "player-list", TextItem.defaultFont, canvas.getWidth(), 0x769DF2, Graphics.HCENTER );
	    listLabel.setPosition( canvas.getWidth()/2, titleImage.getHeight()  + 10, Graphics.TOP|Graphics.HCENTER );
	    int top = listLabel.getHeight() * 2;
	    playerList = new MenuList( menuHeight - top );
	    playerList.setPosition( canvas.getWidth()/2, titleImage.getHeight() + 10 + top, Graphics.TOP|Graphics.HCENTER );
	    playerList.alignment = Graphics.TOP|Graphics.HCENTER;

	    for ( int i = 0; i < PlayerStore.getCount(); i++ ) {
		String name = PlayerStore.getPlayer( i );
		// The check compares references: a name is shown bare only when translate returns the very
		// same String object; otherwise it is padded with spaces. The tag keeps the unpadded name
		// for savePlayer.
		TextItem t = new TextItem( Localization.translate( name ) == name ? name : ' ' + name + ' ' );
		t.tag = name;
		t.setListener( this, 1 );
		playerList.addItem( t );
		if ( name.equals( PlayerStore.getPlayer() ) ) playerList.setSelected( i );
	    }
	    // A restored list position overrides the current-player preselection above.
	    if ( rememberSelection && state == 2 ) playerList.setSelected( savedSelection );
	}
	mainMenu = new MenuList( menuHeight );
	mainMenu.setPosition( canvas.getWidth()/2, titleImage.getHeight() + 10, Graphics.TOP|Graphics.HCENTER );
	mainMenu.alignment = Graphics.TOP|Graphics.HCENTER;
	newCommand = new TextItem( "player-new" );
	newCommand.setListener( this, 1 );
	mainMenu.addItem( new Pad( newCommand, 0, newCommand.getHeight() + 4, Graphics.VCENTER ) );
	chooseCommand = new TextItem( "player-choose" );
	chooseCommand.setListener( this, 1 );
	mainMenu.addItem( new Pad( chooseCommand, 0, chooseCommand.getHeight() + 4, Graphics.VCENTER ) );
	if ( pendingEntry != null ) {
	    cancelCommand = new TextItem( "player-cancel" );
	    cancelCommand.setListener( this, 1 );
	    mainMenu.addItem( new Pad( cancelCommand, 0, cancelCommand.getHeight() + 4, Graphics.VCENTER ) );
	}
	if ( rememberSelection ) switch ( state ) {
	    case 0: mainMenu.setSelected( savedSelection ); break;
	    // Coming back from the list highlights the "choose" item at index 1.
	    case 2: mainMenu.setSelected( 1 );              break;
	}
	enterLabel = new TextBlock( "player-enter", TextItem.defaultFont, canvas.getWidth(), 0x769DF2, Graphics.HCENTER );
	enterLabel.setPosition( canvas.getWidth()/2, titleImage.getHeight() + 10, Graphics.TOP|Graphics.HCENTER );
	// The text line is centred within fieldWidth. The grid spans the full width, so gridX is 0,
	// and it fills the height from below the text down to the soft-key label row.
	textX  = ( canvas.getWidth()  - fieldWidth      ) / 2;
	textY  = enterLabel.y + enterLabel.getHeight()  + 5;
	gridY  = textY        + TextItem.defaultFont.getHeight() + 5;
	gridHeight  = canvas.getHeight() - Handset.fontSmallBold.getHeight() - 5 - gridY;
	gridWidth   = canvas.getWidth();
	gridX = ( canvas.getWidth() - gridWidth ) / 2;

	if ( pendingEntry != null ) {
	    // The overlay only exists while an entry is pending; on a remembered re-entry it is
	    // resized to the current canvas.
	    if ( overlay == null ) overlay = new StarOverlay( canvas.getWidth(), canvas.getHeight() );
	    else if ( rememberSelection ) overlay.setSize( canvas.getWidth(), canvas.getHeight() );
	}
	if ( !rememberSelection ) state = 0;

	switch ( state ) {
	    case 0:
		setScrollArrows( mainMenu );
		setLeftLabel( "command-ok" );
                if ( cancelCommand == null ) setRightLabel( "command-back" );
		break;
	    case 1:
		if ( playerName.trim().length() > 0 ) setLeftLabel( "command-ok" );
		setRightLabel( "command-back" );
		break;
	    case 2:
		if ( playerList != null ) {
		    setScrollArrows( playerList );
		    setLeftLabel( "command-ok" );
		}
		setRightLabel( "command-back" );
		break;
	}
    }

    /** Paints the screen. */

    public final void paint( Graphics g ) {
	// Plain black replaces the backdrop under the star overlay.
	if ( overlay != null ) {
	    g.setGrayScale( 0 );
	    g.fillRect( 0, 0, canvas.getWidth(), canvas.getHeight() );
	}
	else backdrop.paint( g );
	g.drawImage( titleImage, canvas.getWidth()/2, 5, Graphics.TOP|Graphics.HCENTER );

	switch ( state ) {
	    case 0: mainMenu.drawSelf( g ); break;
	    case 1:
		enterLabel.drawSelf( g );
		g.setFont( TextItem.defaultFont );
		g.setColor( 0x999999 );
		g.drawString( playerName, textX, textY, 0 );
		// Bit 8 of the millisecond clock flips every 256 ms, which blinks the caret.
		if ( ( System.currentTimeMillis() & 256 ) != 0 ) {
		    g.drawChar( '|', textX + TextItem.defaultFont.stringWidth( playerName ), textY, 0 );
		}
		int currentIndex = cursorCol + 8 * cursorRow;

		for ( int i = 0; i < cellCount; i++ ) {
		    if ( i == currentIndex ) g.setColor( 0xFFFFFF );
		    // The formula gives the cell centres within each column and row band; with gridWidth
		    // 240, column 0 centres at 15 and column 7 at 225.
		    int cx = gridX + ( 2 * ( i % 8 ) + 1 ) * gridWidth / 8 / 2;
		    int cy = gridY + ( 2 * ( i / 8 ) + 1 ) * gridHeight / rowCount / 2;
		    // The highlighted cell is drawn white with a larger font, and the colour returns to
		    // grey at the end of the pass. Cell 28 matches neither branch and draws nothing.
		    if ( i < alphabet.length() ) {
			g.setFont( i == currentIndex ? Handset.fontLarge : Handset.fontTitle );
			char c = charForIndex( i );
			g.drawChar( c,  cx - g.getFont().charWidth( c )/2,
				    cy - g.getFont().getHeight()/2, 0 );
		    }
		    else if ( i >= cellCount - keyLabels.length ) {
			g.setFont( i == currentIndex ? Handset.fontTitle : Handset.fontSmallBold );
			g.drawString( keyLabels[i - specialStart],
				      cx, cy - g.getFont().getHeight()/2, Graphics.TOP|Graphics.HCENTER );
		    }
		    if ( i == currentIndex ) g.setColor( 0x999999 );
		}
		break;
  	    case 2:
		listLabel.drawSelf( g );
		if ( playerList != null ) playerList.drawSelf( g );
 		break;
	}
	if ( overlay != null ) overlay.paint( g );

    }

    private static void savePlayer( String player ) {
	PlayerStore.setPlayer( player );
	String next;
	if ( pendingEntry != null ) {
	    pendingEntry.setName( player );
	    // The entry is cleared after submitting so a later name choice does not submit the same
	    // score again.
	    HighscoreStore.submit( pendingEntry );
	    // Cleared after submitting so the same score is not submitted twice.
	    pendingEntry = null;
	    next = "highscore";
	}
	else next = "options";
	showScreen( next );
    }

    /** Saves the current selection state. */

    public final void exit() {
	if ( rememberSelection )
	if ( state == 0 ) savedSelection = mainMenu.getSelected();
	else if ( state == 2 && playerList != null ) savedSelection = playerList.getSelected();

	// Clearing cancelCommand matters because enter tests it to decide the right label, so it must
	// reflect only the current pending entry.
	mainMenu = null;
	newCommand = null;
	enterLabel = null;
	chooseCommand = null;
	listLabel = null;
	playerList = null;
	cancelCommand = null;
    }

    /**
     * Out-of-range indexes yield a space. '-' and '.' are unaffected by the case toggle.
     */
    private char charForIndex( int index ) { return index < 0 || index >= alphabet.length() ? ' ' : upperCase ? Character.toUpperCase( alphabet.charAt( index ) ) : Character.toLowerCase( alphabet.charAt( index ) ); }

    private void activateCell() {
	int index = cursorCol + 8 * cursorRow;
	// Every index below 29 appends a character, including the blank cell 28, which appends a
	// space; nothing is appended if the result would exceed fieldWidth.
	if ( index < cellCount - keyLabels.length ) {
	    char letter = charForIndex( index );
	    String next = playerName + letter;
	    if ( TextItem.defaultFont.stringWidth( next ) <= fieldWidth ) {
		// The first non-blank character enables OK, and deleting back to blank at 355 hides it
		// again.
		if ( playerName.trim().length() == 0 && letter != ' ' ) setLeftLabel( "command-ok" );
		playerName = next;
	    }
	}
	else if ( index == shiftIndex ) upperCase = !upperCase;
	else if ( index == deleteIndex ) {
	    if ( playerName.length() > 0 ) {
		playerName = playerName.substring( 0, playerName.length() - 1 );
		if ( playerName.trim().length() == 0 ) setLeftLabel( null );
	    }
	}
	else if ( index == okIndex && playerName.trim().length() > 0 ) savePlayer( playerName );
    }

    /** Handles a key press: menu navigation, or grid navigation and text entry in the editor.
	@param keyCode The pressed key code. */

    public final void keyPressed( int keyCode ) {
	switch ( state ) {
	    case 0:
		// The right soft key leaves for options only when no entry is pending; with one, the menu
		// handles it and Cancel is the way out.
		if ( keyCode != Handset.codeSoftRight || pendingEntry != null ) mainMenu.keyPressed( keyCode );
		else                                                     showScreen( "options" );
		break;
	    case 1:
 		// Arrows and 2/4/6/8 move the cursor with wrap-around: left from column 0 gives (0 + 7) %
 		// 8 = 7, and up from row 0 gives row 3. Key 5 activates the cell.
 		if ( keyCode !=  Handset.keyRight && keyCode != Handset.key6 ) {
		    if ( keyCode != Handset.keyLeft && keyCode != Handset.key4 ) {
			if ( keyCode !=  Handset.keyDown && keyCode != Handset.key8 ) {
			    if ( keyCode !=  Handset.keyUp  && keyCode != Handset.key2 ) { if ( keyCode == Handset.key5 ) activateCell(); }
			    else cursorRow = ( cursorRow + rowCount - 1 ) % rowCount;
			}
			else cursorRow = ( cursorRow + 1 ) % rowCount;
		    }
		    else cursorCol = ( cursorCol + 8 - 1 ) % 8;
		}
		else cursorCol = ( cursorCol + 1 ) % 8;
		// FIRE is checked after the movement chain, so it activates the cell under the cursor; the
		// left soft key saves a non-blank name directly.
		if ( keyCode == Handset.keyFire ) activateCell();
		else if ( keyCode == Handset.codeSoftLeft && playerName.trim().length() > 0 ) savePlayer( playerName );

		if ( keyCode != Handset.codeSoftRight ) break;
		state = 0;
		setScrollArrows( mainMenu );
		// The editor hid OK for a blank name, and the menu needs it back. With a pending entry the
		// menu offers Cancel instead of a right label.
		if ( playerName.trim().length() == 0 ) setLeftLabel( "command-ok" );
		if ( pendingEntry != null ) setRightLabel( null );
		break;
	    case 2:
		// With no players, FIRE also leaves the empty list.
		if ( keyCode == Handset.codeSoftRight || ( playerList == null && keyCode == Handset.keyFire ) ) {
		    state = 0;
		    setScrollArrows( mainMenu );
		    // OK was hidden on entering the empty list, so it is restored for the menu.
		    if ( playerList == null ) setLeftLabel( "command-ok" );
		    if ( pendingEntry != null ) setRightLabel( null );
		}
		else if ( playerList != null ) playerList.keyPressed( keyCode );
		break;
	    default: return;
	}
    }

    /** Forwards repeated keys to the active menu.
	@param keyCode Repeated key code. */

    public final void keyRepeated( int keyCode ) {
	// The editor ignores repeats and releases; it reacts to presses only.
	switch ( state ) {
	    case 0: mainMenu.keyRepeated( keyCode ); break;
  	    case 2: if ( playerList != null ) playerList.keyRepeated( keyCode ); break;
	}
    }

    /** Forwards key releases to the active menu.
	@param keyCode The released key code. */

    public final void keyReleased( int keyCode ) {
	switch ( state ) {
	    case 0: mainMenu.keyReleased( keyCode ); break;
  	    case 2: if ( playerList != null ) playerList.keyReleased( keyCode ); break;
	}
    }

    /** Repaints the canvas. */

    public final void execute() {
	// Each call redraws, which keeps the blinking caret moving.
	canvas.repaint();
    }
}
