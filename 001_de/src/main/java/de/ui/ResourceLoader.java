package de.ui;

import javax.microedition.lcdui.Image;

/**
 * Loads images by name, with or without their file extension.
 */
public final class ResourceLoader {
	private static final String[] EXTENSIONS = {".png", ".jpg", ".gif", ".bmp"};

	private ResourceLoader() {}

	/** Tries the name with each image extension in turn; null if none loads. */
	public static Image load(String path) {
		for (int i = 0; i < EXTENSIONS.length; i++) {
			Image image = loadOptionalImage(path + EXTENSIONS[i]);
			if (image != null) return image;
		}
		return null;
	}

	/** The exact name, else the name with an image extension, else null. */
	public static Image loadImage(String path) {
		Image image = loadOptionalImage(path);
		// The exact name comes first, so "/background" is tried as it is, then as /background.png,
		// .jpg, .gif and .bmp.
		return image != null ? image : load(path);
	}

	/** The exact name, or null. */
	public static Image loadOptionalImage(String path) {
		try {
			// Any failure, a missing file or one that cannot be decoded, gives null.
			return Image.createImage(path);
		} catch (Exception e) {
			return null;
		}
	}
}
