/*
 * Places an animated sprite on a tile grid, starts its looping animation at a phase taken from
 * tileValue, and writes 20 into its map tile; tileValue must be set before createSprite is called.
 */
package de.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class CrossSprite {
	private final int[] frameOrder = {0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 2, 2, 2, 1, 1, 1};

	public int tileX = 0;
	public int tileY = 0;
	public int tileValue;

	public Sprite sprite;
	public LevelMap levelMap;
	
	public CrossSprite(int tileX, int tileY) {
		this.tileX = tileX;
		this.tileY = tileY;
	}

	final public void paint(Graphics g) {
		if (!sprite.isVisible()) return;
		if (sprite.getX() <= -GameState.cullMargin) return;
		if (sprite.getX() >= GameState.canvas.getWidth()) return;
		if (sprite.getY() <= -GameState.cullMargin) return;
		if (sprite.getY() >= GameState.canvas.getHeight()) return;
		sprite.paint(g);
	}

	final public void createSprite(Image image, LevelMap levelMap, int sizeX, int sizeY) {
		sprite = new Sprite(image, sizeX, sizeY);

		sprite.setPosition(tileX*sizeX, tileY*sizeY);

		sprite.setFrameSequence(frameOrder);

		this.levelMap = levelMap;

		// Each step of tileValue % 20 moves three entries into the 18-entry sequence, so 41 starts
		// at entry 3 (frame 1); a remainder above 5 falls outside the sequence.
		sprite.setFrame(tileValue % 20 * 3);

		this.levelMap.tiles[tileX][tileY] = 20;
	}
}
