package de.dravorio;

import javax.microedition.lcdui.Graphics;

public final class MainMenuScreen extends Screen implements KeyListener, ActivationListener, SizeChangeListener {

	public MenuList menu = null;
	
	private int selectedIndex = 0;
	
	private long openedAt;

	@Override
	public final void enter() {
		
		// Set before any widget is built, so the frames created below pick up the white highlight
		// colour.
		Frame.highlightBorderColor = 0xFFFFFFFF;
		
		try {
			loadBackground();
			loadMenubar();
			
			// The list is sized to the content height that the loading screen's layout step
			// computed.
			menu = new MenuList(contentHeight);
			menu.alignment = Graphics.VCENTER | Graphics.HCENTER;
			
			// The menu is registered for input before items are added, so every item added later
			// is reachable by key.
			setScrollTarget(menu);

			Widget menuButton;
			TextBlock menuText;
			
			// The continue entry appears only when the playfield is in state 16. That shifts every
			// later entry down by one index.
			if (PuzzleScreen.state == 16){
				menuText = new TextBlock(Localizer.localize("CONTINUE"), Screen.canvas.getWidth(), Graphics.HCENTER);
				menuText.tag = "continue";
				menuText.setListener(this, 1);
				menu.addItem(new Frame(menuText));
			}
			
			menuText = new TextBlock(Localizer.localize("START"), Screen.canvas.getWidth(), Graphics.HCENTER);
			menuText.tag = "start";
			menuText.setListener(this, 1);
			menu.addItem(new Frame(menuText));
			
			menuText = new TextBlock(Localizer.localize("SETTINGS"), Screen.canvas.getWidth(), Graphics.HCENTER);
			menuText.tag = "settings";
			menuText.setListener(this, 1);
			menu.addItem(new Frame(menuText));

			menuText = new TextBlock(Localizer.localize("HIGHSCORE"), Screen.canvas.getWidth(), Graphics.HCENTER);
			menuText.tag = "highscore";
			menuText.setListener(this, 1);
			// menuButton is assigned here only for later reuse. The item is still added exactly as
			// the others are.
			menu.addItem(new Frame(menuButton = menuText));

			menuButton = new TextBlock(Localizer.localize("GALLERY"), Screen.canvas.getWidth(), Graphics.HCENTER);
			menuButton.tag = "gallery";
			menuButton.setListener(this, 1);
			menu.addItem(new Frame(menuButton));
			
			menuText = new TextBlock(Localizer.localize("HELP"), Screen.canvas.getWidth(), Graphics.HCENTER);
			menuText.tag = "help";
			menuText.setListener(this, 1);
			menu.addItem(new Frame(menuButton = menuText));

			menuText = new TextBlock(Localizer.localize("ABOUT"), Screen.canvas.getWidth(), Graphics.HCENTER);
			menuText.tag = "about";
			menuText.setListener(this, 1);
			menu.addItem(new Frame(menuButton = menuText));

			// Restores the index remembered from the last activation, so returning to the menu
			// keeps the cursor in place.
			menu.setSelected(this.selectedIndex);
		}
		catch (Exception exception) { 
			
		}

		leftLabel = Localizer.localize("SELECT");
		rightLabel = Localizer.localize("EXIT");
		
		// Leaves an already running theme alone, so re-entering the menu does not restart the
		// music from the start.
		if (SoundManager.isPlaying("/theme.mid") == false){
			SoundManager.play("/theme.mid", -1, true);
		}
		// Entry time, used by keyPressed to debounce the exit softkey.
		this.openedAt = System.currentTimeMillis();
	}
	
	@Override
	public final void exit() {
		
		this.menu = null;
		
		background = null;
		menubarImage = null;
	}

	@Override
	public final void paint(Graphics graphics) {
		
		paintBackground(graphics);
		paintMenubar(graphics);
		
		/*
		 * menu
		 */
		this.menu.drawAt(graphics, Screen.canvas.getWidth() / 2, Screen.contentCenterY, Graphics.VCENTER | Graphics.HCENTER);
		
		/*
		 * softkeys
		 */
		paintSoftkeys(graphics);
	}
	
	@Override
	public final void keyPressed(int keyCode) {
		
		if (keyCode == Handset.keyRightSoft) {
			
			/*
			 * ignore exit requests shortly after the menu was opened
			 */
			if (System.currentTimeMillis() - this.openedAt < 1024)
				return;
			
			// The game is saved before Screen.setCurrent(null) is called on exit.
			SaveGame.saveGame();
			Screen.setCurrent(null);
			
			return;
		}

		this.menu.handleKey(keyCode);
	}
	
	@Override
	public final void keyRepeated(int keyCode) {
		this.menu.handleKeyRepeat(keyCode);
	}
	
	@Override
	public final void onItemActivated(Widget item) {
		
		// Remembered so that enter() can put the cursor back on the same entry after returning.
		this.selectedIndex = this.menu.getSelected();
		
		String menuSelection = (String)item.tag;
		
		// Tags double as screen names, except for these two, which map to other screen names.
		if (menuSelection.equals("continue"))
			menuSelection = "playfield";
		
		else if (menuSelection.equals("start")) {
			menuSelection = "game_setup";
			// Choosing start resets the remembered index to 0, so the menu reopens on its first
			// entry.
			this.selectedIndex = 0;
		}
		
		Screen.goTo(menuSelection);
	}
	
	/**
	 * @see de.dravorio.SizeChangeListener#sizeChanged(int, int)
	 */
	public final void sizeChanged(int width, int height) {

		// Re-entering rebuilds the menu, so the selection is read before setCurrent and restored
		// after it.
		int selected = this.menu.getSelected();
		Screen.setCurrent(this);
		this.menu.setSelected(selected);
	}
}
