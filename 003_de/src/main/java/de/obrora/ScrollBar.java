/*
 * Draws a track and a thumb whose length and offset come from a Scrollable model, using ratios
 * scaled by 4096 (shift by 12) in integer math. Orientation 1 is horizontal and any other value
 * vertical. Size is fixed at construction and update does nothing.
 */
package de.obrora;

import javax.microedition.lcdui.Graphics;

public final class ScrollBar extends Component {

  private Scrollable model;
  private int orientation, trackColor, thumbColor, borderColor;


  public ScrollBar( Scrollable model, int width, int height, int orientation, int trackColor, int thumbColor, int borderColor ) {
    this.width = width;
    this.height = height;
    this.model = model;
    this.orientation = orientation;
    setColors( trackColor, thumbColor, borderColor );
  }


  private void setColors( int trackColor, int thumbColor, int borderColor ) {
    this.trackColor = trackColor;
    this.thumbColor = thumbColor;
    this.borderColor = borderColor;
  }


  public final void paint( Graphics gc ) {
    gc.setColor( trackColor );
    gc.fillRect( 0, 0, width, height );

    // Without a model only the empty track is drawn.
    if ( model == null ) {
      return;
    }

    int size, sizeAll, length, start;
    switch ( orientation ) {
      // The horizontal thumb has no minimum length, unlike the vertical one.
      case 1:
        // check scrollable
        if ( model.getMaxWidth() < model.getMinWidth() ) {
          return;
        }

        // horizontal
        size = model.getScrollX() + model.getMinWidth();
        sizeAll = model.getMaxWidth();
        // Visible-to-total ratio in 1/4096 units, then scaled to pixels on the next line.
        length = ( ( model.getMinWidth() << 12 ) / sizeAll );
        length = ( width * length ) >>> 12;
        // When the visible span reaches the end, the thumb is pinned flush to the far edge so
        // rounding cannot leave a gap.
        start = ( size == sizeAll ) ? ( width - length ) : ( ( ( model.getScrollX() << 12 ) / sizeAll ) * width >>> 12 );

        gc.setColor( thumbColor );
        gc.fillRect( start, 0, length, height );

        gc.setColor( borderColor );
        gc.drawRect( start, 0, length - 1, height - 1 );
        break;

      default:
        // check scrollable
        if ( model.getMaxHeight() < model.getMinHeight() ) {
          // A model whose maximum is below its minimum draws just the track.
          return;
        }

        // vertical
        size = model.getScrollY() + model.getMinHeight();
        sizeAll = model.getMaxHeight();
        // Example: a window of 3..5 among 10 items gives min 2 and max 9; (2<<12)/9 = 910, and
        // with height 90 the length is 90*910>>>12 = 19.
        length = ( ( model.getMinHeight() << 12 ) / sizeAll );
        // A floor of 4 px keeps the thumb visible on long lists.
        length = Math.max( 4, ( height * length ) >>> 12 );
        // Same example: scrollY 3 gives (3<<12)/9 = 1365 and 90*1365>>>12 = 29, so the thumb spans
        // y 29..47.
        start = ( size == sizeAll ) ? ( height - length ) : ( ( height * ( ( model.getScrollY() << 12 ) / sizeAll ) ) >>> 12 );

        gc.setColor( thumbColor );
        gc.fillRect( 0, start, width, length );

        gc.setColor( borderColor );
        // Drawn one pixel short so the border falls on the filled area's last row and column.
        gc.drawRect( 0, start, width - 1, length - 1 );
        break;
    }
  }


  public final void update() {
  }

}
