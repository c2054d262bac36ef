/*
 * Shows the player menu, with entries to create or pick a player and, while a highscore entry is
 * pending in HighscoreTables, a third entry that discards it. enter builds the menu and the
 * labels, and paint draws a headline, the bars and the list. The key and activation callbacks
 * either pass input to the menu or switch screens through goTo. selectedIndex is kept across exit,
 * so re-entering the screen highlights the item last activated.
 */
package de.dravorio;

import javax.microedition.lcdui.Graphics;

public final class PlayerMenuScreen extends Screen implements KeyListener, ActivationListener, SizeChangeListener
{
    private MenuList menu;

    private MenuItem newPlayerItem;
    private MenuItem choosePlayerItem;
    private MenuItem cancelItem;
    private int selectedIndex = 0;

    private int menuHeight;
    private int menuCenterY;
    private StringBuffer headerText;

    public void enter()
    {
        // Create background
        loadBackground();
        loadMenubar();

        // Create menu
        menuHeight = (contentHeight - getRenderer("player_setup_headline").getHeight());
        // The menu is shortened by the headline height and its center moved down by the same
        // amount, leaving room for the headline above it.
        menuCenterY = contentCenterY + getRenderer("player_setup_headline").getHeight();
        menu = new MenuList(menuHeight);
        menu.setPosition(canvas.getWidth() / 2, menuCenterY, Graphics.VCENTER | Graphics.HCENTER);
        menu.alignment = Graphics.TOP | Graphics.HCENTER;

        // Create options
        newPlayerItem = new MenuItem("PLAYER_NEW");
        newPlayerItem.setListener(this, 1);
        menu.addItem(new Pad(newPlayerItem, 0, newPlayerItem.height + 4, Graphics.VCENTER));

        choosePlayerItem = new MenuItem("PLAYER_CHOOSE");
        choosePlayerItem.setListener(this, 1);
        menu.addItem(new Pad(choosePlayerItem, 0, choosePlayerItem.height + 4, Graphics.VCENTER));

        // Add cancel if necessary
        if (HighscoreTables.getPendingEntry() != null)
        {
            // cancelItem exists only while an entry is pending; exit sets it back to null, which
            // the back-label check below relies on.
            cancelItem = new MenuItem("PLAYER_CANCEL");
            cancelItem.setListener(this, 1);
            menu.addItem(new Pad(cancelItem, 0, cancelItem.height + 4, Graphics.VCENTER));
        }

        // Restore state
        findState(menu);
        setScrollTarget(menu);
        headerText = new StringBuffer();
        headerText.append(Localizer.localize("HIGHSCORE"));
        headerText.append(":");

        // Restore selection
        menu.setSelected(selectedIndex);
        
        // Set commands
        leftLabel = Localizer.localize("SELECT");
        // With a cancel item shown, the back softkey is left unset, matching keyPressed, which
        // ignores the right softkey while an entry is pending.
        if (cancelItem == null)
        rightLabel = Localizer.localize("BACK");
        
        // Theme music starts only when the remembered selection is 0, as on the first visit, after
        // the back key reset it, or after activating the first item. It also starts only if it is
        // not already playing, so returning to the screen does not restart it.
        if (selectedIndex == 0)
        {
	        if (!SoundManager.isPlaying("/theme.mid"))
	        {
	        	SoundManager.play("/theme.mid", -1, true);
	        }
        }
    }


    public void exit()
    {
        menu = null;
        newPlayerItem = null;
        choosePlayerItem = null;
        cancelItem = null;
        headerText = null;
        menubarImage = null;
        background = null;
    }


    public void paint(Graphics g)
    {
        paintBackground(g);
        paintMenubar(g);

        // Draw headline and list
        getRenderer("player_setup_headline").drawString(g, headerText.toString(), canvas.getWidth() / 2, menuCenterY - menuHeight / 2 - 2 *padding - topBar.height, Graphics.BOTTOM | Graphics.HCENTER);
        menu.draw(g);
        // The bars sit padding above the list's top edge and padding below its bottom edge, both
        // measured from menuCenterY and half of menuHeight; the headline is offset a further
        // padding plus the top bar height above the list.
        topBar.drawAt(g, canvas.getWidth() / 2, menuCenterY - menuHeight / 2 - padding, Graphics.BOTTOM | Graphics.HCENTER);
        bottomBar.drawAt(g, canvas.getWidth() / 2, menuCenterY + menuHeight / 2 + padding, Graphics.TOP | Graphics.HCENTER);
    }


    /**
     * While an entry is pending, the right softkey does not act as back; it is passed to the menu
     * like any other key, so the player must pick, create or cancel.
     */
    public void keyPressed(int keyCode)
    {
        // Handle right soft key
        if (keyCode == Handset.keyRightSoft && HighscoreTables.getPendingEntry() == null)
        {
            selectedIndex = 0;
            goTo("settings");
        }
        else
        {
            menu.handleKey(keyCode);
        }
    }


    public void keyRepeated(int keyCode)
    {
        // Scroll
        menu.handleKeyRepeat(keyCode);
    }

    public void onItemActivated(Widget source)
    {
    	// Store selected item
        selectedIndex = menu.getSelected();
    	String action = null;
    	if (source == newPlayerItem)
        {
            action = "player_input";
        }
        else if (source == choosePlayerItem)
        {
            action = "player_list";
        }
    	
        else if (source == cancelItem)
        {
        	// Clearing the pending entry drops the score that was waiting for a player name.
        	HighscoreTables.setPendingEntry(null);
        	action = "mainmenu";
        }
        else
        {
            return;
        }

        // Go to the next screen
        goTo(action);
    }


    public void sizeChanged(int width, int height)
    {	// Save selection
        // The selection is read before setCurrent and written back after it, so the highlighted
        // item survives the call.
        int backup = menu.getSelected();

        // Restore focus
        setCurrent(this);
        menu.setSelected(backup);
    }
}
