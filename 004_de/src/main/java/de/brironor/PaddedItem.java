package de.brironor;

import javax.microedition.lcdui.Graphics;

/**
 * Respect margins around the embedded component. 
 */
public final class PaddedItem extends FocusableItem {
  
  /**
   * The wrapped component.
   */
  private Widget content;
  
  /**
   * The minimum width/height.
   */
  private int minWidth;
  private int minHeight;
  
  /**
   * How are we aligning the content?
   */
  private int alignment = Graphics.TOP | Graphics.LEFT;
  
  /**
   * Initialize.
   */
  public PaddedItem(Widget content, int minWidth, int minHeight) {
    super();
    if (content == null) {
      throw new IllegalArgumentException("Pad(...): content must not be null");
    }
    this.content = content;
    this.minWidth = minWidth;
    this.minHeight = minHeight;
    layout();
  }
  
  /**
   * Draw the embedded component according to the alignment.
   */
  public final void paint(Graphics g) {
    int dy = 0;
    // The offset is the anchor point inside this item's own box, so the content lands at the
    // matching edge or centre.
    if ((alignment & Graphics.VCENTER) == Graphics.VCENTER) dy = height / 2;
    // If both BOTTOM and VCENTER are set, BOTTOM wins because it is checked last.
    if ((alignment & Graphics.BOTTOM) == Graphics.BOTTOM) dy = height;
    
    int dx = 0;
    if ((alignment & Graphics.HCENTER) == Graphics.HCENTER) dx = width / 2;
    if ((alignment & Graphics.RIGHT) == Graphics.RIGHT) dx = width;
    
    content.paintAligned(g, dx, dy, alignment);
  }
  
  /**
   * Expand to match the content, but never be smaller than requested.
   */
  public final void layout() {
    // The content's current size is read before it is laid out again, so a layout that changes its
    // size only shows up on the next call.
    this.width  = Math.max(this.minWidth, this.content.width);
    this.height = Math.max(this.minHeight, this.content.height);
    if (this.content instanceof Layoutable) {
      this.content.layout();
    }
  }
  
  public final void fireAction() {
    super.fireAction();
    // Actions and selection are also forwarded to the wrapped content when it can take focus.
    if (content instanceof FocusableItem) {
      ((FocusableItem)content).fireAction();
    }
  }
  
  public final void setSelected(boolean b) {
    super.setSelected(b);
    if (content instanceof FocusableItem) {
      ((FocusableItem)content).setSelected(b);
    }
  }
  
}
