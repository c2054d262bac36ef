/*
 * Combines several renderers into one text style by sending each character to the first renderer
 * whose glyph sheet range covers it. Widths and single-character drawing go through that
 * per-character routing, and the reported height is the tallest renderer's. Whole-string drawing
 * goes to the first renderer when it uses a system font, and wrapping goes to whichever renderer
 * measures the text widest.
 */
package de.dravorio;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class CompositeFont implements TextStyle {
    private int height = 0;
    private Vector renderers;

    public CompositeFont(Vector rendererList) {
        // Keeps the caller's Vector itself. Height is computed once here, so renderers added to
        // the Vector later don't change it, and an empty list gives height 0.
        this.renderers = rendererList;
        for (int index = 0; index < renderers.size(); ++index) {
            if (height < ((TextStyle) renderers.elementAt(index)).getHeight()) {
                height = ((TextStyle) renderers.elementAt(index)).getHeight();
            }
        }
    }

    public final int getHeight() {
        return height;
    }

    public final int getCharWidth(char ch) {
        TextStyle renderer;

        renderer = findRenderer(ch);
        return renderer.getCharWidth(ch);
    }

    public final int getStringWidth(String text) {
        int total;
        char[] chars;
        int index;

        total = 0;
        chars = text.toCharArray();
        for (index = 0; index < chars.length; ++index) {
            total += getCharWidth(chars[index]);
        }
        return total;
    }

    public final void drawChar(Graphics graphics, char ch, int x, int y, int anchor) {
        TextStyle renderer;

        if ((renderer = findRenderer(ch)) == null) {
            return;
        }
        renderer.drawChar(graphics, ch, x, y, anchor);
    }

    public final void drawString(Graphics graphics, String text, int x, int y, int anchor) {
        char[] chars;
        int curX;
        int curY;
        int index;

        // If the first renderer uses a system font, it draws the whole string, so characters
        // outside its sheet range are not rerouted. Otherwise the string is anchored once as a
        // block, then each char is drawn with anchor 0 at an x that advances by that char's own
        // width.
        if (!((FontRenderer) renderers.elementAt(0)).isBitmapFont()) {
            ((FontRenderer) renderers.elementAt(0)).drawString(graphics, text, x, y, anchor);
            return;
        }
        chars = text.toCharArray();
        curX = GraphicsUtil.anchorX(x, getStringWidth(text), anchor);
        curY = GraphicsUtil.anchorY(y, height, anchor);
        for (index = 0; index < chars.length; ++index) {
            drawChar(graphics, chars[index], curX, curY, 0);
            curX += getCharWidth(chars[index]);
        }
    }

    public final Vector wrapText(String text, int maxWidth) {
        int widestIndex;
        int widestWidth;
        int index;
        TextStyle renderer;

        widestIndex = 0;
        widestWidth = 0;
        // Wrapping with the widest-measuring renderer gives the most conservative lines. Ties keep
        // the earlier renderer, and if every width is zero, index 0 is used.
        for (index = 0; index < renderers.size(); ++index) {
            renderer = (TextStyle) renderers.elementAt(index);
            if (widestWidth < renderer.getStringWidth(text)) {
                widestWidth = renderer.getStringWidth(text);
                widestIndex = index;
            }
        }
        return ((TextStyle) renderers.elementAt(widestIndex)).wrapText(text, maxWidth);
    }

    /**
     * Every element must be a FontRenderer or the cast throws. With sheets '!'..'~' and '¡'..'ü',
     * 'A' picks the first, 'é' the second, and a space falls back to the first; an empty list
     * makes firstElement throw.
     */
    private TextStyle findRenderer(char ch) {
        FontRenderer renderer;
        int index;

        for (index = 0; index < renderers.size(); ++index) {
            renderer = (FontRenderer) renderers.elementAt(index);
            if (ch >= renderer.sheet.firstChar && ch <= renderer.sheet.lastChar) {
                return renderer;
            }
        }
        return (FontRenderer) renderers.firstElement();
    }
}
