/*
 * Shows a scrolling help and credits page: a header above a bordered frame that holds a scroll
 * pane and its scroll bar. The field initializers build the layout before the constructor body
 * fills the pane. They read Scene.canvas and Handset.largeBoldFont, so both must be set before the
 * scene is created. The right soft key returns to the main scene, and other keys scroll the pane.
 */
package de.obrora;

import javax.microedition.lcdui.Graphics;

public final class ManualScene extends Scene implements KeyHandler, Repaintable {
	private Label header = new Label("manual-header");
	/**
	 * The pane is 80% of the canvas width and three large bold line heights shorter than the
	 * canvas; a 240 by 320 canvas with 20-pixel lines gives 192 by 260.
	 */
	private ScrollPane list = new ScrollPane((canvas.getWidth() * 8) / 10, canvas.getHeight() - 3 * Handset.largeBoldFont.getHeight());
	/**
	 * The bar is a fortieth of the canvas width and as tall as the pane.
	 */
	private Frame frame = new Frame(new HorizontalGroup(list, new ScrollBar(list, canvas.getWidth() / 40, list.height, 0, 0xe11700, 0xffffff, 0x000000)));
	
	public ManualScene() {
		header.enabledTextColor = 0xffffff;
		header.enabledOutlineColor = 0x666666;
		
		// Only this frame's instance colors change; the static defaults for other frames stay as
		// they are.
		frame.enabledBackgroundColorInstance = 0xb41300;
		frame.enabledBorderColorInstance = 0xe11700;
		
		list.alignment = Graphics.TOP | Graphics.HCENTER;
		list.addChild(new TextBlock("manual1", Handset.plainFont, list.width, 0xccff00, Graphics.LEFT));
		list.addChild(new Spacer(8));
		list.addChild(new TextBlock("manual2", Handset.plainFont, list.width, 0xccff00, Graphics.LEFT));
		list.addChild(new Spacer(8));
		// Adds the keys manual31 through manual39, one text block each.
		for (int i = 1; i <= 9; i++) {
			list.addChild(new TextBlock("manual3" + i, Handset.plainFont, list.width, 0xccff00, Graphics.LEFT));	
		}
		list.addChild(new Spacer(8));
		list.addChild(new TextBlock("manual4", Handset.plainFont, list.width, 0xccff00, Graphics.LEFT));
		list.addChild(new Spacer(8));
		list.addChild(new TextBlock("manual5", Handset.plainFont, list.width, 0xffffff, Graphics.HCENTER));
		list.addChild(new Spacer(16));
		list.addChild(new TextBlock("Spooky Sound Machine", Handset.boldFont, list.width, 0xffffff, Graphics.HCENTER));
		list.addChild(new TextBlock("v1.0.0", Handset.smallFont, list.width, 0xccff00, Graphics.HCENTER));
		list.addChild(new Spacer(16));

		list.addChild(new TextBlock("(c)2007", Handset.smallFont, list.width, 0xccff00, Graphics.HCENTER));
		list.addChild(new Spacer(8));
		try {
			// If the image throws, the spacer after it is skipped too.
			list.addChild(new ImageItem("/mef.png"));
			list.addChild(new Spacer(8));
		}
		catch (Exception e) {
			// The logo is optional; a failure to load it is ignored.
		}
		list.addChild(new TextBlock("Acme", Handset.smallBoldFont, list.width, 0xffffff, Graphics.HCENTER));
		list.addChild(new TextBlock("Pocket", Handset.smallBoldFont, list.width, 0xffffff, Graphics.HCENTER));
		list.addChild(new TextBlock("Studios", Handset.smallBoldFont, list.width, 0xffffff, Graphics.HCENTER));
		list.addChild(new TextBlock("Ltd", Handset.smallBoldFont, list.width, 0xffffff, Graphics.HCENTER));
		list.addChild(new Spacer(16));
		list.addChild(new TextBlock("www.studio.example", Handset.underlinedFont, list.width, 0xccff00, Graphics.HCENTER));
		list.addChild(new Spacer(16));
		
	}

	public final void enter() {
		Scene.rightHint = Strings.translate("command-back");
		repaint();
	}

	public final void render(Graphics g) {
		Scene.drawBackground(g);
		header.render(g, canvas.getWidth() / 2, 0, Graphics.TOP | Graphics.HCENTER);
		frame.render(g, canvas.getWidth() / 2, canvas.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
	}

	public final void exit() {
		// Resets the scroll so the next visit starts at the top.
		list.setScroll(0,0);
	}

	public final void onKey(int key) {
		if (key == Handset.softKeyRight) Scene.goTo("main");
		else list.onKey(key);
	}

	public final void onKeyRepeat(int key) {
		list.onKeyRepeat(key);
	}

	public final void repaint() {
		canvas.repaint();
	}

}
