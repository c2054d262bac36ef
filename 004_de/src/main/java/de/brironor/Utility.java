/*
 * Utility gathers static helpers for text, images, colors and resources. wrapText breaks text into
 * lines no wider than a pixel limit for a given font. loadCachedImage keeps each image it loads in
 * a shared table keyed by resource name, and loadImage loads a fresh copy on every call.
 * blendColor mixes two ARGB colors, and getResource opens resource streams through a single lazily
 * created instance.
 */
package de.brironor;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

// utility library
public final class Utility {
	// Wraps text to fit within maxWidth. Supports '|' for hyphenation-like breaks
	// and preserves newlines. Returns a vector of string lines.
	public static Vector wrapText(String text, Font font, int maxWidth) {
		// short single-line text needs no wrapping
		if (font.stringWidth(text) < maxWidth && text.indexOf('\n') < 0
				&& text.indexOf('|') < 0) {
			// The fast path is strict, so text exactly maxWidth wide still goes through the loop.
			Vector single = new Vector(1);
			single.addElement(text);
			return single;
		}
		char[] chars = text.toCharArray();
		Vector lines = new Vector(32, 16);
		int currentWidth = 0;
		StringBuffer currentLine = new StringBuffer();
		StringBuffer currentWord = new StringBuffer();
		int currentWordWidth = 0;
		boolean prevBreak = false;
		// Ordinary characters build up the current word, and a space, '-', '|', tab, newline or
		// the last character moves that word onto the line; a '-' is added to the word first, so
		// it stays with it.
		for (int i = 0; i < chars.length; i++) {
			if ((chars[i] != ' ') && (chars[i] != '\n') && (chars[i] != '\t')
					&& (chars[i] != '|')) {
				currentWord.append(chars[i]);
				currentWordWidth += font.charWidth(chars[i]);
			}

			if ((chars[i] == ' ') || (chars[i] == '-') || (chars[i] == '|')
					|| (chars[i] == '\n') || (chars[i] == '\t')
					|| (i == (chars.length - 1))) {
				if (chars[i] == '|') {
					// A '|' is a soft break and reserves room for the hyphen that may be printed
					// there.
					currentWordWidth += font.charWidth('-');
				}

				// With chars 10 wide and maxWidth 50, "ab cd ef" gives "ab " (30) and then "cd"
				// (50, not over), but "ef" would reach 80, so "ab cd" is emitted and "ef" starts
				// the next line.
				if (currentWidth + currentWordWidth > maxWidth) {
					if (prevBreak) {
						// The previous word ended at a '|', so the line being closed shows a
						// hyphen.
						currentLine.append('-');
					}

					String currentStr = currentLine.toString().trim();
					if (currentStr.length() > 0) {
						lines.addElement(currentStr);
					}

					currentLine.delete(0, currentLine.length());
					currentWidth = 0;
				}

				prevBreak = (chars[i] == '|');
				currentLine.append(currentWord.toString());

				currentWidth += currentWordWidth;

				if (chars[i] == ' ') {
					currentLine.append(' ');
					currentWidth += font.charWidth(' ');
				}

				if (chars[i] == '\t') {
					currentLine.append(' ');
					currentLine.append(' ');
					currentLine.append(' ');
					currentLine.append(' ');

					currentWidth += font.charWidth(' ') * 4;
				}

				currentWord.delete(0, currentWord.length());
				currentWordWidth = 0;
			}

			if (chars[i] == '\n') {
				// A newline always emits a line, even an empty one, which keeps blank lines.
				lines.addElement(currentLine.toString().trim());
				currentLine.delete(0, currentLine.length());
				currentWidth = 0;
			}
		}

		String currentStr = currentLine.toString().trim();
		if (currentStr.length() > 0) {
			lines.addElement(currentStr);
		}

		return lines;
	}

	// Simple image cache to prevent reloading the same asset repeatedly
	private static Hashtable imageCache = null;

	public static Image loadCachedImage(String name) throws IOException {
		if (imageCache == null) {
			imageCache = new Hashtable();
		}
		Image image = (Image) imageCache.get(name);
		if (image == null) {
			try {
				image = Image.createImage(name);
				// Only successful loads are stored, so a failed name is tried again on the next
				// call.
				imageCache.put(name, image);
			} catch (IOException e) {
				throw new IOException("Utility.cacheImage(String): " + name);
			}
		}

		return image;
	}

	public static Image loadImage(String name) {
		try {
			return Image.createImage(name);
		} catch (Exception e) {
			throw new RuntimeException("Utility.loadImage('" + name + "'): "
					+ e.toString());
		}
	}

	// Linear interpolation between two colors; k in [0..255]
	public static int blendColor(int c0, int c1, int k) {
		int a0 = (c0 & 0xff000000) >>> 24;
		int r0 = (c0 & 0x00ff0000) >>> 16;
		int g0 = (c0 & 0x0000ff00) >>> 8;
		int b0 = c0 & 0x000000ff;

		int a1 = (c1 & 0xff000000) >>> 24;
		int r1 = (c1 & 0x00ff0000) >>> 16;
		int g1 = (c1 & 0x0000ff00) >>> 8;
		int b1 = c1 & 0x000000ff;

		// With k=128 and red going from 0 to 255, red becomes (255*128)>>8 = 127. The shift
		// floors, so k=255 stops one step short of c1.
		int currentAlpha = a0 + ((((a1 - a0) * k) >> 8));
		int currentRed = r0 + ((((r1 - r0) * k) >> 8));
		int currentGreen = g0 + ((((g1 - g0) * k) >> 8));
		int currentBlue = b0 + ((((b1 - b0) * k) >> 8));

		return currentAlpha << 24 | currentRed << 16
				| currentGreen << 8 | currentBlue;
	}

	// Utility functions:
	public static Utility instance = null;

	private Utility() {
	}

	private InputStream openResource(String name) {
		return this.getClass().getResourceAsStream(name);
	}

	public static InputStream getResource(String name) {
		// The instance gives getClass() an object to resolve resource names against.
		if (instance == null) {
			instance = new Utility();
		}
		return instance.openResource(name);
	}
}
