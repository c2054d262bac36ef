package de.velvinex;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws text with a bitmap font, or with a system font where the bitmap font
 * provides one as fallback.
 */
public class TextRenderer {
    /** Font data with glyph image, character range, color and baseline. */
    private BitmapFont font;

    /** Rendering style, a combination of the <code>Font</code> style bits. */
    private int style;

    /** Width of a single glyph in the font image. */
    private int charWidth;

    /** Height of a single glyph. */
    private int lineHeight;

    /** Horizontal advance per character. */
    private int charSpacing;

    /** System font used instead of the bitmap font, maybe <code>null</code>. */
    private Font fallbackFont;

    /** Icon symbol */
    public final static BitmapFont iconFont = new BitmapFont("/fonts/icon.png", '/', 'C', 11, 0xffffff, Handset.fontText);

    /** White font. */
    public final static BitmapFont whiteFont = new BitmapFont("/fonts/white.png", '!', 'ü', 7, 0xffffff, Handset.fontText);

    /** Black font. */
    public final static BitmapFont blackFont = new BitmapFont("/fonts/black.png", '!', 'ü', 7, 0x000000, Handset.fontText);

    /**
     * Creates a renderer for a font with the given style. If the font has a
     * fallback, a system font of that style is used instead.
     */
    public TextRenderer(final BitmapFont font, final int style) {
        // With a fallback font only fallbackFont and font are set; the bitmap metrics stay zero
        // and every method checks the fallback first.
        this.font = font;
        if (font.fallbackFont != null) {
            fallbackFont = Font.getFont(font.fallbackFont.getFace(), style, font.fallbackFont.getSize());
            return;
        }
        this.style = style;
        lineHeight = font.image.getHeight();
        // all glyphs share the width of the image divided by their count
        charWidth = charSpacing = font.image.getWidth() / (font.lastChar - font.firstChar + 1);
        if ((style & Font.STYLE_BOLD) != 0) {
            // Bold draws each glyph twice, one pixel apart, so the advance grows by one.
            charSpacing++;
        }
    }

    /**
     * Indicates the line height.
     *
     * @return  height of a row of characters
     */
    public final int getLineHeight() {
        if (fallbackFont != null) {
            return fallbackFont.getHeight();
        }
        final int height = lineHeight;
        // Underlining is drawn two pixels below the baseline, so the line height grows to fit it.
        return ((style & Font.STYLE_UNDERLINED) != 0) ? Math.max(height, font.baseline + 2) : height;
    }

    /**
     * Determines the width of a single character.
     */
    public int getCharWidth(final char character) {
        if (fallbackFont != null) {
            return fallbackFont.charWidth(character);
        }
        // Italic shifts the upper half one pixel right, which adds one pixel to the width.
        return ((style & Font.STYLE_ITALIC) != 0) ? charSpacing + 1 : charSpacing;
    }

    /**
     * Calculates the width of a text as if it was rendered on this font.
     */
    public int getStringWidth(final String text) {
        if (fallbackFont != null) {
            return fallbackFont.stringWidth(text);
        }
        final int width = text.length() * charSpacing;
        return ((style & Font.STYLE_ITALIC) != 0) ? width + 1 : width;
    }

    /**
     * Draws a character glyph on a graphics context.
     *
     * @param   graphics    the context to draw
     * @param   character   the character, unsupported ones will be ignored
     * @param   x           the horizontal orientation
     * @param   y           the vertical orientation
     * @param   anchor      direction of alignment, a combination of <code>TOP</code>, <code>BOTTOM</code>, <code>LEFT</code>,
     *                      <code>RIGHT</code>, <code>HCENTER</code>, <code>VCENTER</code>, and <code>BASELINE</code>.
     */
    public final void drawChar(final Graphics graphics, final char character, int x, int y, final int anchor) {
        if (fallbackFont != null) {
            graphics.setFont(fallbackFont);
            graphics.setColor(font.color);
            graphics.drawChar(character, x, y, anchor);
            return;
        }
        x = Anchors.alignX(x, getCharWidth(character), anchor);
        y = Anchors.alignFlexible(y, getLineHeight(), font.baseline, anchor);
        if ((style & Font.STYLE_UNDERLINED) != 0) {
            final int old = graphics.getColor();
            graphics.setColor(font.color);
            graphics.drawLine(x, y + font.baseline + 2, x + getCharWidth(character), y + font.baseline + 2);
            graphics.setColor(old);
        }
        // The position is already aligned, so the glyph is drawn with anchor 0, the top left.
        drawGlyph(graphics, character, x, y, 0);
    }

