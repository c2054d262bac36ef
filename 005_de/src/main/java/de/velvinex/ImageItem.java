/*
 * Shows one image loaded from a path and takes its size from that image, so anchored drawing
 * aligns it correctly.
 */
package de.velvinex;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Component sized to its image.
 */
public final class ImageItem extends Component {

	private Image image;

	public ImageItem(String path) throws IOException {
		// Loaded through Utils.cacheImage, before layout reads the image's size.
		image = Utils.cacheImage(path);
		layout();
	}

	public final void paint(Graphics g) {
		g.drawImage(image, 0, 0, 0);
	}

	public final void layout() {
		width = image.getWidth();
		height = image.getHeight();
	}
}
