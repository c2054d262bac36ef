/*
 * Lays out two widgets in one row, with the first flush left and the second flush right, so the
 * gap falls between them. The size is the summed widths plus the gap, and the height of the taller
 * part. Keys, firing and selection pass from the composite to each part that can take them, the
 * first part before the second.
 */
package de.ui;

import javax.microedition.lcdui.Graphics;

/**
 * Two widgets side by side: the first at the left edge, the second at the right edge.
 */
public final class CompositeItem extends MenuItem implements KeyHandler {
	/** Space between the two parts. */
	public int gap;

	/** Vertical alignment of the parts: TOP (default), VCENTER or BOTTOM. */
	public int alignment;

	public Widget first;
	public Widget second;

	public CompositeItem(Widget first, Widget second) {
		this(first, second, 0);
	}

	public CompositeItem(Widget first, Widget second, int gap) {
		this.gap = gap;
		this.first = first;
		this.second = second;
		refresh();
	}

	public final void paintContent(Graphics g) {
		// Only the VCENTER and BOTTOM bits are kept, so an alignment of 0 or TOP falls to the
		// default top case.
		switch (alignment & (Graphics.VCENTER | Graphics.BOTTOM)) {
			case Graphics.VCENTER:
				// Example: a height of 20 and a part 12 high give a top of (20 - 12) / 2 = 4.
				first.paintAt(g, 0, (height - first.height) / 2, Graphics.TOP | Graphics.LEFT);
				second.paintAt(g, width, (height - second.height) / 2, Graphics.TOP | Graphics.RIGHT);
				break;
			case Graphics.BOTTOM:
				first.paintAt(g, 0, height, Graphics.BOTTOM | Graphics.LEFT);
				second.paintAt(g, width, height, Graphics.BOTTOM | Graphics.RIGHT);
				break;
			default:
				first.paintAt(g, 0, 0, Graphics.TOP | Graphics.LEFT);
				second.paintAt(g, width, 0, Graphics.TOP | Graphics.RIGHT);
		}
	}

	public final void refresh() {
		first.refresh();
		second.refresh();
		width = first.width + second.width + gap;
		height = Math.max(first.height, second.height);
	}

	public final void handleKey(int keyCode) {
		if (first instanceof KeyHandler) ((KeyHandler) first).handleKey(keyCode);
		if (second instanceof KeyHandler) ((KeyHandler) second).handleKey(keyCode);
	}

	public final void handleRepeat(int keyCode) {
		if (first instanceof KeyHandler) ((KeyHandler) first).handleRepeat(keyCode);
		if (second instanceof KeyHandler) ((KeyHandler) second).handleRepeat(keyCode);
	}

	public final void fireAction() {
		// The composite's own listener is told first, then each part that is a MenuItem.
		super.fireAction();
		if (first instanceof MenuItem) ((MenuItem) first).fireAction();
		if (second instanceof MenuItem) ((MenuItem) second).fireAction();
	}

	public final void setSelected(boolean selected) {
		super.setSelected(selected);
		if (first instanceof MenuItem) ((MenuItem) first).setSelected(selected);
		if (second instanceof MenuItem) ((MenuItem) second).setSelected(selected);
	}
}
