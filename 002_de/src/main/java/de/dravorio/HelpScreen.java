/*
 * Builds a scrollable page of localized help texts in enter and serves it for drawing, key input
 * and scrolling until exit drops it. enter stacks text blocks and spacers into a ScrollPane and
 * wraps it in a Frame, adding a ScrollBar when the text is at least as tall as the pane. paint,
 * keyPressed, update and sizeChanged all read the fields enter sets.
 */
package de.dravorio;

import javax.microedition.lcdui.Graphics;

public final class HelpScreen extends Screen implements KeyListener, SizeChangeListener, Updatable {
	
	/** primary (wrapping) container */
	public Frame view = null;
	
	public ScrollPane scrollPane = null;

	public ScrollBar scrollBar = null;

	public final void enter() {
		
		try {

			createBackground();
			loadMenubar();
			
			/*
			 * Create ScrollPane
			 */
			scrollPane = new ScrollPane(
				Math.min(15*(canvas.getWidth()/16), canvas.getWidth()-bottomMargin-2*padding), 
				contentHeight
				); 
			// The pane is the narrower of 15/16 of the canvas and the canvas less bottomMargin and
			// two paddings: 240 pixels with bottomMargin 8 and padding 4 gives min(225, 224) =
			// 224.
			scrollPane.alignFlags = Graphics.TOP | Graphics.LEFT;	
			scrollPane.scrollStep = getRenderer("help_main").getHeight();
			
			setScrollTarget(scrollPane);

			/*
			 * Add components
			 */

			int width = scrollPane.getWidth() - bottomMargin;
			
			// Text blocks are bottomMargin narrower than the pane, the same value passed as the
			// ScrollBar's second argument.
			StringBuffer buffer = new StringBuffer();
			buffer.append(Localizer.localize("WELCOME_TO"));
			buffer.append('\n');
			buffer.append(midlet.getAppProperty("MIDlet-Name"));
			
			scrollPane.addChild(
				new TextBlock(
						buffer.toString(),
						getRenderer("help_main"),
						width
						)
				);
			
			// Full-line spacers separate the greeting and closing; half-line spacers separate the
			// topic texts.
			scrollPane.addChild(new SpacerItem(
					getRenderer("help_main").getHeight()
					));			

			scrollPane.addChild(new TextBlock(
					Localizer.localize("HELP_TEXT"),
					getRenderer("help_main"),
					width
					));

			scrollPane.addChild(new SpacerItem(
					getRenderer("help_main").getHeight()/2
					));			

			scrollPane.addChild(
					new TextBlock(
							Localizer.localize("HELP_TEXT_CONTROLS"),
							getRenderer("help_main"),
							width
					));

			scrollPane.addChild(new SpacerItem(getRenderer("help_main").getHeight()/2));			
			scrollPane.addChild(new TextBlock(
					Localizer.localize("HELP_TEXT_HIGHSCORE"),
					getRenderer("help_main"),
					width
					));
			
			scrollPane.addChild(new SpacerItem(getRenderer("help_main").getHeight()/2));			
			scrollPane.addChild(new TextBlock(
					Localizer.localize("HELP_TEXT_GALLERY"),
					getRenderer("help_main"),
					width
					));
			
			scrollPane.addChild(new SpacerItem(getRenderer("help_main").getHeight()/2));			
			scrollPane.addChild(new TextBlock(
					Localizer.localize("HELP_TEXT_SAVED_GAME"),
					getRenderer("help_main"),
					width
					));
			
			scrollPane.addChild(new SpacerItem(getRenderer("help_main").getHeight()));
			scrollPane.addChild(
					new TextBlock(
							Localizer.localize("HAVE_FUN"),
							getRenderer("help_main"),
							width
							)
					);
			
			scrollPane.addChild(new SpacerItem(
					getRenderer("help_main").getHeight()
					));
			
			
			/* compile the frame */
			
			/* content taller than the pane: add a scroll bar */			
			if (scrollPane.contentHeight >= scrollPane.height) { 
				
				// Created only when the content is at least as tall as the pane; the bar gets the
				// pane's height.
				scrollBar = new ScrollBar(
					scrollPane, 
					bottomMargin, 
					scrollPane.height, 
					0
					);
				
				view = new Frame (new PairLayout(scrollPane, scrollBar) );
				
			/* no scroll bar */				
			} else {
			
				// This branch runs only when contentHeight is smaller, so the pane shrinks to its
				// content: 150 pixels of text in a 200-pixel pane leave a 150-pixel pane.
				scrollPane.height = 
					Math.min(scrollPane.getViewHeight(), scrollPane.contentHeight);	
				view = new Frame(scrollPane);
			}
			
			view.normalBgColor = 0x00FAD6E4; // light pink
			view.normalBorderColor = 0x00000000; // black
		} catch (Throwable e) {
			
		}
		
		// Set after the try, so the back label appears even if building the page threw part way.
		rightLabel = Localizer.localize("BACK");
	}

	public final void exit() {
		view = null;
		scrollPane = null;	
		scrollBar = null;
		background = null;
	}
	
	/**
	 * A Throwable from any step ends this frame's drawing quietly, keeping what was already drawn.
	 */
	public final synchronized void paint(Graphics g) {
		
		try {
		
			// draw the background
			paintBackground(g);
	
			// draw the menubar
			paintMenubar(g);
			
			// draw the content
			synchronized (view) {
				view.drawAt(g, canvas.getWidth()/2, contentCenterY, Graphics.HCENTER | Graphics.VCENTER);
			}
	
			// With contentCenterY 160, view height 200 and padding 4, the top bar ends at y 56 and
			// the bottom bar starts at 265.
			topBar.drawAt(g, canvas.getWidth()/2, contentCenterY-view.height/2-padding,  Graphics.BOTTOM | Graphics.HCENTER);
			bottomBar.drawAt(g, canvas.getWidth()/2, contentCenterY+view.height/2+padding + 1, Graphics.TOP | Graphics.HCENTER );
		
		} catch (Throwable t) {
			
		}
	}

	public final void keyPressed( int keyCode ) {

		/* right soft key - just return to the main menu */
		if (keyCode == Handset.keyRightSoft) {
			goTo("mainmenu");
			return;			
		}
		
		/* forward input to the interface */
		synchronized (view) {
			view.keyPressed(keyCode);
		}
	}

	public final void keyRepeated(int keyCode) {
		view.keyRepeated(keyCode);
	}	

	/**
	 * Just update the scroll pane
	 */
	public final void update() {
		// ScrollPane.update moves by velocity/128 pixels and divides the velocity by 8 per call.
		scrollPane.update();
	}

	public final void sizeChanged(int width, int height) {

		// Fractions come in steps of 10: contentHeight 500, pane height 200 and scrollY 150 give
		// 10*(150/30) = 50, which scrollToFraction turns back into 50*3 = 150 if sizes are
		// unchanged.
		int fractionX=0, fractionY=0;
		if (scrollPane!=null) {
			fractionX = scrollPane.getScrollFractionX();
			fractionY = scrollPane.getScrollFractionY();
		}

		setCurrent(this);

		/* scroll to where we were scrolled to before */
		if (scrollPane!=null)
			scrollPane.scrollToFraction(fractionX, fractionY);
	}
}
