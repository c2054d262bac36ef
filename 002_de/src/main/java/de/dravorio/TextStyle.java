package de.dravorio;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A text style: measures, draws and wraps text.
 */
public interface TextStyle {
    public int getHeight();

    public int getCharWidth(char ch);

    public int getStringWidth(String text);

    public void drawChar(Graphics graphics, char ch, int x, int y, int anchor);

    /**
     * The anchor takes Graphics anchor flags, placing the text relative to x and y.
     */
    public void drawString(Graphics graphics, String text, int x, int y, int anchor);

    /**
     * Splits the text into lines no wider than maxWidth.
     */
    public Vector wrapText(String text, int maxWidth);
}
