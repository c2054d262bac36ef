package de.ui;

import javax.microedition.lcdui.Graphics;

/**
 * A bar filled in proportion to value out of max; the loading screen also counts its steps in
 * value.
 */
public final class ProgressBar extends Widget {
	public int value;

	private int max;
	private int borderColor;
	private int backColor;
	private int barColor;

	public ProgressBar(int max, int width, int height) {
		this.max = max;
		this.width = width;
		this.height = height;
		setColors(0xC0C0C0, 0xFFFFFF, 0xF82424);
	}

	/** A back colour of -1 leaves the background unpainted. */
	public final void setColors(int border, int back, int bar) {
		borderColor = border;
		backColor = back;
		barColor = bar;
	}

	public final void paintContent(Graphics g) {
		if (backColor != -1) {
			g.setColor(backColor);
			g.fillRect(0, 0, width, height);
		}
		// With max 0 no bar is drawn, which also avoids dividing by zero.
		if (max > 0) {
			g.setColor(barColor);
			// Multiplied before dividing to keep integer precision: value 3 of max 10 on 100px
			// fills 30px.
			g.fillRect(0, 0, value * width / max, height);
		}
		g.setColor(borderColor);
		// drawRect covers width + 1 pixels, hence the - 1.
		g.drawRect(0, 0, width - 1, height - 1);
	}

	public final void refresh() {
	}

	/** Counts one step, never past max. */
	public final int advance() {
		if (value < max) value++;
		return value;
	}
}
