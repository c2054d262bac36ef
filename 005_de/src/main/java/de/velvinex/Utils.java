package de.velvinex;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Miscellaneous utility methods.
 */
final public class Utils {

	private static Hashtable imageCache;

	/** @return lines of text individually as strings packed in a vector list. */
	public static Vector wrapText(String text, Font font, int maxWidth) {
		// Return immediately in case of single line of text
		if (font.stringWidth(text) < maxWidth && text.indexOf('\n') < 0 && text.indexOf('|') < 0) {
			Vector result = new Vector(1);
			result.addElement(text);
			return result;
		}

		// Parse string in individual words and distribute them in a list vector
		char[] characters = text.toCharArray();
		Vector lines = new Vector(32, 16);
		StringBuffer currentLine = new StringBuffer(), currentWord = new StringBuffer();
		int currentWidth = 0, wordWidth = 0, prevEndedAtBreak = 0;

		for (int i = 0; i < characters.length; i++) {
			// Separators are not part of a word; '-' is kept, but also ends the word so lines may
			// break after it.
			if (characters[i] != ' ' && characters[i] != '\n' && characters[i] != '\t' && characters[i] != '|') {
				currentWord.append(characters[i]);
				wordWidth += font.charWidth(characters[i]);
			}

			if (characters[i] == ' ' || characters[i] == '-' || characters[i] == '|' ||
					characters[i] == '\n' || characters[i] == '\t' || i == characters.length - 1) {
				if (characters[i] == '|')
					wordWidth += font.charWidth('-');

				if (currentWidth + wordWidth > maxWidth) {
					// The previous word ended at a '|' break point
					if (prevEndedAtBreak != 0)
						currentLine.append('-');
					String next;
					if ((next = currentLine.toString().trim()).length() > 0)
						lines.addElement(next);
					currentLine.delete(0, currentLine.length());
					currentWidth = 0;
				}
				// Records whether this word ended at a '|' so the next break knows to add a
				// hyphen.
				prevEndedAtBreak = (characters[i] == '|') ? 1 : 0;

				currentLine.append(currentWord.toString());
				currentWidth += wordWidth;

				if (characters[i] == ' ') {
					currentLine.append(' ');
					currentWidth += font.charWidth(' ');
				}
				if (characters[i] == '\t') {
					currentLine.append(' ');
					currentLine.append(' ');
					currentLine.append(' ');
					currentLine.append(' ');
					currentWidth += font.charWidth(' ') * 4;
				}
				currentWord.delete(0, currentWord.length());
				wordWidth = 0;
			}

			// Explicit new line ends the current line
			if (characters[i] == '\n') {
				// Empty lines from consecutive '\n' are kept, unlike width breaks, which drop
				// blank lines.
				lines.addElement(currentLine.toString().trim());
				currentLine.delete(0, currentLine.length());
				currentWidth = 0;
			}
		}

		// Add the remaining last line
		String next;
		if (!(next = currentLine.toString().trim()).equals(""))
			lines.addElement(next);

		return lines;
	}

	/**
	 * Tries to load and create an image like {@link javax.microedition.lcdui.Image#createImage(String)}
	 * but keeps it in a global hashtable once created.
	 *
	 * @see #loadImage(java.lang.String)
	 */
	public static Image cacheImage(String name) throws IOException {
		// Create a hastable for caching for the first time
		if (imageCache == null)
			imageCache = new Hashtable();

		// Check if image already exists in memory and return it
		Image image;
		if ((image = (Image) imageCache.get(name)) == null) {
			try {
				image = Image.createImage(name);
				imageCache.put(name, image);
			} catch (IOException e) {
				// Only the name is reported; the cause is not carried.
				throw new IOException("Utility.cacheImage(String): " + name);
			}
		}
		return image;
	}

	/** Wrapper for {@link javax.microedition.lcdui.Image#createImage(String)} with a RuntimeException landing. */
	public static Image loadImage(String filename) {
		try {
			// Not cached: each call creates a new image.
			return Image.createImage(filename);
		} catch (Exception e) {
			throw new RuntimeException("Utility.loadImage('" + filename + "'): " + e.toString());
		}
	}

	/** Per-channel ARGB interpolation from {@code c1} towards {@code c2} by {@code alpha}/256. */
	public static int blend(int c1, int c2, int alpha) {
		final int a1 = (c1 & 0xff000000) >>> 24; // c1 alpha
		final int r1 = (c1 & 0x00ff0000) >>> 16; // c1 red
		final int g1 = (c1 & 0x0000ff00) >>> 8; // c1 green
		final int b1 = (c1 & 0x000000ff) >>> 0; // c1 blue
		final int a2 = (c2 & 0xff000000) >>> 24; // c2 alpha
		final int r2 = (c2 & 0x00ff0000) >>> 16; // c2 red
		final int g2 = (c2 & 0x0000ff00) >>> 8; // c2 green
		final int b2 = (c2 & 0x000000ff) >>> 0; // c2 blue
		// Shifts keep the sign, so a channel of c2 below c1's moves down. alpha 0 gives c1; 256
		// gives c2.
		return ((a1 + ((((a2-a1) * alpha) >> 8)) << 24) |
				(r1 + ((((r2-r1) * alpha) >> 8)) << 16) |
				(g1 + ((((g2-g1) * alpha) >> 8)) << 8) |
				(b1 + ((((b2-b1) * alpha) >> 8)) << 0));
	}
	
	/** Only instantiated internally for resource access. */
	private Utils() {
	}

	/** Simple resource opener. */
	private InputStream readResource(String name) {
		// The instance is needed because getClass() is not available from a static method.
		return getClass().getResourceAsStream(name);
	}

	/** Simple resource opener with lazy singleton. */
	public static InputStream getResource(String name) {
		if (instance == null)
			instance = new Utils();

		return instance.readResource(name);
	}

	// Lazily created instance used for resource loading
	public static Utils instance;
}
