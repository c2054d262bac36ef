package de.velvinex;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Falling blocks share one static list, timer and game, so only one game can run at a time; each
 * block keeps its position, image type and landing mode.
 */
public final class Block {
    /**
     * The block images, indexed by block type;
     * index 0 is unused.
     */
    public static final Image[] images = { null,
            Utils.loadImage("/blocks/blue.png"),
            Utils.loadImage("/blocks/brown.png"),
            Utils.loadImage("/blocks/yellow.png"),
            Utils.loadImage("/blocks/green.png"),
            Utils.loadImage("/blocks/cyan.png"),
            Utils.loadImage("/blocks/orange.png"),
            Utils.loadImage("/blocks/purple.png"),
            Utils.loadImage("/blocks/red.png"),
            Utils.loadImage("/blocks/universal.png"),
            Utils.loadImage("/blocks/blocker.png"),
            Utils.loadImage("/blocks/extra.png")
    };

    /**
     * The block size, taken from the
     * first block image.
     */
    public static final int blockWidth = images[1].getWidth();
    public static final int blockHeight = images[1].getHeight();

    /**
     * Every constructed block adds itself here; remove and clearAll are the only ways out.
     */
    private static Vector blocks = new Vector();

    /**
     * A pointer to our game.
     */
    private static GameScreen game;

    /**
     * Duration of one downward movement
     * step, in milliseconds.
     */
    private static int interval;

    /**
     * Time of the movement step for which we're waiting.
     */
    private static long nextTick;

    private int posX;
    private int posY;
    /**
     * The block type, used as index into the images.
     */
    private int type;
    /**
     * Whether the block lands on the board's stacks
     * instead of costing a life at the bottom.
     */
    private boolean stacked;

    /**
     * The new block joins the shared list at once, so it is drawn and stepped from the next update
     * on.
     */
    public Block(int type, int x, int y, boolean stacked) {
        posX = x;
        posY = y;
        this.type = type;
        this.stacked = stacked;
        blocks.addElement(this);
    }

    private void remove() {
        blocks.removeElement(this);
    }

    public static void clearAll() {
        blocks.removeAllElements();
    }

    /**
     * Positions scale by new/old and the interval by old/new, e.g. posY 100 with 100 to 200 gives
     * 200, and interval 10 gives 5.
     */
    public static void rescale(int newHeight, int oldHeight) {
        Enumeration iterator = blocks.elements();
        while (iterator.hasMoreElements()) {
            Block ref = (Block) iterator.nextElement();
            // Integer division truncates, so repeated rescaling can drift a block by a pixel.
            ref.posY = (ref.posY * newHeight / oldHeight);
        }
        interval = (interval * oldHeight / newHeight);
    }

    public static void drawAll(Graphics g) {
        Enumeration iterator = blocks.elements();
        while (iterator.hasMoreElements()) {
            Block ref = (Block) iterator.nextElement();
            // Positions are the bottom centre of the block, which step relies on when comparing
            // with the board and paddle.
            g.drawImage(images[ref.type], ref.posX, ref.posY,
                        Graphics.HCENTER | Graphics.BOTTOM);
        }
    }

    public static void updateAll() {
        int marked;

        // Catches up on every missed tick, so a long pause makes blocks jump several pixels at
        // once; an interval of 0 or less would never leave this loop.
        while (System.currentTimeMillis() >= nextTick) {
            // Each pass steps a copy of the list, because step may remove blocks from it.
            Block[] all = new Block[blocks.size()];
            blocks.copyInto(all);
            for (int i = 0; i < all.length; i++) {
                all[i].step();
            }
            nextTick += interval;
        }
        // Marked bricks are cleared once per update, after all steps, so the count covers every
        // block that landed.
        if ((marked = game.vault.clearMarked()) > 0) {
            game.onBrickBroken(marked);
        }
    }

    private void step() {
        Board board = game.vault;
        Paddle paddle = game.bat;
        int column;
	// Each tick moves the block down one pixel; it reaches this branch when it hits the top of the
	// board's stacks.
	if (++posY >= board.y - board.getHeight()) {
            if (!stacked) {
                remove();
                new Explosion(posX, posY - blockHeight / 2);
                // Type 11 is passed along as a flag for the life check.
                game.onLifeLost(type == 11);
            } else if (posY >= board.y
                               - board.columnHeight(column = posX / blockWidth)) {
                remove();
                // When drop refuses the block, it explodes instead of disappearing silently.
                if (!board.drop(type, column)) {
                    new Explosion(posX, posY - blockHeight / 2);
                }
            }
            // Once a block is past the stack top, the paddle check is skipped.
            return;
	}
	/* Intercepting the bat. */
	if (posY >= paddle.y - paddle.getHeight() - blockHeight / 2
               && posX + (blockWidth - 1) / 2 >= paddle.x - paddle.getWidth() / 2
               && posX - blockWidth / 2 <= paddle.x + (paddle.getWidth() - 1) / 2) {
		/* An extra life was caught. */
		if (type == 11
                        && posY <= paddle.y - Paddle.getImageHeight()
                                          + blockHeight / 2) {
			// The extra life is caught only near the top of the paddle image; lower down it falls
			// through like the other types.
			remove();
			game.triggerBonus();
		} else if (posY <= paddle.y - paddle.getHeight() + blockHeight / 2) {
                    // The block stays falling when the paddle refuses it.
                    if (paddle.push(type)) {
			remove();
                    }
		}
        }
    }

    public static void setGame(GameScreen p) {
	game = p;
    }

    public static void setInterval(int ms) {
	interval = ms;
	// Restarts the timer so the first step comes one full interval from now instead of catching
	// up.
	nextTick = System.currentTimeMillis() + ms;
    }
	
    /**
     * Obtains the time a block needs to fall
     * by its own height.
     * 
     * @return  the step interval times the block height
     */
    public static int getScrollStep() {
	// For example, a 20 ms interval and 16-pixel blocks give 320 ms.
	return interval * blockHeight;
    }
	
    /**
     * Shifts the next step later, e.g. to pause falling for the length of an effect.
     */
    public static void delayNextTick(long ms) {
	nextTick += ms;
    }
}
