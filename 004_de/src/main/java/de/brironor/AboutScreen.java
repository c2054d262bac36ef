package de.brironor;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * This screen shows the application's name, version and company information.
 */
public final class AboutScreen extends GameScreen implements KeyListener {
  
  public BorderFrame view = null;
  public ScrollList content = null;
  public ScrollArrow upArrow = null;
  public ScrollArrow downArrow = null;
  
  private int contentY = 0;
  
  /**
   * Create content on entry.
   */
  public final void onEnter() {
    try {
      loadMenuBar();
      
      upArrow = new ScrollArrow(null, 0);
      downArrow = new ScrollArrow(null, 1);
      
      // Height left below the menu bar.
      areaHeight = canvas.getHeight() - (menuBar != null ? menuBar.getHeight() + marginY : 0);
      // The frame's top sits below the menu bar and its margin, leaving room for the up arrow and
      // two spacings. For example, a 20 px bar, marginY 4, an 8 px arrow and spacing 2 give 20 + 4
      // + 8 + 4 = 36.
      contentY = (menuBar != null ? menuBar.getHeight() + marginY : 0) + upArrow.height + 2 * spacing;
      
      Font labelFont = Theme.getSecondaryFont();
      
      // The list is 80% of the canvas width, which is why paint places it at width/10 to centre
      // it. Its height is the area left after one secondary-font line, both arrows and four
      // spacings. A 240 px wide canvas gives a 192 px wide list.
      content = new ScrollList(8 * canvas.getWidth() / 10, areaHeight - Theme.getSecondaryFont().getHeight() - upArrow.height - downArrow.height - 4 * spacing);
      content.alignFlags = Graphics.TOP | Graphics.HCENTER;
      upArrow.target = content;
      downArrow.target = content;
      
      content.add(new Spacer(Theme.getFontHeight() / 2));
      content.add(new TextBlock(
            midlet.getAppProperty("MIDlet-Name"),
            labelFont, content.width, 0, Graphics.HCENTER));
      {
        StringBuffer s = new StringBuffer("v. ");
        s.append(midlet.getAppProperty("MIDlet-Version"));
        content.add(new TextBlock(
            s.toString(),
            labelFont, content.width, 0, Graphics.HCENTER));
      }
      content.add(new Spacer(Theme.getFontHeight()));
      content.add(new TextBlock(Localizer.localize("ABOUT_TEXT_COPYRIGHT"), labelFont, content.width, 0, Graphics.HCENTER));
      content.add(new Spacer(Theme.getFontHeight() / 2));
      content.add(new ImageSprite("/about.png"));
      content.add(new Spacer(Theme.getFontHeight() / 2));
      content.add(new TextBlock(Localizer.localize("ABOUT_TEXT_COMPANY"), labelFont, content.width, 0, Graphics.HCENTER));
      content.add(new TextBlock(Localizer.localize("ABOUT_TEXT_GMBH"), labelFont, content.width, 0, Graphics.HCENTER));
      content.add(new Spacer(Theme.getFontHeight() / 2));
      {
        String t = Localizer.localize("ABOUT_TEXT_WEB");
        // A web text wider than the list loses its first four characters. If it is still too wide,
        // the check below leaves it out altogether.
        if (labelFont.stringWidth(t) >= content.width) {
          t = t.substring(4);
        }
        if (labelFont.stringWidth(t) <= content.width) {
          content.add(new TextBlock(t, Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_UNDERLINED, Font.SIZE_SMALL),
              content.width, Theme.outlineColor, Graphics.HCENTER));
        }
      }
      content.add(new Spacer(Theme.getFontHeight()));
      
      ScrollBar scrollBar = new ScrollBar(content, canvas.getWidth() / 40, content.height, 0);
      Widget ui = content;
      // The scroll bar is only attached when the content is at least as tall as the list;
      // otherwise the bare list is framed.
      if (content.contentHeight >= content.height) {
        ui = new TwoPane(content, scrollBar);
      }
      view = new BorderFrame(ui);
      view.currentFocusFillColor = Theme.unselectedColor;
      view.currentFocusBorderColor = 0x000000;
    }
    catch (Exception e) {
    }
    
    // Set outside the try, so the back label appears even when building the content threw.
    rightLabel = Localizer.localize("BACK");
  }
  
  public final void onExit() {
    upArrow = null;
    downArrow = null;
    view = null;
    content = null;
  }
  
  /**
   * Draw the screen.
   */
  public final void paint(Graphics g) {
    paintBackground(g);
    
    if (menuBar != null) {
      g.drawImage(menuBar, centerX, marginY, Graphics.TOP | Graphics.HCENTER);
    }
    
    // Paint and input both lock on the view; if onEnter failed before creating it, only the
    // background and the back label are drawn.
    if (view == null) {
      return;
    }
    synchronized(view) {
      view.paintAt(g, canvas.getWidth() / 10, contentY);
    }
    // The up arrow's bottom edge and the down arrow's top edge sit one spacing away from the
    // frame, so both follow view.height.
    upArrow.paintAligned(g, canvas.getWidth() / 2, contentY - spacing, Graphics.BOTTOM | Graphics.HCENTER);
    downArrow.paintAligned(g, canvas.getWidth() / 2, contentY + view.height + spacing, Graphics.TOP | Graphics.HCENTER);
  }
  
  /**
   * Listen for input.
   */
  public final void keyPressed(int c)  {
    // Leaving through the right soft key never touches the view.
    if (c == Handset.softRightKey) {
      setScreenByName("mainmenu");
    }
    else {
      synchronized(view) {
        view.keyPressed(c);
      }
    }
  }
  
  /**
   * Repeats count as presses, so holding a direction keeps the list scrolling.
   */
  public final void keyRepeated(int c) {
    keyPressed(c);
  }
  
  public final void keyReleased(int c) {}
}
