package de.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Shows an image, or a sprite that its owner animates, sized to it.
 */
public final class ImageWidget extends Widget {
	public Sprite sprite;

	public ImageWidget(Image image) {
		this(new Sprite(image));
	}

	/** Keeps the given sprite, so that its owner can go on changing its frames. */
	public ImageWidget(Sprite sprite) {
		this.sprite = sprite;
		refresh();
	}

	public final void paintContent(Graphics g) {
		sprite.paint(g);
	}

	/**
	 * Takes the size of the sprite's current frame; call again after the owner switches to frames
	 * of another size.
	 */
	public final void refresh() {
		width = sprite.getWidth();
		height = sprite.getHeight();
	}
}
