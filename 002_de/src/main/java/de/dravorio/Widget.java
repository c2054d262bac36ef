package de.dravorio;

import javax.microedition.lcdui.Graphics;

/**
 * Base for selectable elements that notify an ActivationListener per listenerMask bits.
 */
public abstract class Widget extends Component {

    /** Hilfsvariable fuer anwendungsspezifische Zuweisungen. */
    public Object tag = null;
    
    /** Zeichnet das Widget; standardmaessig nichts. */
    public void paint(Graphics g) {}
    
    /** Gibt an, ob das Widget aktiviert ist. */
    public boolean enabled = true;
    
    /** Action-Listener. */
    public ActivationListener listener;
    
    /** Bitmaske fuer die Listener-ID. */
    public int listenerMask;
    
    /** Gibt an, ob das Widget ausgewaehlt wurde. */
    public boolean selected;
    
    /**
     * Feuert ein ACTION-Ereignis.
     */
    public void fireAction() {
        // Listener fuer Aktion (Bit 1) vorhanden?
        if ((listenerMask & 1) != 0 
                && listener != null) {
            // Event ausloesen
            listener.onItemActivated(this);
        }
    }
    
    /**
     * Gibt an, ob das Widget ausgewaehlt ist.
     * 
     * @param selected ist der Widget ausgewaehlt?
     */
    public void setSelected(boolean selected) {
        // Nur auf tatsaechliche Aenderung befragen
        boolean fire = (selected && enabled) != this.selected;
        // A disabled widget can never become selected.
        this.selected = selected && enabled;
        // Nur bei Aenderung ausfuehren
        if (fire) {
            // Eventtyp ermitteln: Bit 4 = Fokus erhalten, Bit 8 = Fokus verloren
            int type = (selected) 
                           ? 4
                           : 8;
            // Relevantes Event?
            if ((listenerMask & type) != 0) {
                // Event ausloesen
                if (listener != null) {
                    // The same callback serves action and focus events; the listener cannot tell
                    // them apart by the call.
                    listener.onItemActivated(this);
                }
            }
        }
    }
    
    /** @see Component#update2() */
    public void update2() {
        // NOP
    }
    
    /**
     * Setzt einen neuen Listener.
     * 
     * @param listener Neuer Listener.
     * @param mask Maskierte Listener-ID.
     */
    public final void setListener(ActivationListener listener, int mask) {
        this.listener = listener;
        listenerMask = mask;
    }
}
