/*
 * Vertical menu list that keeps a cursor on an enabled item and shows a window of whole items,
 * firstVisible to lastVisible, that fits the view height given to the constructor. Each cursor
 * move fixes the selection, then shifts the window to keep the cursor inside it, then measures
 * width and height from that window, and paintContent draws only the windowed items. The
 * Scrollable methods report the window in item counts, and keys become cursor moves or go to the
 * item under the cursor.
 */
package de.ui;

import de.fenridex.*;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ScrollableList extends Widget implements Scrollable, KeyHandler {
	private int cursor;
	private int totalHeight;   // Height of all items together
	private int firstVisible; // Topmost item shown
	private int lastVisible;    // Lowest item shown
	private int viewHeight;   // Height of the window

	public int alignment;
	private Vector items;

	public final void setCursor(int index) {
		// On an empty list the call does nothing; otherwise the index is clamped, so -3 becomes 0
		// and 10 on a 4-item list becomes 3.
		if (items.size() > 0) {
			if (index < 0) {
				index = 0;
			}
			if (index >= items.size()) {
				index = items.size() - 1;
			}

			cursor = index;

			// An item that is not an enabled MenuItem passes the cursor on to the next enabled one.
			Object focused = items.elementAt(index);
			if (!(focused instanceof MenuItem) || !((MenuItem)focused).enabled) {
				moveCursor(1);
			}

			updateSelection();

			recalcWindow();
		}
	}

	public final int getCursor() {
		if (items.size() == 0) return -1;
		return cursor;
	}

	private void recalcSize() {
		totalHeight = 0;
		this.width = 0;

		// width is the widest item, and totalHeight is the sum of every item's height, visible or
		// not.
		for (int i = 0; i < this.items.size(); i++) {
			Widget widget = (MenuItem)this.items.elementAt(i);
			if (this.width < widget.width) {
				this.width = widget.width;
			}

			this.totalHeight += widget.height;
		}

		// The height is that of the items shown, firstVisible to lastVisible.
		this.height = 0;

		if (this.items.size() > 0) {
			for (int i = this.firstVisible; i <= this.lastVisible; i++) {
				this.height += ((MenuItem)this.items.elementAt(i)).height;
			}
		}
	}

	private void recalcWindow() {
		if (this.items.size() == 0) {
			this.firstVisible = 0;
			this.lastVisible = 0;
			return;
		}

		if (this.totalHeight <= this.viewHeight) {
			this.firstVisible = 0;
			this.lastVisible = this.items.size() - 1;
			return;
		}

		int cumulative = 0;

		// With 20-pixel items and viewHeight 70, cursor 5 with firstVisible 6 gives firstVisible
		// 4, keeping one item of context above. Items 4, 5 and 6 then fill 60 pixels, and item 7
		// would make 80, so lastVisible is 6. A cursor strictly inside the window leaves it
		// unchanged.
		if (this.cursor <= this.firstVisible) {
			this.firstVisible = this.cursor - 1;
			this.firstVisible = Math.max(0, this.firstVisible);

			int i;
			for (i = this.firstVisible; i < this.items.size(); i++) {
				if (cumulative + ((MenuItem)this.items.elementAt(i)).height <= this.viewHeight) {
					cumulative += ((MenuItem)this.items.elementAt(i)).height;
				} else {
					break;
				}
			}

			this.lastVisible = i - 1;
			return;
		}

		if (this.cursor >= this.lastVisible) {
			// A cursor at or below the bottom edge keeps one item of context below it.
			this.lastVisible = this.cursor + 1;
			this.lastVisible = Math.min(this.items.size() - 1, this.lastVisible);

			int i;
			// The window is filled upwards from lastVisible, and firstVisible ends on the last
			// item that fitted.
			for (i = this.lastVisible; i >= 0; i--) {
				if (cumulative + ((MenuItem)this.items.elementAt(i)).height <= this.viewHeight) {
					cumulative += ((MenuItem)this.items.elementAt(i)).height;
				} else {
					break;
				}
			}

			this.firstVisible = i + 1;
			return;
		}
	}

	private void updateSelection() {
		if (this.items.size() > 0) {
			this.cursor = Math.min(this.items.size() - 1, this.cursor);
		}

		for (int i = 0; i < this.items.size(); i++) {
			((MenuItem)this.items.elementAt(i)).setSelected(false);
		}

		if (this.items.size() > 0) {
			((MenuItem)this.items.elementAt(this.cursor)).setSelected(true);
		}
	}

	public final void paintContent(Graphics g) {
		int startX = 0;

		int startY = 0;

		// Items are stacked from startY downward; startY moves down only when the items' total
		// height is less than the widget's height, by half the difference for VCENTER or the whole
		// difference for BOTTOM.
		switch (this.alignment & (Graphics.TOP | Graphics.VCENTER | Graphics.BOTTOM)) {
			case Graphics.VCENTER:
				if (this.totalHeight < this.height) {
					startY = startX + (this.height - this.totalHeight) / 2;
				}
				break;

			case Graphics.BOTTOM:
				if (this.totalHeight < this.height) {
					startY = startX + (this.height - this.totalHeight);
				}
				break;
		}

		for (int i = this.firstVisible; i <= this.lastVisible; i++) {
			switch (this.alignment & (Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT)) {
				case Graphics.HCENTER:
					((MenuItem)this.items.elementAt(i)).paintAt(g, this.width / 2, startY, Graphics.TOP | Graphics.HCENTER);
					break;

				case Graphics.RIGHT:
					((MenuItem)this.items.elementAt(i)).paintAt(g, this.width, startY, Graphics.TOP | Graphics.RIGHT);
					break;

				default:
					((MenuItem)this.items.elementAt(i)).paintAt(g, 0, startY, Graphics.TOP | Graphics.LEFT);
					break;
			}

			startY += ((MenuItem)this.items.elementAt(i)).height;
		}
	}

	private void moveCursor(int direction) {
		if (this.items.size() > 0) {
			int lastIndex = this.cursor;

			// Steps with wrap-around: with 4 items, cursor 3 and direction 1 give 4 % 4 = 0, and
			// cursor 0 and direction -1 give 3. It stops on the first enabled item, or back on the
			// start index when no item is enabled.
			do {
				this.cursor += direction;
				if (this.cursor < 0) {
					this.cursor = this.items.size() - 1;
				}

				this.cursor %= this.items.size();
			} while (!((MenuItem)this.items.elementAt(this.cursor)).enabled && lastIndex != this.cursor);

			// The order matters: the window follows the clamped cursor, and the size is measured
			// from the window.
			this.updateSelection();
			this.recalcWindow();
			this.recalcSize();
		}
	}

	public final void handleKey(int keyCode) {
		if (keyCode != DeviceKeys.keyDown && keyCode != DeviceKeys.keyDigit8) {
			if (keyCode == DeviceKeys.keyUp || keyCode == DeviceKeys.keyDigit2) {
				this.moveCursor(-1);
				return;
			}
		} else {
			this.moveCursor(1);
			return;
		}

		// Fire, the left softkey and 5 trigger the item; other keys go to the item if it handles
		// keys.
		if (keyCode != DeviceKeys.keyFire && keyCode != DeviceKeys.softLeft && keyCode != DeviceKeys.keyDigit5) {
			Object item = this.items.elementAt(this.cursor);
			if (item instanceof KeyHandler) {
				((KeyHandler)item).handleKey(keyCode);
			}
		} else {
			((MenuItem)this.items.elementAt(this.cursor)).fireAction();
		}
	}

	public final void handleRepeat(int keyCode) {
		handleKey(keyCode);
	}

	public final void addItem(MenuItem item) {
		if (item == null) return;

		this.items.addElement(item);
		this.totalHeight += item.height;

		updateSelection();
		recalcWindow();
		recalcSize();
	}

	public final void refresh() {
		for (int i = 0; i < this.items.size(); i++) {
			((Widget)this.items.elementAt(i)).refresh();
		}

		updateSelection();
		recalcWindow();
		recalcSize();
	}

	public ScrollableList(int height) {
		this.viewHeight = height;
		this.items = new Vector();
		this.totalHeight = 0;
		this.cursor = 0;

		refresh();
	}

	/**
	 * The Scrollable values count items, not pixels: 10 items with window 3 to 6 give offset 3,
	 * view height 3 and content height 9, while the width values stay fixed at 1 with offset 0.
	 */
	public final int getContentWidth() {
		return 1;
	}

	public final int getViewHeight() {
		return lastVisible - firstVisible;
	}

	public final int getViewWidth() {
		return 1;
	}

	public final int getContentHeight() {
		return items.size() - 1;
	}

	public final int getOffsetX() {
		return 0;
	}

	public final int getOffsetY() {
		return firstVisible;
	}

	public final int getScale() {
		return 0;
	}

}
