package de.dravorio;

import javax.microedition.lcdui.Graphics;

/**
 * an empty, invisible item that only takes up vertical space in a list
 */
public final class SpacerItem extends Widget {

	/**
	 * creates a new spacer item instance
	 * @param height
	 */
	public SpacerItem(int height) {
		
		// Zero width and disabled, so list layout counts only its height and selection skips it.
		this.width = 0;
		this.height = height;
		
		this.visible = false;
		this.enabled = false;
	}

	/*
	 * a spacer draws nothing
	 */
	public final void paint(Graphics graphics) {		
	}

	public final void layout(){
	}
}
