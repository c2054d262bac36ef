package de.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A boulder (code 30) that slides in the direction it was pushed until the next cell is taken.
 */
public final class GridSprite {
	/** Cell that holds the boulder's code 30. */
	public int col, row;

	/** Position on the map in pixels. */
	public int mapX, mapY;

	/** The sprite, also used for the collision with the craft. */
	public Sprite sprite;

	/** Direction of the slide as a clock position (3, 6, 9, 12); -1 at rest. */
	public int direction = -1;

	private LevelMap map;
	private int cellWidth, cellHeight, step;

	public GridSprite(int col, int row) {
		this.col = col;
		this.row = row;
	}

	public final void init(Image image, LevelMap map, int cellWidth, int cellHeight, int step) {
		sprite = new Sprite(image, cellWidth, cellHeight);
		this.map = map;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		this.step = step;
	}

	/** Puts the boulder to rest on its cell. */
	public final void reset() {
		// Relies on init having set the cell size.
		mapX = col * cellWidth;
		mapY = row * cellHeight;
		direction = -1;
	}

	public final void setPosition(int x, int y) {
		sprite.setPosition(x, y);
	}

	/** Starts a slide in the given direction; -1 stops it. */
	public final void setDirection(int direction) {
		this.direction = direction;
	}

	/** One tick: slides a step while moving, then places the sprite under the map offset. */
	public final void setOffset(int offsetX, int offsetY) {
		// Stopping is decided only on an exact cell boundary. The step must divide both cell
		// sizes, or the boulder never lands on a boundary again.
		if (direction != -1 && mapX % cellWidth == 0 && mapY % cellHeight == 0) {
			// On a cell boundary the slide goes on only into a free cell, which takes the code 30.
			int nextCol = mapX / cellWidth + (direction == 3 ? 1 : direction == 9 ? -1 : 0);
			int nextRow = mapY / cellHeight + (direction == 6 ? 1 : direction == 12 ? -1 : 0);
			// Only codes 0 and 10 count as free. nextCol and nextRow are not range checked, so
			// blocked cells must surround every place a boulder can reach.
			int next = map.tiles[nextCol][nextRow];
			if (next != 0 && next != 10) {
				direction = -1;
			} else {
				// Both cells change at the start of the move: sliding right from column 2 sets
				// column 2 to 0 and column 3 to 30 before any pixel moves.
				map.tiles[col][row] = 0;
				map.tiles[nextCol][nextRow] = 30;
				col = nextCol;
				row = nextRow;
			}
		}
		if (direction == 3) mapX += step;
		if (direction == 9) mapX -= step;
		if (direction == 6) mapY += step;
		if (direction == 12) mapY -= step;
		// The screen position is the map position plus the scroll offset.
		setPosition(mapX + offsetX, mapY + offsetY);
	}

	public final void paint(Graphics g) {
		// Culled only once fully off screen by a whole tile on the left or top.
		if (sprite.isVisible() && sprite.getX() > -GameState.tileSize && sprite.getX() < GameState.canvas.getWidth()
				&& sprite.getY() > -GameState.tileSize && sprite.getY() < GameState.canvas.getHeight()) {
			sprite.paint(g);
		}
	}
}
