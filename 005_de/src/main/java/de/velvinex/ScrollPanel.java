/*
 * Stacks widgets as a column over a grey fill, clipped to a size that layout derives from the
 * items. addItem and clear each rerun layout, so the size follows every change made through them.
 */
package de.velvinex;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Widgets stacked top-down on a grey panel, cut at a maximum height. An empty panel has no size,
 * so it draws nothing.
 */
public final class ScrollPanel extends Component {

	public int maxWidth;
	private int maxHeight;
	private Vector items = new Vector();

	public ScrollPanel(int maxWidth, int maxHeight) {
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
	}

	public final void addItem(Widget item) {
		items.addElement(item);
		layout();
	}

	public final void clear() {
		items.removeAllElements();
		layout();
	}

	public final void layout() {
		int sum = 0;
		for (int i = 0; i < items.size(); i++) {
			sum += ((Widget) items.elementAt(i)).getHeight();
		}
		width = items.isEmpty() ? 0 : maxWidth;
		// For example, items 20 and 30 high under a maxHeight of 40 give a height of 40, and
		// paint's clip cuts the last item short.
		height = Math.min(sum, maxHeight);
	}

	public final void paint(Graphics g) {
		// The caller's clip is saved here and restored at the end, because clipRect can only
		// narrow it.
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		g.clipRect(0, 0, width, height);
		g.setGrayScale(0x64);
		g.fillRect(0, 0, width, height);
		int y = 0;
		for (int i = 0; i < items.size(); i++) {
			Widget item = (Widget) items.elementAt(i);
			item.draw(g, 0, y, Graphics.TOP | Graphics.LEFT);
			y += item.getHeight();
		}
		g.setClip(cx, cy, cw, ch);
	}
}