    /**
     * Draws a string on a graphics context.
     *
     * @param   graphics    the context to draw
     * @param   text        the text, unsupported characters leave gaps
     * @param   x           the horizontal orientation
     * @param   y           the vertical orientation
     * @param   anchor      direction of alignment, a combination of <code>TOP</code>, <code>BOTTOM</code>, <code>LEFT</code>,
     *                      <code>RIGHT</code>, <code>HCENTER</code>, <code>VCENTER</code>, and <code>BASELINE</code>.
     */
    public void drawString(final Graphics graphics, final String text, int x, int y, final int anchor) {
        if (fallbackFont != null) {
            graphics.setFont(fallbackFont);
            graphics.setColor(font.color);
            // A system font needs a vertical anchor; none means top, as for the bitmap font.
            graphics.drawString(text, x, y, (anchor & (Graphics.TOP | Graphics.BOTTOM | Graphics.BASELINE)) == 0 ? anchor | Graphics.TOP : anchor);
            return;
        }
        x = Anchors.alignX(x, getStringWidth(text), anchor);
        y = Anchors.alignFlexible(y, getLineHeight(), font.baseline, anchor);
        if ((style & Font.STYLE_UNDERLINED) != 0) {
            final int old = graphics.getColor();
            graphics.setColor(font.color);
            graphics.drawLine(x, y + font.baseline + 2, x + getStringWidth(text), y + font.baseline + 2);
            graphics.setColor(old);
        }
        for (int i = 0; i < text.length(); i++) {
            drawGlyph(graphics, text.charAt(i), x, y, 0);
            x += charSpacing;
        }
    }

    /**
     * Draws a single alphabetic or special character.
     *
     * @param   graphics    the context to draw
     * @param   character   the character, unsupported ones will be ignored
     * @param   x           the horizontal orientation
     * @param   y           the vertical orientation
     * @param   anchor      direction of alignment, a combination of <code>TOP</code>, <code>BOTTOM</code>, <code>LEFT</code>,
     *                      <code>RIGHT</code>, <code>HCENTER</code>, <code>VCENTER</code>, and <code>BASELINE</code>.
     */
    private void drawGlyph(final Graphics graphics, final char character, int x, final int y, final int anchor) {
        // Characters outside the font range are skipped; drawString still advances past them,
        // leaving gaps.
        if ((character < font.firstChar) || (character > font.lastChar)) {
            return;
        }
        final int offset = charWidth * (character - font.firstChar);
        final Image source = font.image;
        // italic: lower half in place, upper half shifted right below
        if ((style & Font.STYLE_ITALIC) != 0) {
            // In italic mode only the lower half is drawn here; the upper half follows shifted
            // right after the bold step.
            Anchors.drawAligned(graphics, source, offset, lineHeight / 2, charWidth, lineHeight / 2, x, y + (lineHeight / 2), anchor);
        }
        else {
            Anchors.drawAligned(graphics, source, offset, 0, charWidth, lineHeight, x, y, anchor);
        }
        if ((style & Font.STYLE_BOLD) != 0) {
            // x grows by one here, so italic text that is also bold shifts its upper half by two
            // pixels.
            Anchors.drawAligned(graphics, font.image, offset, 0, charWidth, lineHeight, ++x, y, anchor);
        }
        if ((style & Font.STYLE_ITALIC) != 0) {
            Anchors.drawAligned(graphics, font.image, offset, 0, charWidth, lineHeight / 2, ++x, y, anchor);
        }
    }

    /**
     * Breaks a string into one or more substrings so that they would all fit in
     * a maximum width when rendered using this font.
     *
     * @param   text        the text to wrap
     * @param   maxWidth    the maximum width for each line, should at least encompass a single character
     *
     * @return  list of (sub-)strings
     */
    public Vector wrap(final String text, int maxWidth) {
        if (fallbackFont != null) {
            return Utils.wrapText(text, fallbackFont, maxWidth);
        }
        if ((style & Font.STYLE_ITALIC) != 0) {
            // maxWidth turns from pixels into characters; the italic extra pixel is taken off
            // first.
            maxWidth--;
        }
        maxWidth /= charSpacing;
        String remainder = text.trim();
        Vector vector = new Vector();
        // Each pass takes one line up to the first newline, breaking long lines at a space or
        // hyphen.
        while (remainder.length() > 0) {
            int index = remainder.indexOf('\n');
            index = (index < 0) ? remainder.length() : index;
            int next = index;
            // break before the limit, else at the first break after it (a missing one, -1, masks to
            // Integer.MAX_VALUE), else at the line end; a hyphen stays at the end of its line
            if ((index > maxWidth) && ((next = Math.max(remainder.lastIndexOf(' ', maxWidth), remainder.lastIndexOf('-', maxWidth - 1))) < 0)
                    && ((next = Math.min(remainder.indexOf(' ', maxWidth + 1) & Integer.MAX_VALUE, remainder.indexOf('-', maxWidth) & Integer.MAX_VALUE)) >= index)) {
                next = index;
            }
            if (next < index && remainder.charAt(next) == '-') {
                next++;
            }
            vector.addElement(remainder.substring(0, next));
            // Trimming removes the break space or newline and any leading blanks of the next line.
            remainder = remainder.substring(next).trim();
        }
        return vector;
    }
}
