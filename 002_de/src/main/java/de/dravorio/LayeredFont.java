/*
 * Combines up to three text styles into one. Each measurement takes the largest value any non-null
 * layer reports. Drawing hands the same text, position and anchor to each non-null layer in index
 * order, so later layers paint over earlier ones. Wrapping alone is delegated to the first layer.
 */
package de.dravorio;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A layered text style: up to three styles drawn in order at the same anchor, the last on top.
 * Null layers are skipped.
 */
public final class LayeredFont implements TextStyle {
    /**
     * Always three slots, and any of them may be null.
     */
    private TextStyle[] layers;

    public LayeredFont(TextStyle first, TextStyle second, TextStyle third) {
        layers = new TextStyle[] {first, second, third};
    }

    public final int getHeight() {
        // Starts at 0, so with no layers every measurement is 0.
        int result = 0;

        for (int index = 0; index < layers.length; ++index) {
            if (layers[index] != null) {
                result = Math.max(result, layers[index].getHeight());
            }
        }
        return result;
    }

    public final int getCharWidth(char ch) {
        int result = 0;

        for (int index = 0; index < layers.length; ++index) {
            if (layers[index] != null) {
                result = Math.max(result, layers[index].getCharWidth(ch));
            }
        }
        return result;
    }

    public final int getStringWidth(String text) {
        int result = 0;

        for (int index = 0; index < layers.length; ++index) {
            if (layers[index] != null) {
                result = Math.max(result, layers[index].getStringWidth(text));
            }
        }
        return result;
    }

    public final void drawChar(Graphics graphics, char ch, int x, int y, int anchor) {
        for (int index = 0; index < layers.length; ++index) {
            if (layers[index] != null) {
                layers[index].drawChar(graphics, ch, x, y, anchor);
            }
        }
    }

    public final void drawString(Graphics graphics, String text, int x, int y, int anchor) {
        for (int index = 0; index < layers.length; ++index) {
            if (layers[index] != null) {
                layers[index].drawString(graphics, text, x, y, anchor);
            }
        }
    }

    /** Wraps with the first layer. */
    public final Vector wrapText(String text, int maxWidth) {
        // Line breaks therefore follow the first layer's widths, which can be narrower than the
        // maximum getStringWidth reports.
        return layers[0].wrapText(text, maxWidth);
    }
}
