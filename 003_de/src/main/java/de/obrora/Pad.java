/*
 * Wraps one component in a box at least as large as the given width and height and draws it at an
 * anchor point chosen by alignment. Focus and activation are passed on to the content when it is a
 * FocusableItem, after the Pad's own listener has run.
 */
package de.obrora;

import javax.microedition.lcdui.Graphics;

public final class Pad extends FocusableItem {

  private int minHeight, minWidth;
  private int alignment = Graphics.TOP | Graphics.LEFT;
  private Component content;


  /**
   * Sizes are minimums: a larger content makes the pad larger, never clipped.
   */
  private Pad( Component content, int width, int height ) {
    // check parameters
    if ( content == null ) {
      throw new IllegalArgumentException( "Pad(...): content must not be null" );
    }

    // initialize members
    this.content = content;
    this.minWidth = width;
    this.minHeight = height;
    // Runs before the public constructor sets alignment, which is harmless because only paint
    // reads alignment.
    update();
  }


  public Pad( Component content, int width, int height, int alignment ) {
    this( content, width, height );

    this.alignment = alignment;
  }


  /**
   * Example: a 60x20 pad with VCENTER|HCENTER renders the content anchored at (30, 10) with the
   * same anchor bits, so it sits centred.
   */
  public final void paint( Graphics gc ) {
    int x = 0, y = 0;

    // vertical alignment (y)
    if ( ( alignment & Graphics.VCENTER ) == Graphics.VCENTER ) {
      y = height / 2;
    }
    if ( ( alignment & Graphics.BOTTOM ) == Graphics.BOTTOM ) {
      y = height;
    }

    // horizontal alignment
    if ( ( alignment & Graphics.HCENTER ) == Graphics.HCENTER ) {
      // RIGHT is tested after HCENTER, so if both bits are set, RIGHT decides x.
      x = width / 2;
    }
    if ( ( alignment & Graphics.RIGHT ) == Graphics.RIGHT ) {
      x = width;
    }

    // render Component
    content.render( gc, x, y, alignment );
  }


  public final void update() {
    // calculate new size
    width = Math.max( minWidth, content.width );
    // Sizes are read before the content is updated, so a size change caused by that update shows
    // only on the next update.
    height = Math.max( minHeight, content.height );

    // forward update
    if ( content instanceof Updatable ) {
      content.update();
    }
  }


  /**
   * The pad's own SELECTED event comes first, then the content's.
   */
  public final void activate() {
    super.activate();

    // forward activation
    if ( content instanceof FocusableItem ) {
      ( (FocusableItem) content ).activate();
    }
  }


  /**
   * The content gets the raw requested value, while the pad's own state also depends on its
   * enabled flag.
   */
  public final void setFocused( boolean focused ) {
    super.setFocused( focused );

    // forward focus
    if ( content instanceof FocusableItem ) {
      ( (FocusableItem) content ).setFocused( focused );
    }
  }

}
