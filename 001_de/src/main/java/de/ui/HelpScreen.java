/*
 * Builds one of nine help pages into a scrollable panel whenever init runs, choosing the content
 * from helpPage, and paints it centred over the background with scroll and page arrows. Key
 * presses scroll the panel; pressing up at the top or down at the bottom changes helpPage and
 * calls setState(this), and init then reads helpPage and keepScroll to build the new page. run
 * steps the demo sprites on two timers, one of about 32 ms and one of about 256 ms. Images that
 * init loads lazily into GameScreen's static fields are released again by dispose.
 */
package de.ui;

import de.fenridex.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
* HelpScreen shows the help text as a series of scrollable pages.
*/
public final class HelpScreen extends GameState implements KeyHandler, Runnable, ResizeListener {
	
	/** Current screen view. */
	public Frame view = null;
	
	/** Panel holding the page content. */
	public ScrollPanel content = null;
	
	/** Current scroll bar */
	public ScrollBar scrollBar = null;
	
	/** Prev/Next arrow animations */
	public ScrollArrow prevArrow = null, nextArrow = null;
	
	/** Animation sprite. */
	public Sprite craftSprite, crossSprite, arrowSprite, toggleSprite, bonusSprite, warpSprite;
	
	/** Frame index arrays. */
	public int crossFrames[] = new int[] { 0, 0, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1 };
	/**
	 * The craft cycles its three frames on the fast timer; the arrays below repeat frames so that
	 * the slower-looking animations need no timer of their own.
	 */
	public int craftFrames[] = new int[] { 0, 1, 2 };
	/**
	 * Each arrow frame is held for four steps of the 256 ms timer, so one rotation position shows
	 * for about a second.
	 */
	public int arrowFrames[] = new int[] { 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3 };
	/**
	 * Toggle frames run 3, 7, 11, 7 and then back, so the wall pulses rather than jumping from the
	 * last frame to the first.
	 */
	public int toggleFrames[] = new int[] { 3, 3, 3, 3, 7, 7, 7, 7, 11, 11, 11, 11, 7, 7, 7, 7 };
	public int bonusFrames[] = new int[] { 1, 1, 1, 1, 5, 5, 5, 5, 9, 9, 9, 9 };
	/**
	 * The warp sequence is irregular on purpose in its order, giving a flicker rather than a
	 * steady cycle at the fast rate.
	 */
	public int warpFrames[] = new int[] { 0, 1, 3, 2, 0, 1, 2, 3, 0, 1, 0, 3, 1, 2, };
	
	/** Timer for sprite animation. */
	public long lastSpriteTick, lastArrowTick;
	
	/** Determines the current help page. */
	public int helpPage = 1;
	
	/** Should keep the current scroll state? */
	public boolean keepScroll = false;
	
	/** Constructor. */
	public HelpScreen() {}
	
