package de.dravorio;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Glyph strip image for a character range, with a system font used when the image cannot be
 * loaded.
 */
public final class GlyphSheet {

    /** Image for optimized font. */
    public final Image image;

    /** Fallback font to use instead of image. */
    public final Font fallbackFont;
    
    /** First and last character. */
    public final char firstChar, lastChar;
    
    /** Text colour, used by the system font and the underline. */
    public final int color;
    
    /** Baseline position. */
    public final int baseline;

    /** Constructor. */
    public GlyphSheet(String resourcePath, char firstChar, char lastChar, 
                     int color, Font fontFallback) {
        // Set up the variables
        Image tmpImage = null;
        // Exactly one of image and fallbackFont is non-null after construction.
        Font tmpFont = null;
        // Try to load
        try {
            // Any Throwable, errors included, selects the fallback font instead of failing the
            // constructor.
            tmpImage = ResourceLoader.loadImage(resourcePath);
        } catch (Throwable ex) {
            // Fall back to the system font
            tmpFont = fontFallback;
        }
        // Fields are final, so both are assigned once from the temporaries.
        this.image = tmpImage;
        // fallbackFont is set only when loading threw. Otherwise the baseline comes from the
        // image: a strip 20 high gives 16. If loading returned null without throwing, the baseline
        // comes from fontFallback.
        this.fallbackFont = tmpFont;
        // Characters
        this.firstChar = firstChar;
        // Baseline of an image font is taken at four fifths of the strip height.
        this.lastChar = lastChar;
        // Colour
        this.color = color;
        // Baseline
        this.baseline = this.image != null
                            ? 4 * this.image.getHeight() / 5
                            : fontFallback.getBaselinePosition();
    }
}
