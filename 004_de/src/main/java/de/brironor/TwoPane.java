/*
 * Lays out two widgets side by side as one focusable item. The width is both widths plus the gap
 * and the height is the taller child. The first child is drawn from the left edge and the second
 * is right-aligned to the right edge, so the gap falls between them. Key events, fireAction and
 * setSelected are forwarded to each child that implements the matching interface. The constructor
 * runs layout, which reads both children, so both must be given.
 */
package de.brironor;

import javax.microedition.lcdui.Graphics;

/**
 * Place two widgets next to each other, horizontally, within one focusable component.
 */
public final class TwoPane extends FocusableItem implements KeyListener {

  /**
   * The components being displayed.
   */
  public Widget first;
  public Widget second;
  
  /**
   * Vertical alignment of the two components.
   */
  public int alignment;
  
  /**
   * The gap between them.
   */
  public int gap = 0;
  
  /**
   * Initialize.
   */
  public TwoPane(Widget first, Widget second) {
    this(first, second, 0);
  }
  
  /**
   * Initialize.
   */
  public TwoPane(Widget first, Widget second, int gap) {
    super();
    this.gap = gap;
    this.first = first;
    this.second = second;
    // The size is ready as soon as the item is built, so containers can read width and height
    // straight away.
    layout();
  }
  
  /**
   * Paint everything.
   */
  public final void paint(Graphics g) {
    // The alignment starts at 0, which matches no case and falls through to top alignment.
    switch (alignment & (Graphics.TOP | Graphics.VCENTER | Graphics.BOTTOM)) {
    case Graphics.VCENTER:
      first.paintAligned(g, 0, height / 2, Graphics.VCENTER | Graphics.LEFT);
      second.paintAligned(g, width, height / 2, Graphics.VCENTER | Graphics.RIGHT);
      break;
    case Graphics.BOTTOM:
      first.paintAligned(g, 0, height / 2, Graphics.BOTTOM | Graphics.LEFT);
      second.paintAligned(g, width, height / 2, Graphics.BOTTOM | Graphics.RIGHT);
      break;
    default:
      first.paintAligned(g, 0, 0, Graphics.TOP | Graphics.LEFT);
      // For example, children 16 and 60 px wide with gap 4 make the item 80 wide, and the second
      // child spans x 20 to 80.
      second.paintAligned(g, width, 0, Graphics.TOP | Graphics.RIGHT);
      break;
    }
    
  }
  
  /**
   * Delegate input to embedded components.
   */
  public final void keyPressed(int c) {
    // Each child gets the key only if it is non-null and a KeyListener, and the first always
    // before the second.
    if (this.first != null && this.first instanceof KeyListener) {
      ((KeyListener)this.first).keyPressed(c);
    }
    if (this.second != null && this.second instanceof KeyListener) {
      ((KeyListener)this.second).keyPressed(c);
    }
  }
  
  public final void keyReleased(int c) {
    if (this.first != null && this.first instanceof KeyListener) {
      ((KeyListener)this.first).keyReleased(c);
    }
    if (this.second != null && this.second instanceof KeyListener) {
      ((KeyListener)this.second).keyReleased(c);
    }
  }
  
  public final void keyRepeated(int c) {
    if (this.first != null && this.first instanceof KeyListener) {
      ((KeyListener)this.first).keyRepeated(c);
    }
    if (this.second != null && this.second instanceof KeyListener) {
      ((KeyListener)this.second).keyRepeated(c);
    }
  }

  /**
   * Calculate preferred size.
   */
  public final void layout() {
    // The children are laid out first so the sums below use their current sizes.
    this.first.layout();
    this.second.layout();
    this.width = this.first.width + this.second.width + gap;
    this.height = Math.max(this.first.height, this.second.height);
  }
  
  public final void fireAction() {
    // This item's own action runs before either child's.
    super.fireAction();
    if (first instanceof FocusableItem) {
      ((FocusableItem)first).fireAction();
    }
    if (second instanceof FocusableItem) {
      ((FocusableItem)second).fireAction();
    }
  }
  
  public final void setSelected(boolean b) {
    // Selection is mirrored onto the children so they draw their own selected look.
    super.setSelected(b);
    if (first instanceof FocusableItem) {
      ((FocusableItem)first).setSelected(b);
    }
    if (second instanceof FocusableItem) {
      ((FocusableItem)second).setSelected(b);
    }
  }
  
}
