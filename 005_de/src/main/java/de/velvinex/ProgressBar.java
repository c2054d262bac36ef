package de.velvinex;

import javax.microedition.lcdui.Graphics;

/**
 * A bar filled in proportion to its value.
 */
public final class ProgressBar extends Component {

	private int value;

	private int max;

	public ProgressBar(int max, int width, int height) {
		this.max = max;
		this.width = width;
		this.height = height;
	}

	public final void paint(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, width, height);
		g.setColor(0xF82424);
		// Example: value 3 of max 4 on a 100-pixel bar fills 75 pixels; a max of 0 throws
		// ArithmeticException.
		g.fillRect(0, 0, value * width / max, height);
		g.setColor(0xC0C0C0);
		g.drawRect(0, 0, width - 1, height - 1);
	}

	/**
	 * The size is fixed at construction.
	 */
	public final void layout() {
	}

	/** Clamps to the range 0 to max. */
	public final void setValue(int value) {
		this.value = Math.max(Math.min(value, max), 0);
	}
}
