package de.brironor;

import javax.microedition.lcdui.Graphics;

/**
 * Blank placeholder item for layout spacing.
 * Non-focusable invisible item providing vertical spacing between other items
 * without displaying any visual content.
 */
public final class Spacer extends FocusableItem {
	/**
	 * Creates a spacer with specified height.
	 * Width is set to zero; Spacer takes minimal horizontal space.
	 * @param height the vertical spacing in pixels
	 */
	public Spacer(int height) {
		// Zero width and disabled state let a spacer add height without being drawn or selected.
		this.width = 0;
		this.height = height;

		// Only occupies space, doesn't display content
		visible = false;
		// Disabled items can never become selected, because setSelected ANDs with enabled.
		enabled = false;
	}

	/**
	 * Spacers don't paint anything; they're purely for spacing.
	 */
	public final void paint(Graphics g) {
	}

	/**
	 * Spacers don't need layout; they're purely for spacing.
	 */
	public final void layout() {
	}
}
