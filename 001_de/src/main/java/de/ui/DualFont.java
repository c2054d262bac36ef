package de.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * An outlined font: the outline is drawn first and the core on top of it at the same point. Text
 * is measured with the core.
 */
public final class DualFont implements GameFont {
	private GameFont core;
	private GameFont outline;

	/** The third font is not used. */
	public DualFont(GameFont core, GameFont outline, GameFont unused) {
		this.core = core;
		this.outline = outline;
	}

	public final int getHeight() {
		// The line height is the taller of the two fonts, but widths come from the core only.
		return Math.max(core.getHeight(), outline.getHeight());
	}

	public final int charWidth(char ch) {
		return core.charWidth(ch);
	}

	public final int stringWidth(String s) {
		return core.stringWidth(s);
	}

	public final void drawChar(Graphics g, char ch, int x, int y, int anchor) {
		// The outline is drawn first so the core is painted over it.
		outline.drawChar(g, ch, x, y, anchor);
		core.drawChar(g, ch, x, y, anchor);
	}

	public final void drawString(Graphics g, String s, int x, int y, int anchor) {
		outline.drawString(g, s, x, y, anchor);
		core.drawString(g, s, x, y, anchor);
	}

	public final Vector wrap(String text, int width) {
		// Lines are wrapped by core widths, so a wider outline can spill past the wrap width.
		return core.wrap(text, width);
	}
}
