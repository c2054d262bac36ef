/*
 * Measures and draws text either through a system font or from a glyph sheet image cut into
 * equal-width cells, one per char from firstChar to lastChar. The constructor fixes the mode by
 * checking whether the sheet has a fallback font, and each method checks font first and otherwise
 * uses the cached cell metrics. In bitmap mode, bold, italic and underline are built by redrawing
 * cells with one-pixel shifts and drawing a line. Bitmap wrapping breaks on spaces, tabs, hyphens,
 * newlines and '|' soft-hyphen marks.
 */
package de.dravorio;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class FontRenderer implements TextStyle {
    /**
     * Public because CompositeFont reads its char range to route characters.
     */
    public GlyphSheet sheet;
    private Font font;
    // Uses the Font style bits: 1 = bold, 2 = italic, 4 = underlined
    private int flags;
    private int lineHeight;
    private int cellWidth;
    private int charWidth;

    /**
     * In font mode only font is set, and flags, lineHeight, cellWidth and charWidth stay 0. In
     * bitmap mode a cell is the image width divided by the char count; for example '!'..'~' spans
     * 94 chars, so a 940-pixel image gives cellWidth 10, or charWidth 11 when bold because the
     * bold copy is drawn one pixel further right.
     */
    public FontRenderer(GlyphSheet fontData, int flags) {
        this.sheet = fontData;
        if (fontData.fallbackFont != null) {
            font = Font.getFont(sheet.fallbackFont.getFace(), flags, sheet.fallbackFont.getSize());
        } else {
            this.flags = flags;
            lineHeight = sheet.image.getHeight();
            cellWidth = sheet.image.getWidth() / (sheet.lastChar - sheet.firstChar + 1);
            charWidth = ((flags & Font.STYLE_BOLD) == 0) ? cellWidth : cellWidth + 1;
        }
    }

    public final int getHeight() {
        int result;

        if (font != null) {
            return font.getHeight();
        }
        // With lineHeight 10 and baseline 8, an underlined style reports max(10, 11) = 11.
        result = lineHeight;
        if ((flags & Font.STYLE_UNDERLINED) != 0) {
            // Underline sits two pixels below the baseline, so height grows to cover that row when
            // the image is shorter.
            result = Math.max(result, sheet.baseline + 3);
        }
        return result;
    }

    public final int getCharWidth(char ch) {
        if (font != null) {
            return font.charWidth(ch);
        }
        return charWidth;
    }

    public final int getStringWidth(String text) {
        if (font != null) {
            return font.stringWidth(text);
        }
        // Every char counts charWidth, including chars outside the sheet that drawGlyph skips.
        return text.length() * charWidth;
    }

    public final void drawChar(Graphics graphics, char ch, int x, int y, int anchor) {
        int left;

        if (font != null) {
            graphics.setFont(font);
            graphics.setColor(sheet.color);
            graphics.drawChar(ch, x, y, anchor);
            return;
        }
        left = GraphicsUtil.anchorX(x, getCharWidth(ch), anchor);
        y = GraphicsUtil.anchorOffset(y, getHeight(), sheet.baseline, anchor);
        if ((flags & Font.STYLE_UNDERLINED) != 0) {
            // The anchor parameter is reused to hold the caller's color so it can be restored
            // after the underline. The anchor was already applied above, and drawGlyph receives 0.
            anchor = graphics.getColor();
            graphics.setColor(sheet.color);
            graphics.drawLine(left, y + sheet.baseline + 2, left + getCharWidth(ch), y + sheet.baseline + 2);
            graphics.setColor(anchor);
        }
        drawGlyph(graphics, ch, left, y, 0);
    }

    public final void drawString(Graphics graphics, String text, int x, int y, int anchor) {
        int top;
        int left;
        int increment;

        if (font != null) {
            graphics.setFont(font);
            graphics.setColor(sheet.color);
            graphics.drawString(text, x, y, anchor);
        } else {
            left = GraphicsUtil.anchorX(x, getStringWidth(text), anchor);
            top = GraphicsUtil.anchorOffset(y, getHeight(), sheet.baseline, anchor);
            if ((flags & Font.STYLE_UNDERLINED) != 0) {
                // The increment variable first holds the caller's color around the underline, then
                // serves as the loop index.
                increment = graphics.getColor();
                graphics.setColor(sheet.color);
                graphics.drawLine(left, top + sheet.baseline + 2, left + getStringWidth(text), top + sheet.baseline + 2);
                graphics.setColor(increment);
            }
            for (increment = 0; increment < text.length(); ++increment) {
                drawGlyph(graphics, text.charAt(increment), left, top, 0);
                // Advances by charWidth even for chars drawGlyph skips, so drawn spacing matches
                // getStringWidth.
                left += charWidth;
            }
        }
    }

    /**
     * Chars outside the sheet range draw nothing. A glyph's cell starts cellWidth * (ch -
     * firstChar) pixels into the image; for example, 'A' with firstChar '!' and cellWidth 10
     * starts at 320.
     */
    private void drawGlyph(Graphics graphics, char ch, int x, int y, int anchor) {
        int offsetX;

        if (ch < sheet.firstChar || ch > sheet.lastChar) {
            return;
        }
        offsetX = cellWidth * (ch - sheet.firstChar);
        // Italic: the lower half stays in place, the upper half is drawn shifted right below
        if ((flags & Font.STYLE_ITALIC) != 0) {
            GraphicsUtil.drawImageInRect(graphics, sheet.image, offsetX, lineHeight / 2, cellWidth, lineHeight / 2, x, y + lineHeight / 2, anchor);
        } else {
            GraphicsUtil.drawImageInRect(graphics, sheet.image, offsetX, 0, cellWidth, lineHeight, x, y, anchor);
        }
        // The ++x steps stack. Bold alone adds a full copy at x+1, and italic alone puts the upper
        // half at x+1. With both, the full copy lands at x+1 and the upper half at x+2.
        if ((flags & Font.STYLE_BOLD) != 0) {
            GraphicsUtil.drawImageInRect(graphics, sheet.image, offsetX, 0, cellWidth, lineHeight, ++x, y, anchor);
        }
        if ((flags & Font.STYLE_ITALIC) != 0) {
            GraphicsUtil.drawImageInRect(graphics, sheet.image, offsetX, 0, cellWidth, lineHeight / 2, ++x, y, anchor);
        }
    }

    public final Vector wrapText(String text, int maxWidth) {
        int wordWidth;
        char[] chars;
        Vector result;
        StringBuffer line;
        StringBuffer word;
        int lineWidth;
        boolean pendingHyphen;
        int index;
        String trimmed;

        if (font != null) {
            return TextWrapper.wrapText(text, font, maxWidth);
        }
        if ((flags & Font.STYLE_ITALIC) != 0) {
            // The italic shift's extra pixel is not part of charWidth, so the limit drops by one
            // instead.
            --maxWidth;
        }
        // Fast path: text strictly narrower than the limit, with no newline or '|', is returned as
        // one untrimmed line.
        if (getStringWidth(text) < maxWidth && text.indexOf('\n') < 0 && text.indexOf('|') < 0) {
            result = new Vector(1);
            result.addElement(text);
            return result;
        }
        chars = text.toCharArray();
        result = new Vector();
        lineWidth = wordWidth = 0;
        pendingHyphen = false;
        line = new StringBuffer();
        word = new StringBuffer();
        for (index = 0; index < chars.length; ++index) {
            // Every char except space, newline, tab and '|' joins the current word, so a '-' stays
            // at the end of the word it ends.
            if (chars[index] != ' ' && chars[index] != '\n' && chars[index] != '\t' && chars[index] != '|') {
                word.append(chars[index]);
                wordWidth += charWidth;
            }
            // The final char was already appended above, so it is measured together with its word.
            if (chars[index] == ' ' || chars[index] == '-' || chars[index] == '|' || chars[index] == '\n' || chars[index] == '\t'
                    || index == chars.length - 1) {
                if (chars[index] == '|') {
                    // A '|' reserves one char width for the hyphen printed if the line breaks
                    // here. That width stays counted even when no break happens.
                    wordWidth += charWidth;
                }
                // A word that would overflow closes the current line first, but a word wider than
                // maxWidth is never split. With charWidth 6 and maxWidth 50, 'aaaa bbbb cccc'
                // yields 'aaaa', 'bbbb', 'cccc', because after 'aaaa ' lineWidth is 30 and adding
                // 24 gives 54 > 50.
                if (lineWidth + wordWidth > maxWidth) {
                    if (pendingHyphen) {
                        line.append('-');
                    }
                    trimmed = line.toString().trim();
                    if (trimmed.length() > 0) {
                        result.addElement(trimmed);
                    }
                    line.delete(0, line.length());
                    lineWidth = 0;
                }
                // This is true only when the last break was a '|', so a '-' is added only when the
                // next word then forces a line break.
                pendingHyphen = chars[index] == '|';
                line.append(word.toString());
                lineWidth += wordWidth;
                if (chars[index] == ' ') {
                    line.append(' ');
                    lineWidth += charWidth;
                }
                if (chars[index] == '\t') {
                    line.append(' ');
                    line.append(' ');
                    line.append(' ');
                    line.append(' ');
                    lineWidth += charWidth * 4;
                }
                word.delete(0, word.length());
                wordWidth = 0;
            }
            // A newline always closes the line, even an empty one, so blank lines are kept;
            // overflow breaks drop empty lines instead.
            if (chars[index] == '\n') {
                result.addElement(line.toString().trim());
                line.delete(0, line.length());
                lineWidth = 0;
            }
        }
        if ((trimmed = line.toString().trim()).length() > 0) {
            result.addElement(trimmed);
        }
        return result;
    }

    public final boolean isBitmapFont() {
        return font == null;
    }
}
