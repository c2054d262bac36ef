/*
 * Menu label that sizes itself for its focused style and paints its text in a style chosen by its
 * enabled and selected state; a state whose style is null paints nothing.
 */
package de.dravorio;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MenuItem extends LocalizedLabel {
    public TextStyle disabledStyle;
    public TextStyle normalStyle;
    public TextStyle selectedStyle;
    /**
     * These class-wide defaults are replaced by Screen.registerFonts. Each item copies them when
     * constructed, so items built earlier keep the old styles.
     */
    public static TextStyle focusedStyle = new FontRenderer(new GlyphSheet("/main_focused.png", '!', 'ü', 0xFFFFFF, Font.getDefaultFont()), Font.STYLE_PLAIN);
    public static TextStyle enabledStyle = new FontRenderer(new GlyphSheet("/main_enabled.png", '!', 'ü', 0x00000, Font.getDefaultFont()), Font.STYLE_PLAIN);

    public MenuItem(String labelText) {
        super(labelText);
        // Disabled items therefore paint nothing. selectedStyle must be assigned before layout()
        // reads it.
        disabledStyle = null;
        normalStyle = enabledStyle;
        selectedStyle = focusedStyle;
        layout();
    }

    public final void layout() {
        super.layout();
        // Adds one pixel of margin on each side, matching the (1, 1) origin used in paint.
        width = selectedStyle.getStringWidth(text) + 2;
        height = selectedStyle.getHeight() + 2;
    }

    public final void paint(Graphics graphics) {
        TextStyle style;

        if (enabled) {
            if (selected) {
                if (selectedStyle == null) {
                    return;
                }
                style = selectedStyle;
            } else {
                if (normalStyle == null) {
                    return;
                }
                style = normalStyle;
            }
        } else {
            if (disabledStyle == null) {
                return;
            }
            style = disabledStyle;
        }
        style.drawString(graphics, text, 1, 1, 0);
    }
}
