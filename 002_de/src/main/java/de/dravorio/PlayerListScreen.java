package de.dravorio;

import javax.microedition.lcdui.Graphics;

public final class PlayerListScreen extends Screen implements KeyListener, ActivationListener, SizeChangeListener {

	/*
	 * content 
	 */
	private TextBlock title;
	
	private MenuList playerList;

	@Override
	public final void enter() {

		/*
		 * setup background
		 */
		loadBackground();
		loadMenubar();
		
		// With no stored players only a message is shown and playerList stays null. Every later
		// use checks for null.
		if (PlayerStore.isEmpty() == true){
			this.title = new TextBlock("PLAYER_LIST_EMPTY", getRenderer("menu_message"), canvas.getWidth(), Graphics.HCENTER);
			this.title.setPosition(Screen.canvas.getWidth() / 2, Screen.topMargin, Graphics.TOP | Graphics.HCENTER);
		}
		else {

			/*
			 * init title
			 */
			this.title = new TextBlock("PLAYER_LIST_HEADER", getRenderer("player_setup_headline"), Screen.canvas.getWidth(), Graphics.HCENTER);
			this.title.setPosition(Screen.canvas.getWidth() / 2, Screen.topMargin, Graphics.TOP | Graphics.HCENTER);
			
			int titleHeight = this.title.height;
						
			/*
			 * initialize player list
			 */
			this.playerList = new MenuList(Screen.contentHeight - titleHeight);
			// Placed below the title, leaving room for the top scroll bar and a padding above and
			// below it.
			this.playerList.setPosition(Screen.canvas.getWidth() / 2, Screen.topMargin + titleHeight + Screen.topBar.height + 2 * Screen.padding, Graphics.TOP | Graphics.HCENTER);
			
			this.playerList.alignment = Graphics.TOP | Graphics.HCENTER;
			
			for (int loop = 0; loop < PlayerStore.getPlayerCount(); loop++) {

				String playerName = PlayerStore.getPlayer(loop);
				
				String itemName = playerName;
				// A reference mismatch means the name is also a localization key. Padding it with
				// spaces keeps the list item from being localized into another string.
				if (Localizer.localize(itemName) != itemName)
					itemName = new StringBuffer().append(' ').append(itemName).append(' ').toString();
				
				Widget playerItem = new MenuItem(itemName);
				
				// The tag keeps the raw name, without padding, because it goes back to
				// PlayerStore.
				playerItem.tag = playerName;
				playerItem.setListener(this, 1);
				
				this.playerList.addItem(playerItem);
				
				// Preselects the current player. If duplicates exist, the last match wins.
				if (playerName.equals(PlayerStore.getCurrentPlayer()) == true)
					this.playerList.setSelected(loop);
			}	
		}
		
		if (this.playerList != null){
			setScrollTarget(this.playerList);
			leftLabel = Localizer.localize("SELECT");
		}
		
		rightLabel = Localizer.localize("BACK");
	}
	
	@Override
	public final void exit() {

		this.title = null;
		
		this.playerList = null;
		
		this.menubarImage = null;
		this.background = null;
	}

	@Override
	public final void paint(Graphics graphics) {
		
		paintBackground(graphics);
		paintMenubar(graphics);
		
		this.title.draw(graphics);
		
		if (this.playerList != null){
			this.playerList.draw(graphics);

			topBar.drawAt(graphics, canvas.getWidth() / 2, topMargin + this.title.height + padding, Graphics.TOP | Graphics.HCENTER);
			// Below the list: title, top bar, and three paddings, matching the list's offset plus
			// one padding.
			bottomBar.drawAt(graphics, canvas.getWidth() / 2, topMargin + this.title.height + topBar.height + 3 * padding + this.playerList.height, Graphics.TOP | Graphics.HCENTER);
		}
	}
		
	@Override
	public final void keyPressed(int keyCode) {
	
		// With an empty list, fire B also goes back, because no list exists to take the key.
		if (keyCode == Handset.keyRightSoft || (this.playerList == null && keyCode == Handset.keyFire)) {

			Screen.goTo("player_menu");
			return;
		}
		
		if (this.playerList != null)
			this.playerList.handleKey(keyCode);
	}

	@Override
	public final void keyRepeated(int keyCode) {
		
		if (this.playerList != null)
			this.playerList.handleKeyRepeat(keyCode);
	}
	
	/**
	 * @see de.dravorio.ActivationListener#onItemActivated(Widget)
	 */
	public final void onItemActivated(Widget item) {

		String playerName = (String)item.tag;
		PlayerStore.setCurrentPlayer(playerName);
		
		String nextScreen;
		// A pending highscore entry means this list was opened to name a new highscore. The
		// name is handed over once and the pending entry is cleared.
		if (HighscoreTables.getPendingEntry() != null){
			HighscoreTables.getPendingEntry().setName((String)item.tag);
			HighscoreTables.addToCurrent(HighscoreTables.getPendingEntry());
			HighscoreTables.setPendingEntry(null);
			nextScreen = "highscore";
		}
		else
			nextScreen = "player_menu";
		
		Screen.goTo(nextScreen);
		return;	
	}
	
	/** 
	 * @see de.dravorio.SizeChangeListener#sizeChanged(int, int)
	 */
	public final void sizeChanged(int width, int height) {

		int selected = this.playerList.getSelected();
		Screen.setCurrent(this);
		this.playerList.setSelected(selected);
	}
}
