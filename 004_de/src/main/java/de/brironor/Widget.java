package de.brironor;

import javax.microedition.lcdui.Graphics;

/**
 * An element that can be put into a frame.
 */
public abstract class Widget implements Layoutable {
  
  /**
   * The alignment used by paintAt; paintAligned replaces it.
   */
  private int alignment = Graphics.TOP | Graphics.LEFT;
  
  /**
   * Draw diagnostic outlines when set.
   */
  public static boolean debug = false;
  
  /**
   * Indicates that the item should not be rendered.
   */
  public boolean visible = true;
  
  /**
   * The content size.
   */
  public int height;
  public int width;
  
  /*
   * The offset must be transformed back after painting.
   */
  private int offsetY;
  private int offsetX;
  
  /**
   * Move the pen to the coordinate specified and align according the flags.
   * Must be undone by unplace().
   */
  private final void place(Graphics g, int x, int y, int flags) {
    // A nonzero offset means this widget is already placed, so nested placing is skipped; a
    // placement that lands exactly on 0,0 cannot be told apart.
    if (offsetY != 0 || offsetX != 0) {
      // illegal recursive placing of component
      return;
    }
    
    offsetX = x;
    offsetY = y;
    
    // apply vertical alignment
    if ((flags & Graphics.BOTTOM) != 0) {
      offsetY -= height;
    }
    // BASELINE is treated the same as BOTTOM.
    if ((flags & Graphics.BASELINE) != 0) {
      offsetY -= height;
    }
    if ((flags & Graphics.VCENTER) != 0) {
      offsetY -= height / 2;
    }
    
    // apply horizontal alignment
    if ((flags & Graphics.RIGHT) != 0) {
      offsetX -= width;
    }
    if ((flags & Graphics.HCENTER) != 0) {
      offsetX -= width / 2;
    }
    
    g.translate(offsetX, offsetY);
  }
  
  /**
   * Move the pen back to where it was before place().
   */
  private final void unplace(Graphics g) {
    if (debug) {
      g.setColor(0x000080);
      g.setStrokeStyle(Graphics.DOTTED);
      g.drawLine(0, height / 2, width, height / 2);
      g.drawLine(width / 2, 0, width / 2, height);
      g.setColor(0x800000);
      g.setStrokeStyle(Graphics.SOLID);
      g.drawRect(0, 0, width - 1, height - 1);
    }
    // This must mirror place exactly, or later paints on the same Graphics are shifted.
    g.translate(-offsetX, -offsetY);
    offsetX = 0;
    offsetY = 0;
  }
  
  /**
   * Draw to the graphics context.
   */
  public abstract void paint(Graphics g);
  
  /**
   * Recompute content size.
   */
  public abstract void layout();
  
  /**
   * Paint the widget using its default alignment.
   */
  public final void paintAt(Graphics g, int x, int y) {
    if (visible) {
      place(g, x, y, alignment);
      paint(g);
      unplace(g);
    }
  }

  /**
   * Paint the widget at the position specified using the given alignment.
   */
  public final void paintAligned(Graphics g, int x, int y, int alignment) {
    // The new alignment is kept and also used by later paintAt calls.
    setAlignment(x, y, alignment);
    paintAt(g, x, y);
  }
  
  /**
   * Set the alignment to use in paints.
   */
  public final void setAlignment(int px, int py, int flags) {
    alignment = flags;
  }

}
