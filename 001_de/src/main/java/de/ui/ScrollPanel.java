package de.ui;

import de.fenridex.*;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Stacks its children vertically and shows a scrollable window onto them.
 */
public final class ScrollPanel extends Widget implements Scrollable, KeyHandler {
	private Vector children = new Vector();

	/** Size of all children together. */
	public int contentHeight;
	public int contentWidth;

	/** Scroll position: the content point shown at the top left corner. */
	public int scrollX;
	public int scrollY;

	/** Pixels scrolled per key. */
	public int scrollStep = 12;

	/** Horizontal alignment of the children: LEFT (default), HCENTER or RIGHT. */
	public int alignment = Graphics.TOP | Graphics.LEFT;

	/** First child shown, its top in content coordinates, and the end of the children shown. */
	private int firstVisible;
	private int visibleTop;
	private int lastVisible;

	public ScrollPanel(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** Adds a child below the others. */
	public final void addChild(Widget child) {
		if (child != null) children.addElement(child);
		computeSize();
		computeVisibleRange();
	}

	/** Sets the scroll position, kept within the content. */
	public final void setScroll(int x, int y) {
		// When the content is smaller than the panel, the upper bound is negative and the position
		// becomes 0.
		scrollX = Math.max(0, Math.min(x, contentWidth - width));
		scrollY = Math.max(0, Math.min(y, contentHeight - height));
		computeVisibleRange();
	}

	private void computeSize() {
		contentWidth = 0;
		contentHeight = 0;
		for (int i = 0; i < children.size(); i++) {
			Widget child = (Widget) children.elementAt(i);
			contentWidth = Math.max(contentWidth, child.width);
			contentHeight += child.height;
		}
	}

	private void computeVisibleRange() {
		int y = 0;
		firstVisible = 0;
		visibleTop = 0;
		int i;
		for (i = 0; i < children.size(); i++) {
			visibleTop = y;
			y += ((Widget) children.elementAt(i)).height;
			// Finds the first child whose bottom lies below scrollY; with no children, or none
			// that far down, the first index stays 0.
			if (y > scrollY) {
				firstVisible = i;
				break;
			}
		}
		// Children are painted until they fill the panel; a partly shown last child is painted too.
		lastVisible = children.size();
		// y now holds the bottom of the first visible child in panel coordinates.
		for (y -= scrollY, i++; i < children.size(); i++) {
			// With a 100px panel, 40px children and scrollY 0, children 0 to 2 are painted and
			// lastVisible is 3.
			if (y > height) {
				lastVisible = i;
				break;
			}
			y += ((Widget) children.elementAt(i)).height;
		}
	}

	public final void paintContent(Graphics g) {
		int clipX = g.getClipX(), clipY = g.getClipY(), clipW = g.getClipWidth(), clipH = g.getClipHeight();
		// Children are clipped to the panel while painting.
		g.clipRect(0, 0, width, height);
		int y = visibleTop - scrollY;
		for (int i = firstVisible; i < lastVisible; i++) {
			Widget child = (Widget) children.elementAt(i);
			if ((alignment & Graphics.HCENTER) != 0) {
				// HCENTER is tested first, so it wins if RIGHT is also set.
				child.paintAt(g, width / 2 - scrollX, y, Graphics.TOP | Graphics.HCENTER);
			} else if ((alignment & Graphics.RIGHT) != 0) {
				child.paintAt(g, width - scrollX, y, Graphics.TOP | Graphics.RIGHT);
			} else {
				child.paintAt(g, -scrollX, y, Graphics.TOP | Graphics.LEFT);
			}
			y += child.height;
		}
		g.setClip(clipX, clipY, clipW, clipH);
	}

	/** Refreshes the children and scrolls back to the top. */
	public final void refresh() {
		for (int i = 0; i < children.size(); i++) {
			((Widget) children.elementAt(i)).refresh();
		}
		// The size is recomputed before setScroll, because the clamp reads the new content size.
		computeSize();
		setScroll(0, 0);
	}

	/** Up and 2 scroll up, down and 8 scroll down. */
	public final void handleKey(int keyCode) {
		if (keyCode == DeviceKeys.keyUp || keyCode == DeviceKeys.keyDigit2) {
			setScroll(scrollX, scrollY - scrollStep);
		} else if (keyCode == DeviceKeys.keyDown || keyCode == DeviceKeys.keyDigit8) {
			setScroll(scrollX, scrollY + scrollStep);
		}
	}

	/** A held key goes on scrolling. */
	public final void handleRepeat(int keyCode) {
		handleKey(keyCode);
	}

	public final int getOffsetX() {
		return scrollX;
	}

	public final int getOffsetY() {
		return scrollY;
	}

	public final int getContentWidth() {
		return contentWidth;
	}

	public final int getContentHeight() {
		return contentHeight;
	}

	public final int getViewWidth() {
		return width;
	}

	public final int getViewHeight() {
		return height;
	}

	/** The scroll step, at least 1: the scroll bar divides by it. */
	public final int getScale() {
		// Never below 1, even if scrollStep is set to 0 or less.
		return Math.max(1, scrollStep);
	}
}
