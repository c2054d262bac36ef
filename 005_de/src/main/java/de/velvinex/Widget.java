package de.velvinex;

import javax.microedition.lcdui.Graphics;

/**
 * Base for selectable elements that notify a MenuListener per listenerMask bits.
 */
public abstract class Widget extends Component {

	/** Free for application-specific use. */
	public Object tag = null;

	/** Whether the widget can be selected. */
	public boolean enabled = true;

	public MenuListener listener;

	/** Bit 1: the listener hears activations. */
	public int listenerMask;

	public boolean selected;

	/** Draws nothing by default. */
	public void paint(Graphics g) {
	}

	public void layout() {
	}

	/** Tells the listener that the widget was activated. */
	public void activate() {
		if ((listenerMask & 1) != 0 && listener != null) {
			listener.onItemSelected(this);
		}
	}

	/** A disabled widget can never become selected. */
	public void setSelected(boolean selected) {
		this.selected = selected && enabled;
	}

	public final void setListener(MenuListener listener, int mask) {
		this.listener = listener;
		listenerMask = mask;
	}
}
