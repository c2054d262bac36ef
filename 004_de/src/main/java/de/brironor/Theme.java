/*
 * Holds the colour values and font choices shared by the screens. Fonts are taken from Handset's
 * fields, and fontHeight follows the last font applied through setPrimaryFont or setSecondaryFont.
 */
package de.brironor;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class Theme
{

    public  static int backgroundColor,
                       accentColor,
                       textColor,
                       dimColor,
                       shadowColor,
                       selectedColor,
                       unselectedColor,
                       outlineColor;

    /**
     * Evaluated when Theme is first used, so Handset.load must have set largeBoldFont by then or
     * getHeight fails.
     */
    private static int                  fontHeight   = getPrimaryFont().getHeight();

    private static final void setFont(Graphics g, Font font)
    {
        g.setFont(font);
        // Fonts set on g directly, as some screens do, leave fontHeight unchanged.
        fontHeight  = font.getHeight();
    }

    public static final void setPrimaryFont(Graphics g)
    {
        setFont(g, getPrimaryFont());
    }

    public static final void setSecondaryFont(Graphics g)
    {
        setFont(g, getSecondaryFont());
    }

    public static final int getFontHeight()
    {
        return fontHeight;
    }

    public static final Font getPrimaryFont()
    {
        return Handset.largeBoldFont;
    }

    public static final Font getSecondaryFont()
    {
        return Handset.smallBoldFont;
    }

    public static final Font getTextFont()
    {
        return Handset.mediumBoldFont;
    }

    /**
     * Text, title and label fonts are all the same medium bold font.
     */
    public static final Font getTitleFont()
    {
        return Handset.mediumBoldFont;
    }

    public static final Font getLabelFont()
    {
        return Handset.mediumBoldFont;
    }
    
    /**
     * Runs after fontHeight's initializer, since static initializers run in textual order.
     */
    static
    {
        backgroundColor = 0x1A1A19; // a dark grey

        accentColor     = 0xFF0000; // bright red
        textColor       = 0xFFFFFF; // white

        dimColor        = 0xCCCCCC;
        shadowColor     = 0x000000;

        selectedColor   = 0xFF0000; // bright red
        unselectedColor = 0xCCCCCC; // light grey

        outlineColor    = 0x000000;
    }
}
