package de.ui;

import javax.microedition.lcdui.Graphics;

/**
 * A widget that can be selected in a list and tells its listener when it is fired.
 */
public abstract class MenuItem extends Widget {
	/** Free value for the screens, such as the name of the next state. */
	public Object data = null;

	/** Only enabled items can be selected; TextBlock wraps and draws only while enabled. */
	public boolean enabled = true;

	/** Whether the item is selected. */
	public boolean selected;

	/** Receives the events chosen by the mask. */
	public ItemListener listener;

	/** Bit 1: fired, bit 4: selected, bit 8: deselected. */
	public int listenerMask;

	/** Draws nothing. */
	public void paintContent(Graphics g) {}

	/** Tells the listener that the item was fired. */
	public void fireAction() {
		if ((listenerMask & 1) != 0 && listener != null) {
			listener.onItemSelected(this);
		}
	}

	/** Selects or deselects the item; a disabled item is never selected. */
	public void setSelected(boolean selected) {
		// Compares the effective state, so selecting a disabled item that is already deselected is
		// no change and notifies nobody.
		boolean changed = (selected && enabled) != this.selected;
		this.selected = selected && enabled;
		// Fire, select and deselect all reach the same onItemSelected call; the mask alone decides
		// which of them are passed on.
		if (changed && (listenerMask & (selected ? 4 : 8)) != 0 && listener != null) {
			listener.onItemSelected(this);
		}
	}

	/** Sets the listener and the events it receives. */
	public final void setListener(ItemListener listener, int mask) {
		this.listener = listener;
		listenerMask = mask;
	}
}
