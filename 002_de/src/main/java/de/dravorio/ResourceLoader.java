/*
 * Loads images and opens classpath resources. Image failures are turned into RuntimeExceptions
 * that carry the path.
 */
package de.dravorio;

import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class ResourceLoader {

    public static ResourceLoader instance;

    /**
     * Callers such as GlyphSheet catch this exception to fall back to a system font.
     */
    public static Image loadImage(String resourcePath) {
        try {
            return Image.createImage(resourcePath);
        } catch (Exception ex) {
            throw new RuntimeException("Utility.loadImage('"
                    + resourcePath + "'): " + ex.toString());
        }
    }
    
    private ResourceLoader() {}
    
    private InputStream readResource(String resourcePath) {
        return this.getClass().getResourceAsStream(resourcePath);
    }
    
    /**
     * The instance is created lazily on first use. getResourceAsStream returns null when the
     * resource is missing.
     */
    public static InputStream openResource(String resourcePath) {
        if (instance == null) {
            instance = new ResourceLoader();
        }
        return instance.readResource(resourcePath);
    }
}
