package de.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A font: measures, draws and wraps text.
 */
public interface GameFont {
	/** Height of a line. */
	int getHeight();

	/** Width of a single character. */
	int charWidth(char ch);

	/** Width of a piece of text. */
	int stringWidth(String s);

	/** Draws a single character at the anchored position. */
	void drawChar(Graphics g, char ch, int x, int y, int anchor);

	/** Draws a piece of text at the anchored position. */
	void drawString(Graphics g, String s, int x, int y, int anchor);

	/** Breaks the text into lines no wider than the given width. */
	Vector wrap(String text, int width);
}
