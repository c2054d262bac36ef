/*
 * Draws a one-line label in one of three color sets chosen by the enabled and selected flags, with
 * an optional drop shadow and an optional one-pixel outline beneath the text. Each instance copies
 * the static defaults when it is built, so themes must set the statics before creating labels. The
 * text sits one pixel in from the top-left corner so the outline fits within the laid-out size.
 */
package de.brironor;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class OutlinedText extends LocalizedItem {

    /**
     * Per-instance colors start from the statics below; changing a static later leaves existing
     * labels as they are.
     */
    public Font font = defaultFont;
    public int disabledTextColor = defaultDisabledTextColor;
    public int disabledOutlineColor = defaultDisabledOutlineColor;
    public int disabledShadowColor = defaultDisabledShadowColor;
    public int enabledTextColor = defaultEnabledTextColor;
    public int enabledOutlineColor = defaultEnabledOutlineColor;
    public int enabledShadowColor = defaultEnabledShadowColor;
    public int selectedTextColor = defaultSelectedTextColor;
    public int selectedOutlineColor = defaultSelectedOutlineColor;
    public int selectedShadowColor = defaultSelectedShadowColor;
    public int shadowOffsetX = defaultShadowOffsetX;
    public int shadowOffsetY = defaultShadowOffsetY;

    // A color of -1 disables the corresponding outline or shadow pass.
    public static Font defaultFont = Font.getDefaultFont();
    public static int defaultDisabledTextColor = 0x808080;
    public static int defaultDisabledOutlineColor = 0x404040;
    public static int defaultDisabledShadowColor = -1;
    public static int defaultEnabledTextColor = 0xC0C0C0;
    public static int defaultEnabledOutlineColor = -1;
    public static int defaultEnabledShadowColor = -1;
    public static int defaultSelectedTextColor = 0xFFFF00;
    public static int defaultSelectedOutlineColor = 0xC00000;
    public static int defaultSelectedShadowColor = -1;
    public static int defaultShadowOffsetX = 2;
    public static int defaultShadowOffsetY = 2;

    private OutlinedText() {
        super(null);
    }

    public OutlinedText(String label) {
        super(label);
        layout();
    }

    public final void layout() {
        super.layout();
        // One pixel of outline on each side: a string 50 pixels wide yields a width of 52.
        width = font.stringWidth(text) + 2;
        height = font.getHeight() + 2;
    }

    private void drawOutline(Graphics g, int color) {
        g.setColor(color);
        // Eight copies at offsets 0 to 2 around the text position (1, 1) form the outline.
        g.drawString(text, 1, 0, Graphics.TOP | Graphics.LEFT);
        g.drawString(text, 1, 2, Graphics.TOP | Graphics.LEFT);
        g.drawString(text, 2, 0, Graphics.TOP | Graphics.LEFT);
        g.drawString(text, 2, 2, Graphics.TOP | Graphics.LEFT);
        g.drawString(text, 2, 1, Graphics.TOP | Graphics.LEFT);
        g.drawString(text, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawString(text, 0, 2, Graphics.TOP | Graphics.LEFT);
        g.drawString(text, 0, 1, Graphics.TOP | Graphics.LEFT);
    }

    private void drawShadow(Graphics g, int color) {
        g.setColor(color);
        // Offset from the text position, so the default of 2 puts the shadow at (3, 3).
        g.drawString(text, 1 + shadowOffsetX, 1 + shadowOffsetY, Graphics.TOP | Graphics.LEFT);
    }

    public final void paint(Graphics g) {
        int color;

        g.setFont(font);

        // Disabled items use the disabled colors, enabled unselected ones the enabled set, and
        // selected ones the selected set.
        if (enabled) {
            // Shadow is drawn before outline and outline before text, so each later pass covers
            // the earlier one.
            if (selected) {
                if (selectedShadowColor != -1) {
                    drawShadow(g, selectedShadowColor);
                }
                if (selectedOutlineColor != -1) {
                    drawOutline(g, selectedOutlineColor);
                }
                color = selectedTextColor;
            } else {
                if (enabledShadowColor != -1) {
                    drawShadow(g, enabledShadowColor);
                }
                if (enabledOutlineColor != -1) {
                    drawOutline(g, enabledOutlineColor);
                }
                color = enabledTextColor;
            }
        } else {
            if (disabledShadowColor != -1) {
                drawShadow(g, disabledShadowColor);
            }
            if (disabledOutlineColor != -1) {
                drawOutline(g, disabledOutlineColor);
            }
            color = disabledTextColor;
        }

        g.setColor(color);
        // Drawn last at (1, 1), the center of the eight outline copies.
        g.drawString(text, 1, 1, Graphics.TOP | Graphics.LEFT);
    }
}
