package de.brironor;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text item drawn with an optional offset shadow pass and an optional eight-direction outline
 * pass, then the text itself at (1,1).
 */
public final class OutlinedText extends LocalizedItem {

    /**
     * Instance colors are copied from the statics at construction, so changing a static affects
     * only items created afterwards.
     */
    public Font font = defaultFont;
    public int textColor = grayColor;
    public int shadowColor = darkGrayColor;
    public int glowColor = whiteColor;
    public int focusedTextColor = lightGrayColor;
    public int focusedShadowColor = focusedShadowDefault;
    public int focusedGlowColor = focusedGlowDefault;
    public int selectedTextColor = highlightYellow;
    public int selectedShadowColor = errorShadowColor;
    public int selectedGlowColor = selectedGlowDefault;
    public int shadowOffsetX = defaultShadowOffsetX;
    public int shadowOffsetY = defaultShadowOffsetY;

    // A color of -1 disables the corresponding outline or shadow pass.
    public static Font defaultFont = Font.getDefaultFont();
    public static int grayColor = 0x808080;
    public static int darkGrayColor = 0x404040;
    public static int whiteColor = -1;
    public static int lightGrayColor = 0xC0C0C0;
    public static int focusedShadowDefault = -1;
    public static int focusedGlowDefault = -1;
    public static int highlightYellow = 0xFFFF00;
    public static int errorShadowColor = 0xC00000;
    public static int selectedGlowDefault = -1;
    public static int defaultShadowOffsetX = 2;
    public static int defaultShadowOffsetY = 2;

    /**
     * Builds with a null label and skips layout(), so width and height stay unset.
     */
    private OutlinedText() {
        super(null);
    }

    public OutlinedText(String label) {
        super(label);
        layout();
    }

    /**
     * The 2 extra pixels on each axis hold the one-pixel outline on every side of text drawn at
     * (1,1).
     */
    public final void layout() {
        super.layout();
        width = font.stringWidth(text) + 2;
        height = font.getHeight() + 2;
    }

    /**
     * Eight copies around (1,1) form a one-pixel ring; drawn before the text so the text covers
     * the middle.
     */
    private void drawOutline(Graphics g, int color) {
        g.setColor(color);
        g.drawString(text, 1, 0, Graphics.TOP | Graphics.LEFT);
        g.drawString(text, 1, 2, Graphics.TOP | Graphics.LEFT);
        g.drawString(text, 2, 0, Graphics.TOP | Graphics.LEFT);
        g.drawString(text, 2, 2, Graphics.TOP | Graphics.LEFT);
        g.drawString(text, 2, 1, Graphics.TOP | Graphics.LEFT);
        g.drawString(text, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawString(text, 0, 2, Graphics.TOP | Graphics.LEFT);
        g.drawString(text, 0, 1, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Offset is added to the text origin (1,1); the default offsets of 2 put the shadow outside
     * the width and height set by layout().
     */
    private void drawShadow(Graphics g, int color) {
        g.setColor(color);
        g.drawString(text, 1 + shadowOffsetX, 1 + shadowOffsetY, Graphics.TOP | Graphics.LEFT);
    }

    public final void paint(Graphics g) {
        int color;

        g.setFont(font);

        // Disabled items use the plain colors, enabled unselected ones the focused set, and
        // selected ones the selected set.
        if (enabled) {
            if (selected) {
                // Shadow first, then outline, so the outline is painted over the shadow.
                if (selectedGlowColor != -1) {
                    drawShadow(g, selectedGlowColor);
                }
                if (selectedShadowColor != -1) {
                    drawOutline(g, selectedShadowColor);
                }
                color = selectedTextColor;
            } else {
                if (focusedGlowColor != -1) {
                    drawShadow(g, focusedGlowColor);
                }
                if (focusedShadowColor != -1) {
                    drawOutline(g, focusedShadowColor);
                }
                color = focusedTextColor;
            }
        } else {
            if (glowColor != -1) {
                drawShadow(g, glowColor);
            }
            if (shadowColor != -1) {
                drawOutline(g, shadowColor);
            }
            color = textColor;
        }

        // Text goes last so neither pass covers it.
        g.setColor(color);
        g.drawString(text, 1, 1, Graphics.TOP | Graphics.LEFT);
    }
}
