/*
 * Multi-line text widget that wraps its text to the given width and paints each line, optionally
 * with a shadow and an eight-way outline under it. Rewrapping happens in update only when the text
 * reference changes.
 */
package de.obrora;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextBlock extends TextWidget {

  // text data
  private Vector lines;

  private Font font = defaultFont;
  /**
   * -1 (0xffffffff) turns the shadow or outline off.
   */
  public int textColor = defaultTextColor, shadowColor = defaultShadowColor, outlineColor = defaultOutlineColor;
  private int alignment = Graphics.TOP | Graphics.LEFT;

  /**
   * These defaults apply only to blocks created after they change, since instances copy them at
   * construction.
   */
  public static int defaultTextColor = 0xcccccc, defaultOutlineColor = -1, defaultShadowColor = -1;
  public static Font defaultFont = Font.getDefaultFont();


  public final void paint( Graphics gc ) {
    // horizontal alignment
    int x = 0;
    // The anchor x comes from the stored alignment, so HCENTER centres each line within width.
    if ( ( alignment & Graphics.HCENTER ) != 0 ) {
      x = width / 2;
    }
    if ( ( alignment & Graphics.RIGHT ) != 0 ) {
      x = width;
    }

    // keep horizontal alignment, force top alignment
    alignment &= Graphics.LEFT | Graphics.RIGHT | Graphics.HCENTER;
    alignment |=  Graphics.TOP;

    // paint text
    for ( int i = 0; i < lines.size(); ++i ) {
      // Each row is one font height tall, starting at y = i * font.getHeight().
      gc.setFont( font );

      // render outline first
      if ( shadowColor != 0xffffffff ) {
        gc.setColor( shadowColor );
        gc.drawString( (String) lines.elementAt( i ), 3, 3 + i * font.getHeight(), alignment );
      }
      // Eight copies at every one-pixel neighbour of the text position (x+1, 1+row) form the
      // outline; the text drawn afterwards covers the centre.
      if ( outlineColor != 0xffffffff ) {
        gc.setColor( outlineColor );
        gc.drawString( (String) lines.elementAt( i ), x + 1, 0 + i * font.getHeight(), alignment );
        gc.drawString( (String) lines.elementAt( i ), x + 1, 2 + i * font.getHeight(), alignment );
        gc.drawString( (String) lines.elementAt( i ), x + 2, 0 + i * font.getHeight(), alignment );
        gc.drawString( (String) lines.elementAt( i ), x + 2, 2 + i * font.getHeight(), alignment );
        gc.drawString( (String) lines.elementAt( i ), x + 2, 1 + i * font.getHeight(), alignment );
        gc.drawString( (String) lines.elementAt( i ), x + 0, 0 + i * font.getHeight(), alignment );
        gc.drawString( (String) lines.elementAt( i ), x + 0, 2 + i * font.getHeight(), alignment );
        gc.drawString( (String) lines.elementAt( i ), x + 0, 1 + i * font.getHeight(), alignment );
      }

      // render text
      gc.setColor( textColor );
      gc.drawString( (String) lines.elementAt( i ), x + 1, 1 + i * font.getHeight(), alignment );
    }
  }


  public final void update() {
    // check if text was updated
    String oldText = text;
    // Compares references, so the base update must assign a new String object for a rewrap to
    // happen.
    super.update();

    // update wrapped lines if necessary
    if ( text != oldText || lines == null ) {
      // Wrapping at width - 2 keeps one spare pixel on each side for the outline offsets.
      lines = Utility.wrapText( text, font, width - 2 );
      // Example: 3 lines in a 12 px font give height 38.
      height = lines.size() * font.getHeight() + 2;
    }
  }


  private TextBlock( String text, Font font, int width, int color ) {
    // call base constructor
    super( text );

    // check width
    if ( width < 1 ) {
      // Rejected before any wrapping, so no zero-width layout is attempted.
      throw new IllegalArgumentException( "TextBlock() : width too small" );
    }
    this.width = width;

    // font and color
    this.font = font;
    // font is assigned before update, so the first wrap uses the given font rather than
    // defaultFont.
    textColor = color;

    update();
  }


  public TextBlock( String text, Font font, int width, int color, int alignment ) {
    this( text, font, width, color );

    // Set after wrapping; only paint reads it.
    this.alignment = alignment;
  }

}
