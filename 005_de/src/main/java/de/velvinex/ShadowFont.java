package de.velvinex;

import javax.microedition.lcdui.Graphics;

/**
 * White text over a black copy of itself, offset down and right.
 */
public final class ShadowFont extends TextRenderer {

	private TextRenderer shadow;
	private int offset;

	public ShadowFont(int style, int offset) {
		super(TextRenderer.whiteFont, style);
		shadow = new TextRenderer(TextRenderer.blackFont, style);
		this.offset = offset;
	}

	public void drawString(Graphics graphics, String text, int x, int y, int anchor) {
		// The shadow is drawn first so the white text lands on top of it.
		shadow.drawString(graphics, text, x + offset, y + offset, anchor);
		// Both copies share the anchor, so the shadow keeps the same offset under any alignment.
		super.drawString(graphics, text, x, y, anchor);
	}
}
