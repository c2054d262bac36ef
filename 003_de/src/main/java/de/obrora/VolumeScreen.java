/*
 * Scene offering four volume levels, 25% to 100%, as framed icon-and-label rows in a MenuList;
 * choosing a row sets SoundPlayer.volume and returns to the parent scene. enter builds the list
 * and exit drops it, and key events go straight to the list.
 */
package de.obrora;

import javax.microedition.lcdui.Graphics;

public final class VolumeScreen extends Scene
  implements KeyHandler, ActionListener, Repaintable {

  private MenuList list;
  private Scene parent;


  public final void onAction( FocusableItem item, int event ) {
    if ( event == ActionListener.ACTION_SELECTED ) {
      // Row index maps to volume as 0->25, 1->50, 2->75, 3->100.
      SoundPlayer.volume = ( list.getSelectedIndex() + 1 ) * 25;
      Scene.setScene( parent );
    }
  }


  public VolumeScreen( Scene parent ) {
    this.parent = parent;
  }


  // ----------------------------------------------------------------------
  // SCENE INTERFACE
  // ----------------------------------------------------------------------

  public final void enter() {
    list = new MenuList( canvas.getHeight() );
    list.alignment = Graphics.VCENTER | Graphics.HCENTER;

    // "100%" is the widest label, so it sizes the shared text column for every row.
    int maxTextWidth = Label.defaultFont.stringWidth( "100%" ) + 2;
    for ( int i = 25; i <= 100; i += 25 ) {
      // fetch content
      Component icon = new ImageItem( Utility.loadImage( "/" + String.valueOf( i ) + "%.png" ) );
      // Icons are read from "/25%.png" to "/100%.png"; a missing file throws an unchecked
      // RuntimeException from loadImage.
      Component text = new Label( String.valueOf( i ) + '%' );

      // align to common height
      int height = Math.max( text.height, icon.height );
      Pad iconPad = new Pad( icon, icon.width + 4, height, Graphics.VCENTER | Graphics.HCENTER );
      Pad textPad = new Pad( text, maxTextWidth + 2, height, Graphics.VCENTER | Graphics.LEFT );

      // button
      HorizontalGroup layout = new HorizontalGroup( iconPad, textPad );
      Frame button = new Frame( layout );
      button.setListener( this, ActionListener.ACTION_SELECTED );
      list.addItem( button );
    }
    // The 100% row is preselected whatever the current volume is.
    list.select( 3 );
    Scene.leftHint = Strings.translate( "ok" );
    repaint();
  }


  public final void render( Graphics gc ) {
    Scene.drawBackground( gc );
    list.render( gc, canvas.getWidth() / 2, canvas.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER );
  }


  /**
   * The list is released here and rebuilt on the next enter.
   */
  public final void exit() {
    list = null;
  }


  public final void onKey( int key ) {
    list.onKey( key );
  }


  public final void onKeyRepeat( int key ) {
    list.onKeyRepeat( key );
  }


  public final void repaint() {
    Scene.canvas.repaint();
  }

}
