package de.velvinex;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** 
 * Player bat that carries a stack of blocks and releases them into the board.
 */
final public class Paddle extends Component implements KeyHandler {	
	
	public static final Image image = Utils.loadImage("/bat.png");
	// PRIVATE
	private static boolean columnWise; // Set when the paddle moves column by column
	private int moveDir, stackSize; 	// Current move direction: positive -> right, 0 -> static, negative -> left | Number of carried blocks
	private int [] stack; 	// Blocks carried on the paddle
	private long lastTime; 		// Time of the last movement step
	public int interval; 		// Interval in ms between movement steps while a direction key is held
	private long cooldownUntil;	// Timestamp after which next item may be released
	private long reversedUntil; 	// Until when the paddle movement is reversed
	
	public Paddle(int yPos) {
		// Starts centred over the 6 column board, that is 3 block widths from the left.
		setPosition(6 * Block.blockWidth / 2, yPos + image.getHeight() / 2, Graphics.BOTTOM | Graphics.HCENTER);
		width = Math.max(image.getWidth(), Block.blockWidth);
		layout();
	}
	
	public final void layout() {
		// Grows by one block height for each carried block so the stack is drawn inside the
		// component.
		height = image.getHeight() + Block.blockHeight * stackSize;
	}
	
	public final void paint(Graphics g) {
		for (int i = 0; i < stackSize; i++)
			g.drawImage(Block.images[stack[i]], width / 2, height - image.getHeight() - i * Block.blockHeight, Graphics.BOTTOM |
					Graphics.HCENTER);
		g.drawImage(image, width / 2, height, Graphics.BOTTOM | Graphics.HCENTER);
		
		if (moveDir != 0) {
			// Applies every whole interval since the last step, so a slow frame still gives the
			// right distance; lastTime keeps the leftover remainder. interval must be nonzero.
			int steps = (int)((System.currentTimeMillis() - lastTime) / interval);
			if (steps > 0) {
				shiftBy(moveDir * steps);
				lastTime += steps * interval;
			}
		}
	}
	
	private void shiftBy(int delta) {
		if (reversedUntil > System.currentTimeMillis())
			delta = -delta;
		if (delta < 0) {
			// Clamped between the centres of column 0 (Block.blockWidth/2) and column 5 (11*Block.blockWidth/2).
			setPosition(Math.max(x + delta, Block.blockWidth / 2), y);
		} else if (delta > 0) {
			setPosition(Math.min(x + delta, 11 * Block.blockWidth / 2), y);
		}
	}

	private void nudge(int moveDir) {
		// Smooth mode moves one pixel now and starts continuous movement; column mode snaps
		// straight to the next column centre.
		if (!columnWise) {
			shiftBy(moveDir);
			this.moveDir = moveDir;
			lastTime = System.currentTimeMillis();
		} else {
			if (reversedUntil > System.currentTimeMillis())
				moveDir = -moveDir;
	
			if (moveDir < 0) {
				// Snaps to the centre of the neighbouring column, limited to columns 0 to 5.
				setPosition((Math.max(columnIndex() - 1, 0) * 2 + 1) * Block.blockWidth / 2, y);
			} else if (moveDir > 0) {
				setPosition((Math.min(columnIndex() + 1, 5) * 2 + 1) * Block.blockWidth / 2, y);
			}
		}
	}

	public final void keyPressed(int key) {
		if (key == Handset.key4 || key == Handset.keyLeft) {
			nudge(-1);
		} else if (key == Handset.key6 || key == Handset.keyRight) {
			nudge(1);
		} else if (key == Handset.keyDown || key == Handset.key8 || key == Handset.key5) {
			dropTop();
		}
	}
	
	public final void keyRepeated(int key) {
	}

	public final void keyReleased(int key) {
		if (((key == Handset.key4 || key == Handset.keyLeft) && moveDir < 0) ||
				((key == Handset.key6 || key == Handset.keyRight) && moveDir > 0))
			moveDir = 0;
	}

	public final void reverseControls() {
		// Reverses controls for 5 seconds; see shiftBy() and nudge().
		reversedUntil = System.currentTimeMillis() + 5000;
	}
	
	/** Number of the column this component is aligned with, horizontally. */
	public final int columnIndex() {
		return x / Block.blockWidth;
	}
	
	/** Height of the bat image. */
	public static int getImageHeight() {
		return image.getHeight();
	}
	
	public final void addTime(long timeDelta) {
		// Moves the cooldown end forward by the paused time so a pause does not use up the release
		// wait.
		moveDir = 0;
		cooldownUntil += timeDelta;
	}

	public final void resetState() {
		reversedUntil = cooldownUntil = 0;
		moveDir = stackSize = 0;
		setPosition(6 * Block.blockWidth / 2, y);
		layout();
	}

	public final boolean push(int type) {
		// Fails until setCapacity() has been called and when the stack is full.
		if (stack == null || stackSize == stack.length)
			return false;
		stack[stackSize++] = type;
		layout();
		return true;
	}

	/**
	 * Releases the top-most block of the stack above the paddle's column,
	 * at most once per cooldown.
	 *
	 * @see #push(int)
	 */
	private void dropTop() {
		if (System.currentTimeMillis() < cooldownUntil || stackSize == 0)
			return;

		stackSize--;
		layout();
		// Spawned at the centre of the column the paddle is over, not at its exact x.
		new Block(stack[stackSize], (columnIndex() * 2 + 1) * Block.blockWidth / 2, y, true);
		cooldownUntil = System.currentTimeMillis() + Block.getScrollStep();
	}

	public final void setCapacity(int size) {
		// Discards any carried blocks.
		stack = new int[size];
		stackSize = 0;
	}
	
	/** @return declared stack capacity or 0 if none is set. */
	public final int capacity() {
		return (stack == null) ? 0 : stack.length;
	}
	
	/** When set, the paddle moves from column to column instead of smoothly. */
	public static void setColumnWise(boolean columnWise) {
		Paddle.columnWise = columnWise;
	}
	
	/**
	 * @return whether column-wise movement is enabled
	 *
	 * @see #setColumnWise(boolean)
	 */
	public static boolean isColumnWise() {
		return columnWise;
	}
}
