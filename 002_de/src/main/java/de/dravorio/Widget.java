package de.dravorio;

import javax.microedition.lcdui.Graphics;

/**
 * Base for selectable elements that notify an ActivationListener per listenerMask bits.
 */
public abstract class Widget extends Component {

    /** Free slot for application-specific data. */
    public Object tag = null;
    
    /** Paints the widget; by default nothing. */
    public void paint(Graphics g) {}
    
    /** Whether the widget is enabled. */
    public boolean enabled = true;
    
    /** Action-Listener. */
    public ActivationListener listener;
    
    /** Bit mask of the events the listener gets. */
    public int listenerMask;
    
    /** Whether the widget is selected. */
    public boolean selected;
    
    /**
     * Fires an ACTION event.
     */
    public void fireAction() {
        // Is there a listener for the action (bit 1)?
        if ((listenerMask & 1) != 0 
                && listener != null) {
            // Fire the event
            listener.onItemActivated(this);
        }
    }
    
    /**
     * Sets whether the widget is selected.
     * 
     * @param selected whether the widget is selected
     */
    public void setSelected(boolean selected) {
        // Only a real change counts
        boolean fire = (selected && enabled) != this.selected;
        // A disabled widget can never become selected.
        this.selected = selected && enabled;
        // Act only on a change
        if (fire) {
            // Event type: bit 4 = focus gained, bit 8 = focus lost
            int type = (selected) 
                           ? 4
                           : 8;
            // Does the listener want this event?
            if ((listenerMask & type) != 0) {
                // Fire the event
                if (listener != null) {
                    // The same callback serves action and focus events; the listener cannot tell
                    // them apart by the call.
                    listener.onItemActivated(this);
                }
            }
        }
    }
    
    /** @see Component#layout() */
    public void layout() {
        // NOP
    }
    
    /**
     * Sets a new listener.
     * 
     * @param listener New listener.
     * @param mask Bit mask of the events to report.
     */
    public final void setListener(ActivationListener listener, int mask) {
        this.listener = listener;
        listenerMask = mask;
    }
}
