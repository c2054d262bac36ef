package de.velvinex;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * One character of a bitmap font, with a system font fallback
 * when its image cannot be loaded.
 */
final public class Glyph {

	public final Image image;
	public final char code;
	public final char alias;
	public final int width;
	public final int height;
	
	public final javax.microedition.lcdui.Font fallbackFont;
	
	public Glyph(String imgPath, char code, char alias, int height, int width, Font fallback) {
		Image img = null;
		javax.microedition.lcdui.Font systemFont = null;
		
		try {
			// On failure image stays null and the fallback font is kept; with a loaded image
			// fallbackFont is null.
			img = Utils.loadImage(imgPath);
		} catch (Exception e) {
			systemFont = fallback;
		}
		
		this.image = img;
		this.fallbackFont = systemFont;
		this.alias = alias;
		this.code = code;
		this.height = height;
		this.width = width;
	}
}
