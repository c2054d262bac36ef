/*
 * Describes a glyph strip image for the characters startChar to endChar. If the image fails to
 * load, it keeps the given font to draw with instead, and the font field is set only when loading
 * fails.
 */
package de.ui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class CharGlyph {
    public final Image image;
    public final Font font;
    public final char startChar;
    public final char endChar;
    public final int color;
    public final int ascent;

    // Uses the glyph image if it loads, otherwise falls back to the given font
    public CharGlyph(String imagePath, char first, char last, int color, Font font) {
        Image glyphImage = null;
        Font fallbackFont = null;
        try {
        	glyphImage = Utility.loadImage(imagePath);
        }
        catch (Throwable ex) {
            fallbackFont = font;
        }
        this.image = glyphImage;
        this.font = fallbackFont;
        this.startChar = first;
        this.endChar = last;
        this.color = color;
        // With an image the ascent is four fifths of its height, e.g. 20 px gives 16; otherwise it
        // is the font's baseline position.
        this.ascent = (this.image != null ? 4 * this.image.getHeight() / 5 : font.getBaselinePosition());
    }
}