	/** Initializes the screen. */
	public final void init() { try {
		// Load resources
		
		if(logoImage == null) logoImage = ResourceLoader.load("/background");
		// The page arrows are created once and kept across page rebuilds; only dispose clears
		// them.
		if(prevArrow == null) prevArrow = new ScrollArrow(0);
		if(nextArrow == null) nextArrow = new ScrollArrow(1);
		
		// Setup page
		
		content = new ScrollPanel(canvas.getWidth() * 9 / 10, contentHeight);
		content.alignment = Graphics.TOP | Graphics.LEFT;
		// The scroll step matches the help font's line height.
		content.scrollStep = getFont("help_main").getHeight();
		setScrollTarget(content);
		
		// Text width leaves room for the scroll bar, which is built later with the same padding as
		// its width.
		int w = content.width - padding;
		
		// Pages run from 1 to 9; any other helpPage value adds only the page number line below.
		switch(helpPage) {
		
			case 9:
				// Controls
				
				content.addChild(new TextBlock(Localization.translate("HELP_TEXT_SOFTKEYS"), getFont("help_main"), w));
				content.addChild(new SpacerItem(getFont("help_main").getHeight()));
				
				// Game Over
				
				content.addChild(new TextBlock(Localization.translate("HELP_TEXT_GAMEOVER"), getFont("help_main"), w));
				content.addChild(new SpacerItem(getFont("help_main").getHeight()));
				
				// Outro
				
				content.addChild(new TextBlock(Localization.translate("HELP_TEXT_OUTRO"), getFont("help_main"), w));
				content.addChild(new SpacerItem(getFont("help_main").getHeight()));
				
				break;
		
			case 8:
				// Warp Tunnels
				
				if(GameScreen.warpImage == null) GameScreen.warpImage = Image.createImage("/warp.png");
				// The spacer before the picture gives one blank line of gap above it.
				content.addChild(new SpacerItem(getFont("help_main").getHeight()));
				// Creating the Sprite with tileSize cells needs the image dimensions to be
				// multiples of tileSize, or the Sprite constructor throws and the whole init is
				// abandoned by the catch below.
				warpSprite = new Sprite(GameScreen.warpImage, tileSize, tileSize);
				warpSprite.setFrameSequence(warpFrames);
				// The leading spacer centres the sprite; for example a 216 pixel wide panel and a
				// 24 pixel sprite give a spacer of 96.
				content.addChild(new CompositeItem(
									new SpacerItem((content.width - warpSprite.getWidth()) / 2, 0),
									new ImageWidget(warpSprite)));
				content.addChild(new SpacerItem(getFont("help_main").getHeight() / 2));
				content.addChild(new TextBlock(Localization.translate("HELP_TEXT_WARP"), getFont("help_main"), w));
				content.addChild(new SpacerItem(getFont("help_main").getHeight()));
				break;
		
			case 7:
				// Bonus Crystals
				
				if(GameScreen.bonusImage == null) GameScreen.bonusImage = Image.createImage("/bonus.png");
				if(GameScreen.bonusWallImage == null) GameScreen.bonusWallImage = Image.createImage("/bonuswall.png");
				content.addChild(new SpacerItem(getFont("help_main").getHeight()));
				// The animated sprite uses the wall image, while the plain bonus image is shown
				// above it unanimated.
				bonusSprite = new Sprite(GameScreen.bonusWallImage, tileSize, tileSize);
				bonusSprite.setFrameSequence(bonusFrames);
				content.addChild(new CompositeItem(
									new SpacerItem((content.width - GameScreen.bonusImage.getWidth()) / 2, 0),
									new ImageWidget(GameScreen.bonusImage)));
				content.addChild(new SpacerItem(getFont("help_main").getHeight() / 2));
				content.addChild(new CompositeItem(
									new SpacerItem((content.width - bonusSprite.getWidth()) / 2, 0),
									new ImageWidget(bonusSprite)));
				content.addChild(new SpacerItem(getFont("help_main").getHeight() / 2));
				content.addChild(new TextBlock(Localization.translate("HELP_TEXT_BONUS"), getFont("help_main"), w));
				content.addChild(new SpacerItem(getFont("help_main").getHeight()));
				break;
		
			case 6:
				// Toggle Walls
				
				if(GameScreen.toggleWallImage == null) GameScreen.toggleWallImage = Image.createImage("/togglewall.png");
				content.addChild(new SpacerItem(getFont("help_main").getHeight()));
				toggleSprite = new Sprite(GameScreen.toggleWallImage, tileSize, tileSize);
				toggleSprite.setFrameSequence(toggleFrames);
				content.addChild(new CompositeItem(
									new SpacerItem((content.width - toggleSprite.getWidth()) / 2, 0),
									new ImageWidget(toggleSprite)));
				content.addChild(new SpacerItem(getFont("help_main").getHeight() / 2));
				content.addChild(new TextBlock(Localization.translate("HELP_TEXT_TOGGLEWALL"), getFont("help_main"), w));
				content.addChild(new SpacerItem(getFont("help_main").getHeight()));
				break;
		
			case 5:
				// Arrow Tiles
				
				if(GameScreen.arrowImage == null) GameScreen.arrowImage = Image.createImage("/arrow.png");
				if(GameScreen.rotateArrowImage == null) GameScreen.rotateArrowImage = Image.createImage("/rotatearrow.png");
				content.addChild(new SpacerItem(getFont("help_main").getHeight()));
				// The animated example uses the rotating-arrow image, while the fixed arrow image
				// is shown above it as a still picture.
				arrowSprite = new Sprite(GameScreen.rotateArrowImage, tileSize, tileSize);
				arrowSprite.setFrameSequence(arrowFrames);
				content.addChild(new CompositeItem(
									new SpacerItem((content.width - GameScreen.arrowImage.getWidth()) / 2, 0),
									new ImageWidget(GameScreen.arrowImage)));
				content.addChild(new SpacerItem(getFont("help_main").getHeight() / 2));
				content.addChild(new CompositeItem(
									new SpacerItem((content.width - arrowSprite.getWidth()) / 2, 0),
									new ImageWidget(arrowSprite)));
				content.addChild(new SpacerItem(getFont("help_main").getHeight() / 2));
				content.addChild(new TextBlock(Localization.translate("HELP_TEXT_ARROWS"), getFont("help_main"), w));
				content.addChild(new SpacerItem(getFont("help_main").getHeight()));
				break;
		
			case 4:
				// Cross (X) Blocks
				
				if(GameScreen.crossImage == null) GameScreen.crossImage = Image.createImage("/cross.png");
				content.addChild(new SpacerItem(getFont("help_main").getHeight()));
				crossSprite = new Sprite(GameScreen.crossImage, tileSize, tileSize);
				crossSprite.setFrameSequence(crossFrames);
				content.addChild(new CompositeItem(
									new SpacerItem((content.width - crossSprite.getWidth()) / 2, 0),
									new ImageWidget(crossSprite)));
				content.addChild(new SpacerItem(getFont("help_main").getHeight() / 2));
				content.addChild(new TextBlock(Localization.translate("HELP_TEXT_CROSS"), getFont("help_main"), w));
				content.addChild(new SpacerItem(getFont("help_main").getHeight()));
				break;
		
			case 3:
				// Boulders
				
				if(GameScreen.boulderImage == null) GameScreen.boulderImage = Image.createImage("/boulder.png");
				content.addChild(new SpacerItem(getFont("help_main").getHeight()));
				content.addChild(new CompositeItem(
									new SpacerItem((content.width - GameScreen.boulderImage.getWidth()) / 2, 0),
									new ImageWidget(GameScreen.boulderImage)));
				content.addChild(new SpacerItem(getFont("help_main").getHeight() / 2));
				content.addChild(new TextBlock(Localization.translate("HELP_TEXT_BOULDER"), getFont("help_main"), w));
				content.addChild(new SpacerItem(getFont("help_main").getHeight()));
				break;
			
			case 2:
				// Craft
				
				if(GameScreen.playerImage == null) GameScreen.playerImage = Image.createImage("/craft.png");
				content.addChild(new SpacerItem(getFont("help_main").getHeight()));
				craftSprite = new Sprite(GameScreen.playerImage, tileSize, tileSize);
				craftSprite.setFrameSequence(craftFrames);
				content.addChild(new CompositeItem(
									new SpacerItem((content.width - craftSprite.getWidth()) / 2, 0),
									new ImageWidget(craftSprite)));
				content.addChild(new SpacerItem(getFont("help_main").getHeight() / 2));
				content.addChild(new TextBlock(Localization.translate("HELP_TEXT_CRAFT"), getFont("help_main"), w));
				content.addChild(new SpacerItem(getFont("help_main").getHeight()));
				break;
				
			case 1:
			 	// Intro
				
				content.addChild(new TextBlock(Localization.translate("HELP_TEXT_INTRO"), getFont("help_main"), w));
				content.addChild(new SpacerItem(getFont("help_main").getHeight()));
				break;
		}
		
		// Page number
		
		content.addChild(new TextBlock(helpPage + "/" + 9, getFont("help_main"), w, Graphics.HCENTER));
		content.addChild(new SpacerItem(getFont("help_main").getHeight()));
		
		// Setup scroll bar and screen view
		
		scrollBar = new ScrollBar(content, padding, content.height, 0);
		// The scroll bar is only added when the content is at least as tall as the panel; shorter
		// pages are framed alone.
		if(content.contentHeight >= content.height) {
			view = new Frame(new CompositeItem(content, scrollBar));
			// When arriving from the next page, the panel opens scrolled to its end; for example
			// contentHeight 400 and height 300 give a scroll of 100.
			if(keepScroll) content.setScroll(0, content.contentHeight - content.height);
		}
		else view = new Frame(content);
		// Cleared right after use, so later rebuilds for the next page start at the top.
		keepScroll = false;
		
		// Adjust view
		
		view.focusedFillColor = textColor;
		view.focusedBorderColor = 0;
	} catch(Throwable t) {}
	
	// Set outside the try block so the back label appears even when loading the page failed.
	rightLabel = Localization.translate("BACK");
	
	// Set timer
	
	lastSpriteTick = System.currentTimeMillis();
	// Both timers restart on every rebuild, so the first animation step comes a full interval
	// after the page appears.
	lastArrowTick = System.currentTimeMillis();
	}
	
