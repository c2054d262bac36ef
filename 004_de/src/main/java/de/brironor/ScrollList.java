package de.brironor;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * This layout component displays a vertical list of components.
 * Components are positioned vertically.
 *
 */
public final class ScrollList extends Widget 
  implements Layoutable, Scrollable, KeyListener {
  
  /**
   * The list items, as components sitting in it.
   */
  private Vector items;
  
  /**
   * Total size of the content.
   */
  public int contentHeight;
  /**
   * The width of the widest child.
   */
  private int contentWidth;
  
  /**
   * The scroll position.
   */
  private int scrollX;
  private int scrollY;
  
  /**
   * The visible region in the child array
   */
  private int firstVisible;
  private int lastVisible;
  /**
   * The content y of firstVisible's top edge; paint starts drawing there.
   */
  private int firstVisibleOffset;
  
  /**
   * How far the view is scrolled at every step
   */
  private int scrollStep = defaultScrollStep;
  
  /**
   * Defines how the components are aligned
   */
  public int alignFlags;
  
  /**
   * Scroll step for new lists.
   */
  public static int defaultScrollStep = 12;
  
  private void updateVisibleRange() {
    int offset = 0;
    // find the first child reaching into the view
    firstVisible = 0;
    // The default end is the whole list, used when the children below do not overflow the height.
    lastVisible = items.size();
    int i = 0;
    for (; i < items.size(); i++) {
      Widget child = (Widget)items.elementAt(i);
      // The offset before this child is recorded, so when the loop stops it holds the top of the
      // first visible child.
      this.firstVisibleOffset = offset;
      offset += child.height;
      if (offset > scrollY) {
        this.firstVisible = i;
        break;
      }
    }
    offset = 0;
    // Children after the first visible one are summed; the first one to pass the view height is
    // still included as partly visible.
    for (i = i + 1; i < items.size(); i++) {
      Widget child = (Widget)items.elementAt(i);
      offset += child.height;
      if (offset > height) {
        this.lastVisible = i + 1;
        break;
      }
    }
  }
  
  private void updateContentSize() {
    // recompute boundary
    contentHeight = 0;
    this.contentWidth = 0;
    for (int i = 0; i < items.size(); i++) {
      Widget p = (Widget)items.elementAt(i);
      if (this.contentWidth < p.width) this.contentWidth = p.width;
      contentHeight += p.height;
    }
  }
  
  /**
   * Append an element.
   */
  public final void add(Widget p) {
    if (p != null) items.addElement(p);
    
    // Sizes are recomputed after every add, so a long list costs O(n²) to build.
    updateContentSize();
    updateVisibleRange();
  }
  
  /**
   * Listen for input.
   */
  public final void keyPressed(int c) {
    // Keys map to direction bits: 4 left, 8 right, 2 up, 1 down.
    if (c == Handset.keyLeft || c == Handset.keyDigit4) scroll(4);
    if (c == Handset.keyRight || c == Handset.keyDigit6) scroll(8);
    if (c == Handset.keyUp || c == Handset.keyDigit2) scroll(2);
    if (c == Handset.keyDown || c == Handset.keyDigit8) scroll(1);
  }
  
  public final void keyReleased(int c) {}
  
  public final void keyRepeated(int c) {
    keyPressed(c);
  }
  
  /**
   * Initialize containers and movement constants.
   */
  public ScrollList(int width, int height) {
    this.width = width;
    this.height = height;
    items = new Vector(32, 32);
    scrollStep = 12;
    alignFlags = Graphics.TOP | Graphics.LEFT;
  }
  
  private void setScroll(int x, int y) {
    this.scrollX = x;
    scrollY = y;
    
    // actual scroll range
    if (this.scrollX > contentWidth - width) this.scrollX = contentWidth - width;
    if (this.scrollX < 0) this.scrollX = 0;
    
    // When the content is smaller than the view, the maximum is negative and the next check puts
    // it back to 0.
    if (scrollY > contentHeight - height) scrollY = contentHeight - height;
    if (scrollY < 0) scrollY = 0;
    updateVisibleRange();
  }
  
  /**
   * Lay out all elements and reset the scroll position.
   */
  public final void layout() {
    for (int i = 0; i < items.size(); i++) {
      Widget m = (Widget)items.elementAt(i);
      m.layout();
    }
    
    // Scroll is clamped against the old content size, and the range is computed again after the
    // sizes are updated.
    setScroll(0, 0);
    updateContentSize();
    updateVisibleRange();
  }
  
  /**
   * Paint all visible components to the screen.
   */
  public final void paint(Graphics g) {
    // Children are drawn at content coordinates, and the translate by minus scroll shifts them
    // into the view.
    int y = this.firstVisibleOffset;
    
    int cx = g.getClipX();
    int cy = g.getClipY();
    int cw = g.getClipWidth();
    int ch = g.getClipHeight();
    
    // Clipping to the list box hides partly scrolled children; the caller's clip is restored
    // afterwards.
    g.setClip(0, 0, width, height);
    g.translate(-this.scrollX, -scrollY);
    for (int i = this.firstVisible; i < this.lastVisible; i++) {
      Widget p = (Widget)items.elementAt(i);
      switch (alignFlags & (Graphics.LEFT | Graphics.RIGHT | Graphics.HCENTER)) {
      case Graphics.HCENTER:
        p.paintAligned(g, width / 2, y, Graphics.TOP | Graphics.HCENTER);
        break;
      case Graphics.RIGHT:
        p.paintAligned(g, width, y, Graphics.TOP | Graphics.RIGHT);
        break;
      default:
        p.paintAligned(g, 0, y, Graphics.TOP | Graphics.LEFT);
        break;
      }
      y += p.height;
    }
    g.translate(this.scrollX, scrollY);
    g.setClip(cx, cy, cw, ch);
    if (Widget.debug) {
      g.setFont(Handset.mediumPlainFont);
      g.setColor(0xffff00);
      g.drawString(this.firstVisible + " - " + this.lastVisible, this.width / 2, this.height / 2, Graphics.TOP | Graphics.HCENTER);
    }
  }
  
  public final int getScrollX() {
    return this.scrollX;
  }
  
  public final int getScrollY() {
    return scrollY;
  }
  
  public final int getContentWidth() {
    return this.contentWidth;
  }
  
  public final int getContentHeight() {
    return contentHeight;
  }
  
  public final int getWidth() {
    return this.width;
  }
  
  public final int getHeight() {
    return this.height;
  }
  
  /**
   * Move the viewport position and update visible range.
   */
  private void scroll(int directions) {
    // Bits can be combined; when both opposite bits are set, the moves cancel out.
    if ((directions & 4) != 0) { // left
      scrollX -= scrollStep;
    }
    if ((directions & 8) != 0) { // right
      scrollX += scrollStep;
    }
    if ((directions & 1) != 0) { // down
      scrollY += scrollStep;
    }
    if ((directions & 2) != 0) { // up
      scrollY -= scrollStep;
    }
    if (this.scrollX > this.contentWidth - width) this.scrollX = this.contentWidth - width;
    if (this.scrollX < 0) this.scrollX = 0;
    if (scrollY > contentHeight - height) scrollY = contentHeight - height;
    if (scrollY < 0) scrollY = 0;
    updateVisibleRange();
  }
  
}
