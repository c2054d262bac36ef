/*
 * Places a single-frame arrow sprite on a tile grid and draws it only when it lies on screen. The
 * constructor turns the map's arrow code into frameSet. createSprite later maps frameSet to one
 * tile of the strip and moves the sprite to the tile's pixel corner, and paint needs createSprite
 * to have run first.
 */
package de.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ArrowSprite {
	/**
	 * Single-frame sequences: each arrow code shows one fixed tile of the strip.
	 */
	private final int[] frames3 = {0};
	private final int[] frames6 = {2};
	private final int[] frames9 = {1};
	private final int[] frames12 = {3};

	public Sprite sprite;

	public int tileX = 0;
	public int tileY = 0;
	public int frameSet;

	public ArrowSprite(int tileX, int tileY, int tileValue) {
		this.tileX = tileX;
		this.tileY = tileY;

		switch (tileValue) {
			// Any other code leaves frameSet at 0, so no frame sequence is set and the sprite
			// shows frame 0.
			case 50: frameSet = 3; break;
			case 60: frameSet = 6; break;
			case 70: frameSet = 9; break;
			case 80: frameSet = 12; break;
		}
	}

	final public void createSprite(Image image, LevelMap levelMap, int sizeX, int sizeY) {
		sprite = new Sprite(image, sizeX, sizeY);
		sprite.setPosition(tileX*sizeX, tileY*sizeY);
		// The sets are crossed over: code 50 (frameSet 3) shows tile 2, code 60 shows tile 3, code
		// 70 shows tile 0 and code 80 shows tile 1.
		if (frameSet == 3) sprite.setFrameSequence(frames6);
		if (frameSet == 6) sprite.setFrameSequence(frames12);
		if (frameSet == 9) sprite.setFrameSequence(frames3);
		if (frameSet == 12) sprite.setFrameSequence(frames9);
	}

	final public void paint(Graphics g) {
		if (!sprite.isVisible()) return;
		if (sprite.getX() <= -GameState.cullMargin) return;
		if (sprite.getX() >= GameState.canvas.getWidth()) return;
		if (sprite.getY() <= -GameState.cullMargin) return;
		if (sprite.getY() >= GameState.canvas.getHeight()) return;
		sprite.paint(g);
	}
}
