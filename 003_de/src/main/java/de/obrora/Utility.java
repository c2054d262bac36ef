/*
 * Static helpers: word wrapping against a Font, image loading with or without a path-keyed cache,
 * ARGB colour blending, and resource streams opened through a lazily created instance.
 */
package de.obrora;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class Utility {

	/**
	 * '|' marks a soft-hyphen break point that is not printed, '-' stays in the word but allows a
	 * break after it, and a tab becomes four spaces.
	 */
	public static Vector wrapText(String text, Font font, int width)
	{
		// Fast path: text that fits and has no newline or soft hyphen comes back as one unchanged
		// line.
		if (font.stringWidth(text) < width
			&& text.indexOf('\n') < 0
			&& text.indexOf('|') < 0)
		{
			Vector vLines = new Vector(1);
			vLines.addElement(text);
			return vLines;
		}

		char[] cText = text.toCharArray();
		Vector vLines = new Vector(32, 16);

		boolean softHyphen = false;
		int iWordWidth = 0;
		int iLineWidth = 0;

		StringBuffer sbLine = new StringBuffer();
		StringBuffer sbWord = new StringBuffer();

		for (int i = 0; i < cText.length; ++i)
		{
			// add character
			if (cText[i] != ' '
				&& cText[i] != '\n'
				&& cText[i] != '\t'
				&& cText[i] != '|')
			{
				// Spaces, tabs, newlines and '|' never enter a word.
				sbWord.append(cText[i]);
				iWordWidth += font.charWidth(cText[i]);
			}

			// commit word
			if (cText[i] == ' '
				|| cText[i] == '-'
				|| cText[i] == '|'
				|| cText[i] == '\n'
				|| cText[i] == '\t'
				|| i == cText.length - 1)
			{
				// A word ending at '|' is measured with a hyphen, so the line still fits if the
				// hyphen gets printed.
				if (cText[i] == '|')
					iWordWidth += font.charWidth('-');

				// commit line (next line)
				if (iLineWidth + iWordWidth > width)
				{
					// The previous word ended at '|', so the break lands on the soft hyphen and a
					// visible '-' is printed.
					if (softHyphen)
					{
						sbLine.append('-');
					}

					// new line
					String sLine = sbLine.toString().trim();
					// An overlong first word leaves an empty line behind, which is skipped; a word
					// wider than width is never split and gets its own line.
					if (sLine.length() > 0) vLines.addElement(sLine);
					sbLine.delete(0, sbLine.length());
					iLineWidth = 0;
				}

				softHyphen = cText[i] == '|';

				// Example with 6 px characters, width 30 and "aaa bbb": "aaa " is 24 px, and
				// adding bbb (18) makes 42 > 30, so the result is ["aaa", "bbb"].
				sbLine.append(sbWord.toString());
				iLineWidth += iWordWidth;

				if (cText[i] == ' ')
				{
					sbLine.append(' ');
					iLineWidth += font.charWidth(' ');
				}
				if (cText[i] == '\t')
				{
					sbLine.append(' ');
					sbLine.append(' ');
					sbLine.append(' ');
					sbLine.append(' ');

					iLineWidth += font.charWidth(' ') * 4;
				}

				sbWord.delete(0, sbWord.length());
				iWordWidth = 0;
			}

			// new line
			if (cText[i] == '\n')
			{
				// Unlike an overflow break, an explicit newline keeps even an empty line, so blank
				// lines survive.
				vLines.addElement(sbLine.toString().trim());
				sbLine.delete(0, sbLine.length());
				iLineWidth = 0;
			}
		}

		// commit line
		String sLine = sbLine.toString().trim();

		// Trailing text is added only if it is non-blank.
		if (sLine.length() > 0) vLines.addElement(sLine);

		return vLines;
	}

	/**
	 * Created on first use; entries are never removed, so each path keeps its Image for the life
	 * of the class.
	 */
	private static Hashtable htImageCache;
	public static Image cacheImage(final String path)
		throws IOException
	{
		if (htImageCache == null) htImageCache = new Hashtable();

		Image imgReturn = (Image)htImageCache.get(path);
		if (imgReturn == null)
		{
			// cache image
			try
			{
				imgReturn = Image.createImage(path);
				htImageCache.put(path, imgReturn);
			} 
			catch (IOException e)
			{
				// Rethrown with the path in the message; the original exception's message is not
				// kept.
				throw new IOException("Utility.cacheImage(String): " + path);
			}
		}

		return imgReturn;
	}

	public static Image loadImage(final String path)
	{
		try
		{
			// Not cached: every call decodes a new Image.
			return Image.createImage(path);
		}
		catch (Exception e)
		{
			// Any failure becomes unchecked, so callers that catch only IOException do not stop
			// it.
			throw new RuntimeException("Utility.loadImage('" + path + "'): " + e.toString());
		}
	}
	
	/**
	 * Blends a color over another color.
	 *
	 * @param background background color
	 * @param overlay overlay color (with alpha channel)
	 * @param alpha blend factor (0..256)
	 * @return result color
	 */
	public static int blendColor(int background, int overlay, int alpha)
	{
		int alpha1 = (overlay & 0xff000000) >>> 24;
		int red1 = (overlay & 0x00ff0000) >>> 16;
		int green1 = (overlay & 0x0000ff00) >>>  8;
		int blue1 = (overlay & 0x000000ff) >>>  0;

		int alpha2 = (background & 0xff000000) >>> 24;
		int red2 = (background & 0x00ff0000) >>> 16;
		int green2 = (background & 0x0000ff00) >>>  8;
		int blue2 = (background & 0x000000ff) >>>  0;

		// alpha is 0..256; with 128, red 0 over 200 gives 200+(-200*128>>8) = 100. The signed
		// shift keeps a darker overlay's negative step negative.
		alpha2 += ((alpha1 - alpha2) * alpha) >> 8;
		red2 += ((red1 - red2) * alpha) >> 8;
		green2 += ((green1 - green2) * alpha) >> 8;
		blue2 += ((blue1 - blue2) * alpha) >> 8;

		// With alpha in 0..256 each channel moves at most all the way toward the overlay, so it
		// stays within 0..255 and needs no masking.
		return alpha2 << 24 | red2 << 16 | green2 << 8 | blue2 << 0;
	}

    /**
     * Created on the first getResourceStream call and kept afterwards.
     */
    public static Utility instance;

    private Utility() {
    }

    private InputStream openStream(final String path) {
       // Class.getResourceAsStream returns null for a missing resource; an absolute "/..." path
       // resolves from the archive root.
       return getClass().getResourceAsStream(path);
    }

    public static InputStream getResourceStream( final String path ) {
        // create utility object
        if (instance == null) {
           instance = new Utility();
        }

        // load file
        return instance.openStream(path);
    }
}
