/*
 * Word-wraps a text to a fixed width and draws it as lines with an optional shadow and outline,
 * aligned left, centered or right within that width. Wrapping and height are computed in layout
 * and reused by paint until the text changes.
 */
package de.brironor;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextBlock extends LocalizedItem {

    /**
     * Filled by layout, which both constructors run, so paint can iterate it.
     */
    private Vector lines;
    private Font font = defaultFont;
    public int textColor = defaultTextColor;
    public int shadowColor = defaultShadowColor;
    public int outlineColor = defaultOutlineColor;
    /**
     * Only the horizontal bits matter; paint replaces any vertical bit with TOP and stores the
     * result back here.
     */
    private int anchor = Graphics.LEFT | Graphics.TOP;
    public static int defaultTextColor = 0xCCCCCC;
    public static int defaultOutlineColor = -1;
    public static int defaultShadowColor = -1;
    public static Font defaultFont = Font.getDefaultFont();

    public final void paint(Graphics g) {
        int offsetX = 0;
        // The x origin moves to match so the anchor lines up inside the block width.
        if ((anchor & Graphics.HCENTER) != 0) {
            offsetX = width / 2;
        }
        // If both HCENTER and RIGHT are set, RIGHT wins because it is checked last.
        if ((anchor & Graphics.RIGHT) != 0) {
            offsetX = width;
        }

        // Drop any vertical anchor bits and always draw from the top.
        anchor &= Graphics.LEFT | Graphics.RIGHT | Graphics.HCENTER;
        anchor |= Graphics.TOP;

        for (int i = 0; i < lines.size(); ++i) {
            g.setFont(font);

            if (shadowColor != -1) {
                g.setColor(shadowColor);
                // The shadow sits two pixels right of and below the text, at the same alignment.
                g.drawString((String) lines.elementAt(i), 3 + offsetX, 3 + i * font.getHeight(), anchor);
            }

            if (outlineColor != -1) {
                g.setColor(outlineColor);
                // Eight copies around (1 + offsetX, 1) form a one-pixel outline behind each line.
                g.drawString((String) lines.elementAt(i), 1 + offsetX, 0 + i * font.getHeight(), anchor);
                g.drawString((String) lines.elementAt(i), 1 + offsetX, 2 + i * font.getHeight(), anchor);
                g.drawString((String) lines.elementAt(i), 2 + offsetX, 0 + i * font.getHeight(), anchor);
                g.drawString((String) lines.elementAt(i), 2 + offsetX, 2 + i * font.getHeight(), anchor);
                g.drawString((String) lines.elementAt(i), 2 + offsetX, 1 + i * font.getHeight(), anchor);
                g.drawString((String) lines.elementAt(i), offsetX, 0 + i * font.getHeight(), anchor);
                g.drawString((String) lines.elementAt(i), offsetX, 2 + i * font.getHeight(), anchor);
                g.drawString((String) lines.elementAt(i), offsetX, 1 + i * font.getHeight(), anchor);
            }

            g.setColor(textColor);
            g.drawString((String) lines.elementAt(i), offsetX + 1, 1 + i * font.getHeight(), anchor);
        }
    }

    public final void layout() {
        String oldText = text;
        super.layout();
        // Rewraps only when the text reference changes or on the first call; two pixels of the
        // width are kept for the outline.
        if (text != oldText || lines == null) {
            lines = Utility.wrapText(text, font, width - 2);
            // Example: three lines of a 12-pixel font give a height of 38.
            height = lines.size() * font.getHeight() + 2;
        }
    }

    public TextBlock(String text, Font font, int width, int textColor) {
        super(text);

        // Width must be set before layout, which wraps to width - 2.
        if (width < 1) {
            throw new IllegalArgumentException("TextBlock() : width too small");
        }

        this.width = width;
        this.font = font;
        this.textColor = textColor;
        layout();
    }

    public TextBlock(String text, Font font, int width, int textColor, int alignment) {
        this(text, font, width, textColor);
        // Setting this after layout is enough because alignment affects neither wrapping nor
        // height.
        anchor = alignment;
    }
}
