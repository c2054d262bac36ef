package de.dravorio;

import javax.microedition.lcdui.Graphics;

public final class LoadingScreen extends Screen implements Updatable, SizeChangeListener {
	
	/*
	 * preloading bar
	 */
	public ProgressBar loadingBar = null;
	
	@Override
	public final void enter() {
		
		// The bar takes 16 steps, the same as the final threshold in update(). It is 80% of the
		// width and 1/20 of the height.
		this.loadingBar = new ProgressBar(16, 8 * canvas.getWidth() / 10, canvas.getHeight() / 20);
		this.loadingBar.setColors(0, 0xFFFFFF, 0xE2001A);
	}
	
	@Override
	public final void exit() {
		
		this.loadingBar = null;
	}

	@Override
	public final void paint(Graphics graphics) {
		
		try {
			/*
			 * draw loading image
			 */
			graphics.setColor(0xFFFFFF);
			graphics.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
			
			if (loadingImage != null){
				
				graphics.drawImage(loadingImage, canvas.getWidth() / 2, canvas.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
				// Placed just under the centred image, with a gap of 1/30 of the height.
				this.loadingBar.drawAt(graphics, canvas.getWidth() / 2, canvas.getHeight() / 2 + loadingImage.getHeight() / 2 + canvas.getHeight() / 30, Graphics.TOP | Graphics.HCENTER);
			}
			else {
				
				this.loadingBar.drawAt(graphics, canvas.getWidth() / 2, canvas.getHeight() / 2 - this.loadingBar.height / 2, Graphics.TOP | Graphics.HCENTER);
			}
		}
		catch (Throwable throwable) {
		}
	}
	
	/**
	 * Runs one loading step per call, keyed on the bar value, so the screen can repaint between
	 * steps.
	 */
	public final void update() {
		
		// Ignored unless this screen is showing, so the loading steps do not advance in the
		// background.
		if (Screen.getCurrent() != this)
			return;
		
		try {
			if (this.loadingBar.value == 0) {
			
				registerStates();
				this.loadingBar.advance();
				return;
			}
			
			if (this.loadingBar.value == 1) {
			
				registerFonts();
				this.loadingBar.advance();
				return;
			}
			
			if (this.loadingBar.value == 2) {
				
				loadBackground();
				loadMenubar();
				
				bottomBar = new ScrollArrow(null, 1);
				topBar = new ScrollArrow(null, 2);

				spinnerImage = ImageUtils.loadImage("/hourglass.png");
				
				this.loadingBar.advance();
				return;
			}
			
			if (this.loadingBar.value == 3) {
				
				/*
				 * load base layout settings
				 */
				padding = Math.min(canvas.getWidth(), canvas.getHeight()) / 50;
				fieldSpacing = Math.min(canvas.getWidth(), canvas.getHeight()) / 50;
				menubarY = 0;
				// Must run after loadMenubar in step 2, because topMargin depends on the menubar
				// image height.
				topMargin = menubarImage != null? menubarImage.getHeight() + menubarY: menubarY; 
				
				// Needs topBar and bottomBar from step 2 and the fonts from step 1. Otherwise it
				// returns without setting the content size.
				layoutSoftkeys();
				
				bottomMargin = Math.min(canvas.getWidth() / 40, canvas.getHeight() / 40);
				
				this.loadingBar.advance();
				return;
			}
			
			if (this.loadingBar.value == 4) {
			
				/*
				 * load application settings
				 */
				SettingsStore.load();
				// Narrow screens of 128 px or less keep 9 entries instead of 10.
				HighscoreTables.setMaxEntries(canvas.getWidth() <= 128? 9: 10);
				
				SettingsStore.applyOptions();
				
				// Must follow setMaxEntries, because scoreDigits is taken from the entry count.
				HighscoreScreen.loadAssets();
				
				HighscoreTables.loadAll();
				HighscoreTables.select(PuzzleScreen.layoutIndex);

				this.loadingBar.advance();
				return;
			}
			
			if (this.loadingBar.value == 5) {
			
				SoundManager.probeVolume("/theme.mid");
				
				this.loadingBar.advance();
				return;
			}
			
			if (this.loadingBar.value == 6) {
				
				LocaleScreen.loadLocales();
				this.loadingBar.advance();
				return;
			}

			if (this.loadingBar.value == 7){
				GalleryStore.load();
				SaveGame.loadGame();
				HighscoreTables.select(PuzzleScreen.layoutIndex);
				this.loadingBar.advance();
				return;
			}

			if (this.loadingBar.value == 8){
				this.loadingBar.advance();
				return;
			}

			// Steps 9 to 15 only pause 64 ms each, so the bar fills visibly before moving on.
			if (this.loadingBar.value < 16) {
			
				Thread.sleep(64);
				this.loadingBar.advance();
				return;
			}
			
			/*
			 * loading done, select first screen
			 */
			layoutPending = true;
			Screen.goTo("language");
		}
		catch (Throwable throwable) {
			
		}
	}
	
	private static final void layoutSoftkeys(){
		
		if (topBar == null || bottomBar == null || getRenderer("softkey_main") == null)
			return;
		
		// Height left for content after the menubar, softkey row, both scroll bars and four
		// paddings.
		contentHeight = canvas.getHeight() - topMargin - getRenderer("softkey_main").getHeight() - topBar.height - bottomBar.height - 4 * padding;
		contentCenterY = topMargin + topBar.height + 2 * padding + contentHeight / 2;
	}

	/** 
	 * @see de.dravorio.SizeChangeListener#sizeChanged(int, int)
	 */
	public final void sizeChanged(int width, int height) {
		
		if (this.loadingBar != null){
			// Receives new canvas dimensions (width, height) and reapplies the 80% and 1/20 ratios
			// from enter().
			this.loadingBar.setWidth(8 * width / 10);
			this.loadingBar.height = height / 20;
		}
		
		layoutSoftkeys();
	}
}
