package de.ui;

import javax.microedition.lcdui.Graphics;

/**
 * Base of every drawable UI element: it is drawn at an anchored position by translating the
 * graphics context.
 */
public abstract class Widget implements Layoutable {
	/** Width in pixels. */
	public int width;

	/** Height in pixels. */
	public int height;

	/** An invisible widget keeps its place but is not painted. */
	public boolean visible = true;

	/** Paints the content with its top left corner at the origin. */
	public abstract void paintContent(Graphics g);

	public abstract void refresh();

	/** Paints the widget so that the anchor point of its box lies at (x, y). */
	public final void paintAt(Graphics g, int x, int y, int anchor) {
		if (!visible) return;
		int left = Anchor.anchorX(x, width, anchor);
		int top = Anchor.anchorY(y, height, anchor);
		g.translate(left, top);
		try {
			paintContent(g);
		} finally {
			g.translate(-left, -top);
		}
	}
}
