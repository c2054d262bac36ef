/*
 * Callback for focusable items; the constants are distinct bits, OR-ed into a listener's event
 * mask.
 */
package de.obrora;

public interface ActionListener {

  public final static int ACTION_SELECTED = 1;
  public final static int ACTION_FOCUS_GAINED = 4;
  public final static int ACTION_FOCUS_LOST = 8;


  public abstract void onAction( FocusableItem source, int event );

}
