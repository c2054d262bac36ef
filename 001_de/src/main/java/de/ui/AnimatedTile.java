package de.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
* Represents a rotating arrow tile that cycles
* through four states on the map.
*/
public final class AnimatedTile {
	
	/** Current position. */
	public int column = 0, row = 0;
	
	/** Sprite used on the board. */
	public Sprite sprite;
	
	/** Board on which this tile resides. */
	public LevelMap board;
	
	/** Current state of the animated tile. */
	public int tileState;
	
	/** Frame index array. */
	private final int[] frameOrder = new int[] { 0, 1, 2, 3 };
	
	/** Current "frame" index. */
	public int frameIndex = 0;
	
	/** Current tick. */
	public int tickCount = 0;
	
	/** Number of ticks elapsed before frames are updated. */
	public int frameDelay = 40;
	
	/** Single cell size. */
	public int cellSize;
	
	/** Constructor. */
	public AnimatedTile(int tileColumn, int tileRow, int tileValue) {
		column = tileColumn;
		row = tileRow;
		// The tile values 140..143 map to states 3, 6, 9, 12 and frames 0..3; any other value
		// leaves state 0 and frame 0.
		switch(tileValue) {
			case 140:
				tileState = 3;
				frameIndex = 0;
				break;
				
			case 141:
				tileState = 6;
				frameIndex = 1;
				break;
			
			case 142:
				tileState = 9;
				frameIndex = 2;
				break;
			
			case 143:
				tileState = 12;
				frameIndex = 3;
				break;
			
			default:
				return;
		}
	}
	
	/** Resets the sprite's animation sequence. */
	public final void attach(Image image, LevelMap map, int cellWidth, int cellHeight) {
		sprite = new Sprite(image, cellWidth, cellHeight);
		sprite.setPosition(column * cellWidth, row * cellHeight);
		sprite.setFrameSequence(frameOrder);
		sprite.setFrame(frameIndex);
		
		board = map;
		cellSize = cellWidth;
	}
	
	/** Advances the animation and positions the sprite on the board. 
	 *
	 * @param gx Horizontal pixel offset of the board
	 * @param gy Vertical pixel offset of the board
	 */
	public final void moveTo(int gx, int gy) {
		// Update animation cycle
		
		if(tickCount == frameDelay) {
			tickCount = 0;
			// The state cycles 3, 6, 9, 12, then back to 3, so the board value 139 + state/3
			// cycles 140..143; for example, state 9 gives 142.
			tileState += 3;
			
			if(tileState > 12) tileState = 3;
			// The board cell is kept in step with the sprite frame; attach() must run first or
			// board is null here.
			board.tiles[column][row] = 139 + tileState / 3;
			
			// Move sprite to the next frame
			
			sprite.nextFrame();
		}
		
		// Update position
		
		sprite.setPosition(column * cellSize + gx, row * cellSize + gy);
		
		// Increase delay tick count
		
		tickCount++;
	}
	
	/** Draws the animated tile. */
	public final void paint(Graphics g) {
		// Clip sprite
		
		if(sprite.isVisible() && sprite.getX() > -GameState.tileSize && sprite.getX() < GameState.canvas.getWidth() &&
			sprite.getY() > -GameState.tileSize && sprite.getY() < GameState.canvas.getHeight()) sprite.paint(g);
	}
}
