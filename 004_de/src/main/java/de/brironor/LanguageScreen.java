/*
 * Lets the user pick a language, with one menu row per locale listed in the config as locale0,
 * locale1 and so on. Each row is a flag image beside the language name taken from the config,
 * padded to a common width. Selecting a row loads that locale's properties file through Localizer
 * and records the row index for currentLocale. It then moves to "settings", or to "sound" while
 * splashDone is false. The locale and image lists are static. Images load lazily and are cleared
 * in onExit, so they reload on the next entry. splashDone decides whether the menu bar and back
 * label are used.
 */
package de.brironor;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This screen lets the user select a language/locale.
 */
public final class LanguageScreen extends GameScreen implements KeyListener, SelectListener {

  /**
   * List of defined locales and what their flags look like.
   */
  public static Vector locales = null;
  public static Vector images = null;
  
  private static int localeIndex = 0;
  
  private Image firstImage = null;
  
  /**
   * All components are defined here.
   */
  private MenuList menu = null;
  public ScrollArrow upArrow = null;
  public ScrollArrow downArrow = null;
  
  /**
   * Create components.
   */
  public final void onEnter() {
    try {
      // loadImages also loads the locale list when it is still null, so locales is filled before
      // the loops below.
      loadImages("/");
      
      // After the splash the menu sits below the menu bar and its margin; before it, the menu uses
      // the full canvas height.
      if (splashDone) {
        loadMenuBar();
        areaHeight = (menuBar != null) ? (canvas.getHeight() - menuBar.getHeight()) : (canvas.getHeight());
        areaHeight = areaHeight - marginY;
      }
      else {
        areaHeight = canvas.getHeight();
      }
      
      upArrow = new ScrollArrow(null, 0);
      downArrow = new ScrollArrow(null, 1);
      
      // The menu height is the area minus one secondary-font line, both arrows and two spacings.
      menu = new MenuList(areaHeight - Theme.getSecondaryFont().getHeight() - upArrow.height - downArrow.height - 2 * spacing);
      menu.alignment = Graphics.VCENTER | Graphics.LEFT;
      upArrow.target = menu;
      downArrow.target = menu;
      
      // This static colour is shared by every BorderFrame, not just the ones built here.
      BorderFrame.selectedBorderColor = Theme.selectedColor;
      
      firstImage = (Image)images.elementAt(0);
      int stringWidth = 0;
      // find the widest language name so all items share one width
      for (int i = 0; i < locales.size(); i++) {
        // Each locale code is a config key whose value is the language name shown in the row.
        char[] c = Handset.config.getProperty((String)locales.elementAt(i)).toCharArray();
        int tagWidth = OutlinedText.defaultFont.charsWidth(c, 0, c.length);
        if (stringWidth < tagWidth) stringWidth = tagWidth;
      }
      
      for (int i = 0; i < locales.size(); i++) {
        OutlinedText tag = new OutlinedText(Handset.config.getProperty((String)locales.elementAt(i)));
        tag.tag = locales.elementAt(i);
        // Registering this screen makes onSelect receive the row's tag, which is its locale code.
        tag.setListener(this, 1);
        Widget tagComp = new TwoPane(
            new ImageSprite((Image)images.elementAt(i)),
            tag, 4);
        // Rows are padded to the 4 px gap plus the first flag's width plus the widest name, so
        // they line up. For example, a 16 px flag and a 60 px name give 80.
        PaddedItem item = new PaddedItem(tagComp, 4 + firstImage.getWidth() + stringWidth, 0);
        menu.addItem(new BorderFrame(item));
      }
      // The row matching the device locale starts out highlighted.
      menu.setSelected(findSystemLocale());

    }
    catch (Exception e) {
    }
    
    startTime = System.currentTimeMillis();
    if (splashDone) {
      rightLabel = Localizer.localize("BACK");
    }
  }
  
  public final void onExit() {
    menuBar = null;
    upArrow = null;
    downArrow = null;
    menu = null;
    firstImage = null;
    images = null;
  }
  
