/*
 * Shows three settings entries whose tags name the screen each one opens. Activating an entry
 * records its row and switches to that screen. The right soft key saves settings and returns to
 * the main menu. The recorded row lets the list come back on the same entry.
 */
package de.dravorio;

import javax.microedition.lcdui.Graphics;

/**
 * SettingsScreen - Root settings menu (sound, language, player setup).
 */
public final class SettingsScreen extends Screen implements KeyListener, ActivationListener, SizeChangeListener {

	public MenuList menu = null;

	/**
	 * Row to select on the next enter. It is set on activation and reset to 0 when leaving with
	 * the back key.
	 */
	private int selectedIndex = 0;

    public final void enter() {
        try {
        	Screen.loadBackground();
            Screen.loadMenubar();

        	menu = new MenuList(Screen.contentHeight);
        	menu.alignment = Graphics.HCENTER | Graphics.VCENTER;

        	Screen.setScrollTarget(menu);

            // highlightBorderColor is static and GameSetupScreen sets its own value, so it is set
            // here on each entry.
            Frame.highlightBorderColor = -1;

            Widget textBlock;
            textBlock = new TextBlock(Localizer.localize("SOUND"), Screen.canvas.getWidth(), Graphics.HCENTER);
        	textBlock.tag = "sound";
        	textBlock.setListener(this, 1);
        	menu.addItem(new Frame(textBlock));

        	textBlock = new TextBlock(Localizer.localize("LANGUAGE"), Screen.canvas.getWidth(), Graphics.HCENTER);
        	textBlock.tag = "language";
        	textBlock.setListener(this, 1);
        	menu.addItem(new Frame(textBlock));

            textBlock = new TextBlock(Localizer.localize("PLAYER_SETUP"), Screen.canvas.getWidth(), Graphics.HCENTER);
            textBlock.tag = "player_input";
            textBlock.setListener(this, 1);
            menu.addItem(new Frame(textBlock));
        } catch (Exception e){}

	    menu.setSelected(selectedIndex);
        leftLabel = Localizer.localize("SELECT");
        rightLabel = Localizer.localize("BACK");
    }

    /**
     * Drops the list and the shared menubar and background images. enter loads them again.
     */
    public final void exit() {
    	menu = null;
    	Screen.menubarImage = null;
    	Screen.background = null;
    }

    public final void paint(Graphics g) {
        Screen.paintBackground(g);
        Screen.paintMenubar(g);

    	menu.drawAt(g, Screen.canvas.getWidth() / 2, Screen.contentCenterY, Graphics.HCENTER | Graphics.VCENTER);
        Screen.paintSoftkeys(g);
    }

	public final void keyPressed(int key) {
		if (key == Handset.keyRightSoft) {
			selectedIndex = 0;
			SettingsStore.save();
			Screen.goTo("mainmenu");
			return;
		}

		menu.handleKey(key);
	}

	public final void keyRepeated(int key) {
		menu.handleKeyRepeat(key);
	}

	/** ActivationListener callback: opens the screen named by the activated item. */
	public final void onItemActivated(Widget item) {
		selectedIndex = menu.getSelected();
		// The tag is a screen name such as "language" and is passed straight to Screen.goTo.
		String screen = (String) item.tag;
		Screen.goTo(screen);
	}

	/** Called when sub-screens return a result. */
	public final void sizeChanged(int width, int height) {
		// The width is read before setCurrent and restored afterwards.
		int selected = menu.getSelected();
		Screen.setCurrent(this);
		// The row read before setCurrent is selected again on whatever list the menu field holds
		// afterwards.
		menu.setSelected(selected);
	}

}
