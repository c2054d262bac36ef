package de.velvinex;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * A bitmap font of one glyph strip for a range of characters, with a system font fallback
 * when its image cannot be loaded.
 */
final public class BitmapFont {

	public final Image image;
	public final char firstChar;
	public final char lastChar;
	public final int color;
	public final int baseline;
	
	public final javax.microedition.lcdui.Font fallbackFont;
	
	/**
	 * Afterwards image and fallbackFont are never both set; both are null when loading fails and
	 * fallback is null.
	 */
	public BitmapFont(String imgPath, char firstChar, char lastChar, int baseline, int color, Font fallback) {
		Image img = null;
		javax.microedition.lcdui.Font systemFont = null;
		
		try {
			// On failure image stays null and the fallback font is kept; with a loaded image
			// fallbackFont is null.
			img = Utils.loadImage(imgPath);
		} catch (Exception e) {
			// Any exception from loading, not only an IOException, selects the fallback.
			systemFont = fallback;
		}
		
		this.image = img;
		this.fallbackFont = systemFont;
		this.lastChar = lastChar;
		this.firstChar = firstChar;
		this.baseline = baseline;
		this.color = color;
	}
}
