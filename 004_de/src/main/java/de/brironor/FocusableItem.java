package de.brironor;

import javax.microedition.lcdui.Graphics;

/**
 * Abstract base class for UI elements that can gain focus and handle user selection.
 * Extends Widget with focus state and selection event handling.
 */
public abstract class FocusableItem extends Widget {
	// opaque user tag (for identifying items)
	public Object tag = null;

	// selection listener
	public SelectListener listener;
	public int eventMask;

	// widget flags
	public boolean selected;
	public boolean enabled = true;

	// repaints the widget
	public void paint(Graphics g) {
	}

	// fixups width and height properties
	public void layout() {
	}

	// fires an item action event (mask bit 1)
	public void fireAction() {
		// Bit 1 must be set in eventMask for actions to reach the listener.
		if (0 != (eventMask & 1)) {
			if (listener != null) {
				listener.onSelect(this);
			}
		}
	}

	// sets the selected flag (calls listener if value
	// has changed; mask bit 4 on enter, bit 8 on exit)
	public void setSelected(boolean selected) {
		// A disabled item counts as unselected, so asking to select it fires only if it was
		// selected before.
		boolean changed = ((selected && enabled) != this.selected);

		// set flag
		this.selected = selected && enabled;

		// fire event
		if (changed) {
			// Enter and exit both call onSelect; the listener tells them apart by reading
			// selected.
			if (this.selected) {
				if (0 != (eventMask & 4)) {
					if (listener != null) {
						listener.onSelect(this);
					}
				}
			} else {
				if (0 != (eventMask & 8)) {
					if (listener != null) {
						listener.onSelect(this);
					}
				}
			}
		}
	}

	public final void setListener(SelectListener listener, int eventMask) {
		this.listener = listener;
		this.eventMask = eventMask;
	}
}
