/*
 * Component that shows one image and takes that image's width and height as its own size.
 */
package de.obrora;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageItem extends Component {

  public Image image;

  public ImageItem( Image image ) {
    this.image = image;
    update();
  }


  /**
   * Goes through Utility.cacheImage, so rows built from the same path share one Image; an
   * unreadable path raises IOException.
   */
  public ImageItem( String path ) throws IOException {
    this.image = Utility.cacheImage( path );
    update();
  }


  public final void paint( Graphics gc ) {
    // Anchor 0 is read as TOP|LEFT, so the image fills the component from its origin.
    gc.drawImage( this.image, 0, 0, 0 );
  }


  /**
   * Must run again after image is replaced, or the size stays that of the old image.
   */
  public final void update() {
    this.width = this.image.getWidth();
    this.height = this.image.getHeight();
  }

}
