/*
 * Builds a centred, framed panel of the manifest's name and version plus the translated about
 * text, and adds a scroll bar only when the texts do not fit. The state draws the panel over the
 * logo with arrows above and below it and sends keys to the frame. The right soft key returns to
 * the main menu. On a resize the whole view is built again and the scroll offset is restored.
 */
package de.ui;

import de.fenridex.*;

import javax.microedition.lcdui.Graphics;

/**
 * Shows the program's name and version from the manifest, and the about text, in a scrollable
 * view.
 */
public final class AboutScreen extends GameState implements KeyHandler, ResizeListener {

	/** The framed view. */
	public Frame view = null;

	/** Panel holding the texts. */
	public ScrollPanel content = null;

	/** Shown beside the panel when the texts are taller than it. */
	public ScrollBar scrollBar = null;

	public final void init() {
		try {
			// dispose clears the logo, so each new init loads it again.
			if (logoImage == null) logoImage = ResourceLoader.load("/background");

			content = new ScrollPanel(canvas.getWidth() * 9 / 10, contentHeight);
			content.alignment = Graphics.TOP | Graphics.HCENTER;
			content.scrollStep = getFont("about_main").getHeight();
			setScrollTarget(content);

			// The text width leaves room of one padding, the same width later passed to the scroll
			// bar.
			int w = content.width - padding;
			content.addChild(new SpacerItem(getFont("about_main").getHeight() / 2));
			content.addChild(new TextBlock(midlet.getAppProperty("MIDlet-Name"), getFont("about_main"), w, Graphics.HCENTER));
			content.addChild(new TextBlock("v. " + midlet.getAppProperty("MIDlet-Version"), getFont("about_main"), w, Graphics.HCENTER));
			content.addChild(new SpacerItem(getFont("about_main").getHeight()));
			content.addChild(new TextBlock(Localization.translate("ABOUT_TEXT"), getFont("about_main"), w, Graphics.HCENTER));
			content.addChild(new SpacerItem(getFont("about_main").getHeight() / 2));

			// The panel is paired with a bar of width padding at its right only when the texts
			// reach the panel's height.
			if (content.contentHeight >= content.height) {
				scrollBar = new ScrollBar(content, padding, content.height, 0);
				view = new Frame(new CompositeItem(content, scrollBar));
			} else {
				view = new Frame(content);
			}
			view.focusedFillColor = textColor;
			view.focusedBorderColor = 0;
		} catch (Throwable t) {}

		rightLabel = Localization.translate("BACK");
	}

	public final void dispose() {
		view = null;
		content = null;
		scrollBar = null;
		logoImage = null;
	}

	public final void paint(Graphics g) {
		try {
			drawLogo(g);
			view.paintAt(g, canvas.getWidth() / 2, centerY, Graphics.HCENTER | Graphics.VCENTER);
			topArrow.paintAt(g, canvas.getWidth() / 2, centerY - view.height / 2 - gap, Graphics.HCENTER | Graphics.BOTTOM);
			bottomArrow.paintAt(g, canvas.getWidth() / 2, centerY + view.height / 2 + gap + 1, Graphics.HCENTER | Graphics.TOP);
		} catch (Throwable t) {}
	}

	public final void handleKey(int keyCode) {
		if (keyCode == DeviceKeys.softRight) {
			switchTo("mainmenu");
			return;
		}
		view.handleKey(keyCode);
	}

	public final void handleRepeat(int keyCode) {
		view.handleRepeat(keyCode);
	}

	/** Rebuilds the view for the new size, keeping the scroll position. */
	public final void sizeChanged(int width, int height) {
		// The offsets are read before setState(this) rebuilds the view, and are 0 when no panel
		// exists yet.
		int x = content != null ? content.scrollX : 0;
		int y = content != null ? content.scrollY : 0;
		setState(this);
		content.setScroll(x, y);
	}
}