	/** Unloads the screen. */
	public final void dispose() {
		// Sprites hold the shared images, so they are dropped along with them.
		craftSprite = crossSprite = arrowSprite = toggleSprite = bonusSprite = warpSprite = null;
		view = null;
		content = null;
		scrollBar = null;
		nextArrow = prevArrow = null;
		// The shared images are cleared so the null checks in init load them again the next time
		// help is shown.
		GameScreen.playerImage = GameScreen.crossImage = GameScreen.boulderImage = GameScreen.arrowImage = GameScreen.warpImage = null;
		GameScreen.bonusImage = GameScreen.bonusWallImage = GameScreen.toggleWallImage = GameScreen.rotateArrowImage = logoImage = null;
	}
	
	/** Renders the screen. */
	public final void paint(Graphics g) { try {
		// Fill area with logo
		
		drawLogo(g);
		
		// Draw the view
		
		view.paintAt(g, canvas.getWidth() / 2, centerY, Graphics.HCENTER | Graphics.VCENTER);
		
		// Draw the panel's scroll arrows
		
		topArrow.paintAt(g, canvas.getWidth() / 2, centerY - view.height / 2 - gap, Graphics.HCENTER | Graphics.BOTTOM);
		// The extra pixel keeps the lower arrow from touching the view's bottom edge.
		bottomArrow.paintAt(g, canvas.getWidth() / 2, centerY + view.height / 2 + gap + 1, Graphics.HCENTER | Graphics.TOP);
		
		// Draw the page arrows
		
		 if(helpPage > 1 && prevArrow != null) prevArrow.paintAt(g, canvas.getWidth() / 2, centerY - view.height / 2 - gap, Graphics.HCENTER | Graphics.BOTTOM);
		 // The page arrows are drawn at the same points as the scroll arrows, and only when a
		 // previous or next page exists.
		 if(helpPage < 9 && nextArrow != null) nextArrow.paintAt(g, canvas.getWidth() / 2, centerY + view.height / 2 + gap + 1, Graphics.HCENTER | Graphics.TOP);
	} catch(Throwable t) {}
	}
	
