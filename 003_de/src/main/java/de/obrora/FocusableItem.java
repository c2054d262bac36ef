/*
 * Base for widgets that can hold focus and report selection and focus changes to one
 * ActionListener. The eventFlags bitmask decides which events are sent. A container such as
 * MenuList drives items through setFocused and activate, and a disabled item never ends up
 * focused.
 */
package de.obrora;

import javax.microedition.lcdui.Graphics;

public abstract class FocusableItem extends Component {

  // generic data
  public Object tag;
  public ActionListener listener;
  /**
   * Bitmask of ActionListener constants; an event whose bit is clear is dropped even when a
   * listener is set.
   */
  public int eventFlags;

  // state
  public boolean focused;
  public boolean enabled;

  // ----------------------------------------------------------------------
  // INTERFACE
  // ----------------------------------------------------------------------

  public FocusableItem() {
    enabled = true;
    tag = null;
  }


  public void paint( Graphics gc ) {
  }


  public void update() {
  }


  public void activate() {
    // Both the flag bit and a listener are required, so an item with flags but no listener
    // activates silently.
    if ( ( eventFlags & ActionListener.ACTION_SELECTED ) != 0 && listener != null ) {
      listener.onAction( this, ActionListener.ACTION_SELECTED );
    }
  }


  public void setFocused( boolean focused ) {
    // The listener is told only when the effective state flips, so repeating setFocused(true)
    // fires nothing.
    final boolean oldFocused = this.focused;
    // Focus needs enabled as well, so a disabled item asked to focus stays unfocused.
    this.focused = focused && enabled;

    // notify listener
    if ( oldFocused != this.focused ) {
      // The branch follows the requested value passed in, not this.focused.
      if ( focused ) {
        if ( ( eventFlags & ActionListener.ACTION_FOCUS_GAINED ) != 0 && listener != null ) {
          listener.onAction( this, ActionListener.ACTION_FOCUS_GAINED );
        }
      } else {
        if ( ( eventFlags & ActionListener.ACTION_FOCUS_LOST ) != 0 && listener != null ) {
          listener.onAction( this, ActionListener.ACTION_FOCUS_LOST );
        }
      }
    }
  }


  /**
   * Replaces both listener and mask at once; passing 0 keeps the listener but mutes it.
   */
  public final void setListener( ActionListener listener, int events ) {
    this.listener = listener;
    this.eventFlags = events;
  }

}