  /**
   * Draw the menu.
   */
  public final void paint(Graphics g) {
    paintBackground(g);
    if (menuBar != null) {
      g.drawImage(menuBar, centerX, marginY, Graphics.TOP | Graphics.HCENTER);
      // The menu is centred in the area below the bar. For example, a 320 px canvas with
      // areaHeight 280 gives y = 320 - 140 = 180.
      menu.paintAligned(g, canvas.getWidth() / 2, canvas.getHeight() - areaHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
      upArrow.paintAligned(g, canvas.getWidth() / 2, canvas.getHeight() - areaHeight / 2 - menu.height / 2 - spacing, Graphics.BOTTOM | Graphics.HCENTER);
      downArrow.paintAligned(g, canvas.getWidth() / 2, canvas.getHeight() - areaHeight / 2 + menu.height / 2 + spacing, Graphics.TOP | Graphics.HCENTER);
    }
    else {
      menu.paintAligned(g, canvas.getWidth() / 2, canvas.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
      upArrow.paintAligned(g, canvas.getWidth() / 2, canvas.getHeight() / 2 - menu.height / 2 - spacing, Graphics.BOTTOM | Graphics.HCENTER);
      downArrow.paintAligned(g, canvas.getWidth() / 2, canvas.getHeight() / 2 + menu.height / 2 + spacing, Graphics.TOP | Graphics.HCENTER);
    }
      
    // The left label is read from the "select_" plus code config key on every paint, so it follows
    // the highlighted row.
    leftLabel = Handset.config.getProperty("select_" + locales.elementAt(menu.getSelected()));
  }
  
  /**
   * Listen for input.
   */
  public final void keyPressed(int c)  {
    if (c == Handset.softRightKey) {
      // Before the splash is done the right soft key does nothing.
      if (splashDone) {
        setScreenByName("settings");
      }
    }
    else {
      menu.keyPressed(c); 
    }
  }
  
  public final void keyRepeated(int c) {
    keyPressed(c);
  }
  
  public final void keyReleased(int c) {}
  
  /**
   * Apply whatever was selected.
   */
  public final void onSelect(FocusableItem component) {
    String localeName = (String)component.tag;
    // A failed load is ignored; the index is still recorded and the screen still changes.
    try {
      Localizer.load("/locale_" + localeName + ".properties");
    }
    catch (Exception e) {}
    setSelectedIndex(menu.getSelected());
    setScreenByName(splashDone ? "settings" : "sound");
  }
  
  /**
   * Load the locales list.
   */
  public static void loadLocales() {
    locales =new Vector();
    String locale = null;
    try {
      // Reading stops at the first missing index, so any locale after a gap in the numbering is
      // never listed.
      for (int i = 0; (locale = Handset.config.getProperty("locale"+i)) != null; i++) {
        locales.addElement(locale);
      }
    }
    catch (Exception ex) {}
  }
 
  /**
   * Load the flag images of all locales.
   */
  private static void loadImages(String path) {
    // Images load only while the list is null.
    if (images == null) {
      try {
        images = new Vector();
        if (locales == null) LanguageScreen.loadLocales();
        for (int i = 0; i < locales.size(); i++) {
          String locale = (String)locales.elementAt(i);
          images.addElement(Image.createImage(path + locale + ".png"));
        }
      }
      catch (Exception ex) {}
    }
  }


  private static void setSelectedIndex(int i) {
    localeIndex = i;
  }


  /**
   * Current locale code.
   */
  public static String currentLocale() {
    // Returns "en" when the locales were never loaded; otherwise the code at the recorded index,
    // which starts at 0.
    String localeName = "en";
    if (locales != null) {
      localeName = (String)locales.elementAt(localeIndex);
    }
    return localeName;
  }
  
  private static int findSystemLocale() {
    String system = null;
    if ((system = System.getProperty("microedition.locale")) != null) {
      for (int i = 0; i < locales.size(); i++) {
        // This is a prefix match and the first hit wins; for example, a system locale "de-DE"
        // matches "de". With no match or no system property, row 0 is chosen.
        if (system.startsWith((String)locales.elementAt(i))) {
          return i;
        }
      }
      return 0;
    }
    else {
      return 0;
    }
  }
  
}
