/*
 * Turns a level tile value into one of three animated block kinds and wraps an LCDUI Sprite placed
 * on that tile's grid cell. The constructor stores the cell and decodes the value. init must run
 * before clear or paint, because both use the sprite and board that init sets. clear shows the
 * idle frame and writes 1 into the board cell.
 */
package de.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A block sprite. Wraps a Sprite with some logic to work
 * with the LevelMap class, like picking the correct animation frame set etc.
 */
public final class BlockSprite
{
	public Sprite sprite;
	public int kind;
	public LevelMap board;
	public int frame;
	public int col = 0;
	public int row = 0;

	private final int[] idleFrames =
	{
		0
	};
	private final int[] spinFrames =
	{
		1, 2, 3, 4, 4, 4, 4, 3, 2, 1
	};
	private final int[] pulseFrames =
	{
		5, 6, 7, 8, 8, 8, 8, 7, 6, 5
	};
	private final int[] flashFrames =
	{
		9, 10, 11, 12, 12, 12, 12, 11, 10, 9
	};

	public BlockSprite(int tileCol, int tileRow, int tileValue)
	{
		col = tileCol;
		row = tileRow;
		// Values 150–153, 160–163 and 170–173 give kinds 1, 2 and 3, with the offset as the frame.
		// For example, 162 gives kind 2 and frame 2. Any other value leaves both at 0.
		if (tileValue >= 150 && tileValue <= 153)
		{
			kind = 1;
			frame = tileValue - 150;
		}
		if (tileValue >= 160 && tileValue <= 163)
		{
			kind = 2;
			frame = tileValue - 160;
		}
		if (tileValue >= 170 && tileValue <= 173)
		{
			kind = 3;
			frame = tileValue - 170;
		}
	}

	public final void init(Image image, LevelMap board, int tileSize, int tileHeight)
	{
		sprite = new Sprite(image, tileSize, tileHeight);
		sprite.setPosition(col * tileSize, row * tileHeight);
		// The sequence is set before setFrame, because setFrame indexes into it. Kind 2 with frame
		// 2 therefore shows image frame 7.
		applyAnimation();
		sprite.setFrame(frame);
		this.board = board;
	}

	// ** Actions ********************************************************

	public final void clear()
	{
		sprite.setFrameSequence(idleFrames);
		board.tiles[col][row] = 1;
	}

	private void applyAnimation()
	{
		if (kind == 1)
		{
			sprite.setFrameSequence(spinFrames);
		}
		if (kind == 2)
		{
			sprite.setFrameSequence(pulseFrames);
		}
		if (kind == 3)
		{
			sprite.setFrameSequence(flashFrames);
		}
	}

	public final void paint(Graphics g)
	{
		// The sprite is drawn only when it lies between one tileSize before the canvas origin and
		// the far edges, on both axes.
		if (sprite.isVisible() && sprite.getX() > -GameState.tileSize && sprite.getX() < GameState.canvas.getWidth() && sprite.getY() > -GameState.tileSize && sprite.getY() < GameState.canvas.getHeight())
		{
			sprite.paint(g);
		}
	}
}
