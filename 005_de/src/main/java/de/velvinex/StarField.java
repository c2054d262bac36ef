package de.velvinex;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * Starburst anim on a black fill, the backdrop of the menus.
 */
final public class StarField {

	private long nextFrame;
	private int width, height;
	private Random random = new Random();
	/**
	 * For each of the 64 stars: a centre offset pre-scaled by 8, and the depth that offset is
	 * divided by.
	 */
	private int[] offsetX = new int[64], offsetY = new int[64], depth = new int[64];

	/**
	 * Width and height must not be zero, because they are the modulus for the random offsets.
	 */
	public StarField(int width, int height) {
		this.width = width;
		this.height = height;

		// Randomly pick initial offset and depth layers
		for (int idx = 0; idx < 64; idx++) {
			// nextInt() may be negative, so offsets cover both sides of the centre and are scaled
			// by 8 before the depth division.
			offsetX[idx] = ((random.nextInt() % width) / 2) * 8;
			offsetY[idx] = ((random.nextInt() % height) / 2) * 8;
			// Starting depths run from 2 to 65, so the first frames already show every layer.
			depth[idx] = idx + 2;
		}
	}

	/**
	 * Make stars come from center and approach the player in points of view
	 * in a parallax perspective.
	 */
	public final void paint(Graphics g) {
		g.setGrayScale(0);
		g.fillRect(0, 0, width, height);

		long currentTime = System.currentTimeMillis();
		// Depth only advances once per 10 ms; drawing happens every call.
		int moveNow = (currentTime >= nextFrame) ? 1 : 0;
		// nextFrame starts at 0, so the first call always moves the stars.
		if (moveNow != 0) nextFrame = currentTime + 10L;

		for (int i = 0; i < 64; i++) {
			int z = depth[i];
			int xCoord = width / 2 + (offsetX[i] / z);
			int yCoord = height / 2 + (offsetY[i] / z);

			// Each streak runs from the current depth to the next closer one; dividing by a
			// smaller z pushes points outward.
			z--;
			// Example: offset 160 sits 16 pixels from the centre at z 10 and 17 at z 9. A star off
			// screen, or whose next depth would drop below 2, respawns instead.
			if (xCoord >= 0 && xCoord <= width && yCoord >= 0 && yCoord <= height && z >= 2) {
				int targetX = width / 2 + (offsetX[i] / z);
				int targetY = height / 2 + (offsetY[i] / z);
				// Closer stars (smaller z) are brighter: z = 2 gives 249, z = 65 gives 60.
				g.setGrayScale(255 - (3 * z));
				g.drawLine(xCoord, yCoord, targetX, targetY);

				if (moveNow != 0)
					depth[i] = z;
			} else {
				offsetX[i] = ((random.nextInt() % width) / 2) * 8;
				offsetY[i] = ((random.nextInt() % height) / 2) * 8;
				// Respawned stars start deepest; the next frame draws them at depth 65.
				depth[i] = 66;
			}
		}
	}
}
