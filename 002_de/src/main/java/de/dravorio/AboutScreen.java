package de.dravorio;

import javax.microedition.lcdui.Graphics;

public final class AboutScreen extends Screen implements KeyListener, SizeChangeListener, Updatable {
	
	/** primary (wrapping) container */
	public Frame view = null;
	
	/** scroll pane */
	public ScrollPane scrollPane = null;

	/** scroll bar */
	public ScrollBar scrollBar = null;
	
	/**
	 * Every step sits in one try block, so a failure leaves view null or half built and later
	 * paint and key calls dereference it; rightLabel is still set afterwards.
	 */
	public final void enter() {
		
		try {

			createBackground();
			loadMenubar();
			
			/*
			 * Create ScrollPane
			 */
			
			/* we simply make it fairly wide - either 15/16 screen width or a little narrower than the screen */
			scrollPane = new ScrollPane(
				Math.min(15*(canvas.getWidth()/16), canvas.getWidth()-bottomMargin-2*padding), 
				contentHeight
				); 

			/* center the children horizontally */
			scrollPane.alignFlags = Graphics.TOP | Graphics.HCENTER;	
			
			/* scroll the line height */
			scrollPane.scrollStep = getRenderer("about_main").getHeight();
			
			/* route input */
			setScrollTarget(scrollPane);

			/*
			 * Add components
			 */
			
			int width = scrollPane.getWidth();	
			
			
			/* title */
			scrollPane.addChild(new SpacerItem(getRenderer("about_main").getHeight()/2));			
			scrollPane.addChild(
					new TextBlock(
							midlet.getAppProperty("MIDlet-Name"),
							getRenderer("about_main"),
							width,
							Graphics.HCENTER
							)
					);
			
			/* version */
			StringBuffer buffer = new StringBuffer( "v. ");
			buffer.append(midlet.getAppProperty("MIDlet-Version"));	
			scrollPane.addChild(
					new TextBlock(
							buffer.toString(),
							getRenderer("about_main"),
							width,
							Graphics.HCENTER
							)
					);	
			
			/* copyright */
			scrollPane.addChild(new SpacerItem(getRenderer("about_main").getHeight()));
			scrollPane.addChild(
					new TextBlock(
							Localizer.localize("ABOUT_TEXT_COPYRIGHT"),
							getRenderer("about_main"),
							width,
							Graphics.HCENTER
							)
					);	

			/* www */
			scrollPane.addChild(new SpacerItem(getRenderer("about_main").getHeight()));

			/* shorten the address if it does not fit, leave it out if it still does not fit */
			String www = Localizer.localize("ABOUT_TEXT_WEB");
			
			// An address as wide as the pane or wider loses its first four characters.
			if (getRenderer("about_url").getStringWidth(www)
					>= scrollPane.getWidth()) {
				www = www.substring(4);
			}
			
			// This if has no braces and guards only the addChild below; if the shortened address
			// is still wider than the pane, it is left out entirely.
			if (getRenderer("about_url").getStringWidth(www)
					<= scrollPane.getWidth())
				
			scrollPane.addChild(
					new TextBlock(
							www,
							getRenderer("about_url"),
							width,
							Graphics.HCENTER
							)
					);	


			/* support */
			scrollPane.addChild(new SpacerItem(getRenderer("about_main").getHeight()));
			scrollPane.addChild(
					new TextBlock(
							Localizer.localize("ABOUT_TEXT_SUPPORT_HEADER"),
							getRenderer("about_main"),
							width,
							Graphics.HCENTER
							)
					);			
			
			scrollPane.addChild(
					new TextBlock(
							Localizer.localize("ABOUT_TEXT_SUPPORT_EMAIL"),
							getRenderer("about_url"),
							width,
							Graphics.HCENTER
							)
					);	


			/* copyright 3rd-parties */
			scrollPane.addChild(new SpacerItem(getRenderer("about_main").getHeight()));
			scrollPane.addChild(
					new TextBlock(
							Localizer.localize("ABOUT_TEXT_COPYRIGHT_THIRDPARTY"),
							getRenderer("about_main"),
							width,
							Graphics.HCENTER
							)
					);					

			scrollPane.addChild(new SpacerItem(getRenderer("about_main").getHeight()/2));

			
			/* compile the frame */
			
			/* content taller than the pane: add a scroll bar */			
			if (scrollPane.contentHeight >= scrollPane.height) { 
				
				scrollBar = new ScrollBar(
					scrollPane, 
					bottomMargin, 
					scrollPane.height, 
					0
					);
				
				view = new Frame (new PairLayout(scrollPane, scrollBar) );
				
				
			/* no scroll bar */				
			} else {
			
				// The pane shrinks to its content so the frame and the bars around it fit tightly;
				// as contentHeight is below height here, this sets height to contentHeight.
				scrollPane.height = 
					Math.min(scrollPane.getViewHeight(), scrollPane.contentHeight);
	
				view = new Frame(scrollPane);
			}
			

			view.normalBgColor = 0x00FAD6E4; // light pink
			view.normalBorderColor = 0x00000000; // black
			
		} catch (Exception e) {
			// failed...
		}
		
		rightLabel = Localizer.localize("BACK");
	}

	/**
	 * Dropping the references lets the screen content be collected; paint, key and update calls
	 * after this would hit null fields.
	 */
	public final void exit() {
		view = null;
		scrollPane = null;	
		scrollBar = null;
		background = null;
	}
	
	public final void paint(Graphics g) {

		// draw the background
		paintBackground(g);

		// draw the menubar
		paintMenubar(g);
		
		// draw the content
		synchronized (view) {
			view.drawAt(g, canvas.getWidth()/2, contentCenterY, Graphics.HCENTER | Graphics.VCENTER);
		}

		// The top and bottom bars sit one padding outside the view, so they follow its height;
		// view must have been built before the first paint.
		topBar.drawAt(g, canvas.getWidth()/2, contentCenterY-view.height/2-padding,  Graphics.BOTTOM | Graphics.HCENTER);
		bottomBar.drawAt(g, canvas.getWidth()/2, contentCenterY+view.height/2+padding + 1, Graphics.TOP | Graphics.HCENTER );	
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

	/**
	 * Unlike keyPressed, this runs without locking view.
	 */
	public final void keyRepeated(int keyCode) {
		view.keyRepeated(keyCode);
	}	

	/**
	 * Just update the scroll pane
	 */
	public final void update() {
		scrollPane.update();
	}

	/**
	 * The scroll position is saved as a fraction before setCurrent and restored afterwards, so
	 * returning to this screen keeps the user's place.
	 */
	public final void sizeChanged(int width, int height) {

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