	/** Handles key events. */
	public final void handleKey(int keyCode) {
		// Back to the main menu
		
		if(keyCode == DeviceKeys.softRight) {
			// Reset so help opens at the first page the next time it is entered.
			helpPage = 1;
			switchTo("mainmenu");
			return;
		}
		
		// Scrolling up past the top goes to the previous page
		
		if((keyCode == DeviceKeys.keyUp || keyCode == DeviceKeys.keyDigit2)) {
			// Up at the top, or on a page that does not scroll, changes page instead; on page 1
			// the key is swallowed and not passed to the view.
			if(content.scrollY == 0 || content.contentHeight <= content.height) {
				// Go to the previous page
				
				if(helpPage > 1) {
					helpPage--;
					// Tells init to open the previous page scrolled to its end, so the reader
					// continues upward from where they left it.
					keepScroll = true;
					setState(this);
					return;
				}
			}
			else view.handleKey(keyCode);
		}
		
		// Scrolling down past the bottom goes to the next page
		
		else if((keyCode == DeviceKeys.keyDown || keyCode == DeviceKeys.keyDigit8)) {
			// The bottom is reached when scrollY equals contentHeight minus height, the largest
			// scroll offset.
			if(content.scrollY == (content.contentHeight - content.height) || content.contentHeight <= content.height) {
				// Go to the next page
				
				if(helpPage < 9) {
					helpPage++;
					// keepScroll stays false here, so the next page opens at its top.
					setState(this);
					return;
				}
			}
			else view.handleKey(keyCode);
		}
		
		// Send event to screen view
		
		else view.handleKey(keyCode);
	}
		
	/** Handles key repeat. */
	public final void handleRepeat(int keyCode) { view.handleRepeat(keyCode); }
	
	/** Simple timer for sprite animation. */
	public final void run() {
		// Animation speed depends on how often run is called; a frame only advances once more than
		// 32 ms have passed since the last one.
		if((System.currentTimeMillis() - lastSpriteTick) > 32) {
			if(craftSprite != null) craftSprite.nextFrame();
			if(crossSprite != null) crossSprite.nextFrame();
			if(warpSprite != null) warpSprite.nextFrame();
			
			lastSpriteTick = System.currentTimeMillis();
		}
		
		// The slower group steps only after more than 256 ms, eight times slower than the craft,
		// cross and warp sprites.
		if((System.currentTimeMillis() - lastArrowTick) > 256) {
			if(arrowSprite != null) arrowSprite.nextFrame();
			if(toggleSprite != null) toggleSprite.nextFrame();
			if(bonusSprite != null) bonusSprite.nextFrame();
			
			lastArrowTick = System.currentTimeMillis();
		}
	}
	
	/** Called when the canvas size changes. */
	public final void sizeChanged(int width, int height) {
		// Rebuild the page, keeping the scroll position
		
		int x = content != null ? content.scrollX : 0;
		// The scroll offsets are saved before the rebuild, because the rebuild replaces content
		// with a new panel.
		int y = content != null ? content.scrollY : 0;
		setState(this);
		
		// The new panel, sized for the new canvas, is put back at the saved offsets instead of the
		// top.
		content.setScroll(x, y);
	}
}
