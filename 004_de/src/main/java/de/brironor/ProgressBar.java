package de.brironor;

import javax.microedition.lcdui.Graphics;

/**
 * A progress bar that shows how much work has already been done.
 */
public final class ProgressBar extends Widget {
  private int max;
  public int value;
  private int borderColor;
  private int backgroundColor;
  private int barColor;

  public ProgressBar(int max, int width, int height) {
    // With max of zero or less, paint draws moving stripes instead of a filled bar.
    this.max = max; // a value of zero or less indicates indefinite progress
    this.height = height;
    this.width = width;
    setColors(0xc0c0c0, 0xffffff, 0xf82424);
  }
  
  private ProgressBar() {}
  
  public final void setColors(int border, int background, int bar) {
    this.borderColor = border;
    this.backgroundColor = background;
    this.barColor = bar;
  }
  
  /**
   * Paint the progress bar relative to the top-left coordinates.
   */
  public final void paint(Graphics g) {
    
    // fill
    if (backgroundColor != -1) {
      g.setColor(backgroundColor);
      g.fillRect(0, 0, width, height);
    }
    g.setColor(barColor);
    if (max > 0) {
      // Scaling by 1000 keeps precision in integer maths, e.g. value 3, max 8, width 100:
      // 3000/8=375, 375*100/1000=37 pixels.
      g.fillRect(0, 0, (value * 1000 / max * width) / 1000, height);
    }
    else { // indefinite
      // Stripes are 20 pixels wide with a 40 pixel period and shift one pixel every 75 ms, so one
      // cycle takes 3 s.
      int dx = (int)((System.currentTimeMillis() / 75) % (2 * 20));
      int h = g.getClipHeight();
      int w = g.getClipWidth();
      int x = g.getClipX();
      int y = g.getClipY();
      // Starting at -20 makes a stripe slide in from the left edge; the clip keeps stripes inside
      // the bar.
      for (int i = -20; i + dx <= width; i += (2 * 20)) {
        g.setClip(0, 0, width, height);
        g.fillRect(i + dx, 0, 20, height);
      }
      // Restore the caller's clip, which was saved before the loop changed it.
      g.setClip(x, y, w, h);
    }
    
    // border
    g.setColor(borderColor);
    g.drawRect(0, 0, width - 1, height - 1);
  }
  
  public final void layout() {}
  
  /**
   * Advance value by 1 and return the new value, kept within 0 and max.
   */
  public final int advance() {
    value++;
    // With max of zero or less, value clamps to max and then to 0, so it stays 0 for indefinite
    // bars.
    if (value > max) value = max;
    if (value < 0) value = 0;
    return value;
  }
  
}
