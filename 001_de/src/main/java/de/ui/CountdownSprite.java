package de.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
* Represents a tile with a three-stage countdown animation.
*/
public final class CountdownSprite {
	
	/** Current position. */
	public int column = 0, row = 0;
	
	/** Sprite used on the board. */
	public Sprite sprite;
	
	/** Current countdown stage. */
	public int stage;
	
	/** Frame index array. */
	private final int[] stage1Frames, stage2Frames, stage3Frames;
		
		{
		// Each stage plays four frames out and back, then holds its first frame for two extra
		// ticks.
		stage1Frames = new int[] { 0, 1, 2, 3, 2, 1, 0, 0, 0 };
		stage2Frames = new int[] { 4, 5, 6, 7, 6, 5, 4, 4, 4 };
		stage3Frames = new int[] { 8, 9, 10, 11, 10, 9, 8, 8, 8 };
	}
	/** Initial animation frame. */
	public int startFrame;
	
	/** Constructor. */
	public CountdownSprite(int tileColumn, int tileRow, int tileValue) {
		column = tileColumn;
		row = tileRow;
		// Tile values 180..183, 190..193 and 200..203 pick stage 1, 2 or 3, and the last digit is
		// the start frame; other values leave stage 0 and nothing gets applied.
		if(tileValue >= 180 && tileValue <=
			183) {
				stage = 1;
				startFrame = tileValue - 180;
			}
		if(tileValue >= 190 && tileValue <=
			193) {
				stage = 2;
				startFrame = tileValue - 190;
			}
		if(tileValue >= 200 && tileValue <=
			203) {
				stage = 3;
				startFrame = tileValue - 200;
			}
	}
	
	/** Resets the sprite's animation sequence. */
	public final void attach(Image image, LevelMap map, int cellWidth, int cellHeight) {
		sprite = new Sprite(image, cellWidth, cellHeight);
		sprite.setPosition(column * cellWidth, row * cellHeight);
		applyStage();
		// setFrame indexes the sequence, so a start frame of 0..3 lands on the ramp-up part of the
		// current stage.
		sprite.setFrame(startFrame);
	}
	
	/** Changes to the next animation stage. */
	public final void advanceStage() {
		// Stages count down; below 1 no sequence matches and the sprite keeps its previous one.
		stage--; applyStage();
	}
	
	/** Applies the current stage's frame sequence to the sprite. */
	private void applyStage() {
		if(stage == 1) sprite.setFrameSequence(stage1Frames);
		if(stage == 2) sprite.setFrameSequence(stage2Frames);
		if(stage == 3) sprite.setFrameSequence(stage3Frames);
	}
	
	/** Draws the animated tile. */
	public final void paint(Graphics g) {
		// Clip sprite
		
		if(sprite.isVisible() && sprite.getX() > -GameState.tileSize && sprite.getX() < GameState.canvas.getWidth() &&
			sprite.getY() > -GameState.tileSize && sprite.getY() < GameState.canvas.getHeight()) sprite.paint(g);
	}
}
