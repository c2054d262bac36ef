package de.dravorio;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MenuItem extends LocalizedLabel {
    public LetterCell normalIcon;
    public LetterCell enabledIcon;
    public LetterCell focusedIcon;
    /**
     * Defaults used before registerFonts replaces them with the registered menu styles.
     */
    public static LetterCell focusedStyle = new FontRenderer(new CharGlyph("/main_focused.png", '!', 'ü', 0xFFFFFF, Font.getDefaultFont()), 0);
    public static LetterCell enabledStyle = new FontRenderer(new CharGlyph("/main_enabled.png", '!', 'ü', 0x00000, Font.getDefaultFont()), 0);

    public MenuItem(String labelText) {
        super(labelText);
        normalIcon = null;
        enabledIcon = enabledStyle;
        focusedIcon = focusedStyle;
        layout();
    }

    public final void layout() {
        super.layout();
        // Size comes from the focused style plus a one-pixel border on each side, matching the
        // drawing offset of 1,1.
        width = focusedIcon.getStringWidth(text) + 2;
        height = focusedIcon.getHeight() + 2;
    }

    public final void paint(Graphics graphics) {
        LetterCell icon;

        if (enabled) {
            if (selected) {
                // A state with no style draws nothing rather than falling back to another style.
                if (focusedIcon == null) {
                    return;
                }
                icon = focusedIcon;
            } else {
                if (enabledIcon == null) {
                    return;
                }
                icon = enabledIcon;
            }
        } else {
            if (normalIcon == null) {
                return;
            }
            icon = normalIcon;
        }
        icon.drawString(graphics, text, 1, 1, 0);
    }
}
