package de.velvinex;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Playfield: grid + paddle + rendering.
 */
final public class Board extends Component {

	// PUBLIC
	public int minRun = 3;		// minimum connected blocks to collapse
	public boolean failed;
	public Paddle paddle;
	
	// PRIVATE
	private static final Image arrowImage = Utils.loadImage("/arrow.png");
	/**
	 * Rows run top (index 0) to bottom; each row holds 6 columns. Negative values mark blocks
	 * destroyed by drop() and pending removal in clearMarked().
	 */
	private int [][] grid, initialGrid; // Level data: 0 = empty, otherwise block type
	
	public Board(int [][]lvl) {
		width = 6*Block.blockWidth;
		height = lvl.length*Block.blockHeight;
		initialGrid = copyGrid(lvl);
	}

	private static int[][] copyGrid(int[][] src) {
		// Rows are always 6 wide: longer source rows are cut and missing or null rows stay empty,
		// so later code may index columns 0 to 5 without checks.
		int[][] copy = new int[src.length][6];
		for (int i = 0; i < src.length; i++) {
			if (src[i] != null)
				System.arraycopy(src[i], 0, copy[i], 0, Math.min(src[i].length, 6));
		}
		return copy;
	}

	/** Restore the grid to its initial level layout and clear failure state. */
	public final void reset() {
		// A fresh copy each time, because drop() and the push methods change grid in place and
		// must not alter the level layout.
		grid = copyGrid(initialGrid);
		failed = false;
	}
	
	public final void paint(Graphics g) {
		int x, y;
		for (x = 0; x < 6; x++) {
			// Columns fill from the bottom up, so drawing stops at the first empty cell. Math.abs
			// keeps marked blocks visible until they are cleared.
			for (y = grid.length - 1; y >= 0 && grid[y][x] != 0; y--) {
				g.drawImage(Block.images[Math.abs(grid[y][x])], x * Block.blockWidth, y * Block.blockHeight, 0);
			}
			if (x == paddle.columnIndex()) {
				// y is now the topmost block row, so the arrow's bottom edge sits on top of the
				// column's stack.
				g.drawImage(arrowImage,
						(2 * x + 1) * Block.blockWidth / 2, (y + 1) * Block.blockHeight,
						Graphics.BOTTOM | Graphics.HCENTER);
			}
		}
	}
	
	/** @return pixel height of blocks present in column {@code x}, or -1 for a column outside the grid. */
	public final int columnHeight(int x) {
		int y;
		if (x < 0 || x >= 6)
			return -1;
		// Scans upward from the bottom until an empty cell; y ends one row above the stack.
		// Example: 10 rows with 3 filled gives y = 6 and (10 - 6 - 1) = 3 rows.
		for (y = grid.length; --y >= 0 && grid[y][x] != 0; );
		return (grid.length - y - 1) * Block.blockHeight;
	}
	
	/** @return number of block rows currently stored in the grid. */
	public final int rowCount() {
		return grid.length;
	}
	
