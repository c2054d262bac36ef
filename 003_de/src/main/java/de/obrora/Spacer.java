/*
 * Invisible, disabled gap of fixed height; MenuList steps over it when moving the selection
 * because it is not enabled.
 */
package de.obrora;

import javax.microedition.lcdui.Graphics;

public final class Spacer extends FocusableItem {

  public Spacer( int height ) {
    width = 0;
    this.height = height;
    visible = false;
    enabled = false;
  }


  public final void paint( Graphics gc ) {
  }


  public final void update() {
  }

}
