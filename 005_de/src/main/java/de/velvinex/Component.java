package de.velvinex;

import javax.microedition.lcdui.Graphics;

/**
 * Base class for all drawable UI elements, drawn at an anchored position by translating the
 * graphics context.
 */
public abstract class Component implements Layoutable {

	/** The anchor point of the stored position, not yet aligned by the anchor. */
	public int x;
	public int y;

	/**
	 * Without setPosition, drawSelf draws from the top-left corner at x, y.
	 */
	private int anchor = Graphics.TOP | Graphics.LEFT;

	/** Size in pixels. */
	public int width;
	public int height;

	/** Set to false to leave the component out of drawing. */
	public boolean visible = true;

	public abstract void paint(Graphics g);

	/** Draws with the given position and alignment. */
	public final void draw(Graphics g, int x, int y, int anchor) {
		if (visible) {
			int offsetX = Anchors.alignX(x, width, anchor);
			int offsetY = Anchors.alignFlexible(y, height, height, anchor);
			// Translating lets paint() draw relative to 0, 0; the reverse translate restores the
			// context for the next component.
			g.translate(offsetX, offsetY);
			paint(g);
			g.translate(-offsetX, -offsetY);
		}
	}

	/** Draws with the stored position and alignment. */
	public final void drawSelf(Graphics g) {
		draw(g, x, y, anchor);
	}

	/** Sets the position and alignment of later calls to drawSelf(). */
	public final void setPosition(int x, int y, int anchor) {
		this.x = x;
		this.y = y;
		this.anchor = anchor;
	}

	/** Moves the anchor point, keeping the alignment. */
	public final void setPosition(int x, int y) {
		setPosition(x, y, anchor);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