	/**
	 * Drops a block into the lowest free cell of a column and marks every line
	 * of at least {@link #minRun} matching blocks through it as destroyed.
	 *
	 * @param blockType type of the dropped block
	 * @param dropColumn column to drop into
	 * @return {@code false} if the column is outside the grid or already full (the latter also sets {@link #failed})
	 *
	 * @see #clearMarked()
	 */
	public final boolean drop(int blockType, int dropColumn) {
		int x, y, row, count, type, dir, dx, dy, t;

		if (dropColumn < 0 || dropColumn >= 6)
			return false;
		
		// Find the lowest free row of the column
		for (row = grid.length - 1; row >= 0; row--) {
			if (grid[row][dropColumn] != 0)
				continue;
			grid[row][dropColumn] = blockType;

			// Blocks of type 10 never form lines
			if (blockType == 10)
				return true;

			x = 0;
			y = 0;
			// Search for vertical, horizontal and diagonal lines through the dropped block
			for (dy = -1; dy <= 1; dy++) {
				for (dx = -1; dx <= 1; dx++) {
					if (dx == 0 && dy == 0)
						continue;

					// positive, reverse if negative
					for (count = 1, type = blockType, dir = 1; dir >= -1 ; dir -= 2) {
						// Starts at the dropped block and stops at the first cell that cannot join
						// the line.
						for (x = dropColumn, y = row; ; count++) {
							x += dx;
							y += dy;

							if (x < 0 || y < 0 || y >= grid.length || x >= 6)
								break;

							// Blanks and type 10 blocks end the line
							if ((t = Math.abs(grid[y][x])) == 0 || t == 10)
								break;

							// Starting from a wildcard (type 9), the first other
							// block found becomes the type that needs to be matched
							if (type == 9)
								type = t;
							else if (t != type && t != 9)
								break;
						}
						// Flipping dx and dy once per pass scans the opposite way; after the
						// second flip they hold their original values again.
						dx = -dx;
						dy = -dy;
					}

					// x, y now sit one cell past the line's end in the -dx, -dy direction, so
					// stepping count times along dx, dy marks exactly the line, dropped block
					// included.
					if (count >= minRun)
						while (count-- > 0) {
							x += dx;
							y += dy;
							grid[y][x] = -Math.abs(grid[y][x]);		// Negative to mark destroyed blocks
						}
				}
			}
			return true;
		}
		// Every row of the column is occupied, so the block has no place to go.
		failed = true;
		return false;
	}

	/**
	 * Removes all blocks marked as destroyed (negative values), spawning an explosion
	 * for each of them and releasing the blocks above them as falling blocks.
	 *
	 * @return number of destroyed blocks removed
	 *
	 * @see #drop(int, int)
	 */
	public final int clearMarked() {
		int x, y, t, count, last;

		// Count total destroyed items so far, so that player can get points
		for (count = 0, x = 0; x < 6; x++) {
			// Walks each column from bottom to top; last turns nonzero at the first marked block,
			// and every cell from there upward is cleared.
			for (last = 0, y = grid.length - 1; y >= 0 && (t = grid[y][x]) != 0; y--) {
				// Blocks above a destroyed one start falling
				if (t > 0) {
					if (last != 0) {
						// Intact blocks above a destroyed one are respawned as falling Blocks at
						// their screen position, which is derived from this.y minus the board
						// height.
						new Block(t, (2 * x + 1) * Block.blockWidth / 2, this.y - getHeight() + (y + 1) * Block.blockHeight, true);
					}
				} else if (t < 0) {
					new Explosion((2 * x + 1) * Block.blockWidth / 2, this.y - getHeight() + (2 * y + 1) * Block.blockHeight / 2);
					last++;     					// Destructive column
					count++;		        		// Needed to calculate point score
				}

				if (last != 0)						// Clear everything from the first destroyed block upward
					grid[y][x] = 0;
			}
		}

		return count;
	}
	
	/** Shift all rows upward by one, inserting a full row of type 10 blocks at the bottom. */
	public final void pushUp() {
		// Remove the top row by shifting up, add extra row at bottom
		if (grid.length == 0) return;
		
		int[] tmp = new int[6];
		// Moves row references, not contents; the old top row is dropped, and the bottom slot is
		// then given a new array so no two slots share one.
		System.arraycopy(grid, 1, grid, 0, grid.length - 1);
		for (int i = 0; i < tmp.length; i++) tmp[i] = 10;
		grid[grid.length - 1] = tmp;
	}
	
	/** Shift all rows downward by one, inserting an empty row at the top. */
	public final void pushDown() {
		// Remove the bottom row by shifting down, add blank at top
		if (grid.length == 0) return;
		
		// The old bottom row is lost; grid[0] and grid[1] share one array until the new blank row
		// replaces it.
		System.arraycopy(grid, 0, grid, 1, grid.length - 1);
		grid[0] = new int[6];
	}
	
	/** The board size is fixed at construction. */
	public final void layout() {
	}
}
