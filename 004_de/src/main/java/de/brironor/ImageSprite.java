package de.brironor;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Sprite widget that displays a static image.
 */
public final class ImageSprite extends Widget {
	public Image image;

	/**
	 * Creates a sprite from an already-loaded Image.
	 * @param image the image to display
	 */
	public ImageSprite(Image image) {
		this.image = image;
		layout();
	}

	/**
	 * Creates a sprite by loading an image from resources.
	 * Uses cached image loading to prevent duplicate loads.
	 * @param imageName the resource path to the image
	 */
	public ImageSprite(String imageName) throws IOException {
		// Cached images are shared between sprites, so no sprite should change the image.
		this.image = Utility.loadCachedImage(imageName);
		layout();
	}

	/**
	 * Paints the image at the widget's origin.
	 */
	public final void paint(Graphics g) {
		g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Updates widget dimensions to match the image size.
	 */
	public final void layout() {
		// Throws if image is null; both constructors call this at once.
		width = image.getWidth();
		height = image.getHeight();
	}
}
