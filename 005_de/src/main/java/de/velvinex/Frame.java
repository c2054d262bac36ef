package de.velvinex;

import javax.microedition.lcdui.Graphics;

/**
 * Frame around one widget: it forwards actions and selection to the content and, while selected,
 * draws a fill and a border.
 */
public final class Frame extends Widget {

	public Widget content;
	/**
	 * -1 leaves out the outline or fill; both settings are shared by all frames.
	 */
	public static int selectedOutlineColor = -1;
	public static int selectedFillColor = -1;

	public Frame(Widget content) {
		this.content = content;
		layout();
	}

	public final void activate() {
		super.activate();
		content.activate();
	}

	public final void setSelected(boolean selected) {
		super.setSelected(selected);
		content.setSelected(selected);
	}

	public final void paint(Graphics g) {
		if (enabled && selected && selectedFillColor != -1) {
			g.setColor(selectedFillColor);
			// The fill covers rows 0 to height - 2; the outline, when drawn, covers the last row.
			g.fillRect(0, 0, width, height - 1);
		}
		// Centred, so the two-pixel margin from layout surrounds the content.
		content.draw(g, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
		if (enabled && selected && selectedOutlineColor != -1) {
			g.setColor(selectedOutlineColor);
			g.drawRect(0, 0, width - 1, height - 1);
		}
	}

	public final void layout() {
		// Content is laid out first because its size sets the frame's.
		content.layout();
		// Two pixels on each side for the one-pixel border.
		width = content.width + 4;
		height = content.height + 4;
	}
}
