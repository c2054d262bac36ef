package de.velvinex;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Animated explosion utility.
 * Plays a sprite-sheet animation corresponding to tile explosion then removed.
 * @see #Explosion(int, int)
 */
final public class Explosion {

	// PRIVATE
	private int x, y; 	// Reference coordinates for the explosion anim
	private long startTime; 			// Animation start time
	private static final Image spriteSheet = Utils.loadImage("/explosion.png");
	private static final int frameHeight = spriteSheet.getHeight();
	/**
	 * Frames are square and laid out side by side, so frame width equals sheet height.
	 */
	private static final int frameCount = spriteSheet.getWidth() / frameHeight;
	/**
	 * The full animation lasts about 500 ms. Example: 5 frames give 100 ms each. A sheet wider
	 * than 500 frames gives 0 here.
	 */
	private static final int frameDelay = 500 / frameCount;
	private static Vector instances = new Vector();
	
	public Explosion(int xCoord, int yCoord) {
		x = xCoord;
		y = yCoord;
		startTime = System.currentTimeMillis();
		instances.addElement(this);
	}

	/**
	 * Removes all running explosions.
	 * @see #Explosion(int, int)
	 */	
	public static void clearAll() {
		instances.removeAllElements();
	}
	
	/** Rescales the vertical position of every explosion by {@code newHeight / oldHeight}. */
	public static void scaleAll(int newHeight, int oldHeight) {
		Explosion e;
		for (Enumeration all = instances.elements(); all.hasMoreElements(); ) {
			e = (Explosion) all.nextElement();
			e.y = e.y * newHeight / oldHeight;
		}
	}

	/**
	 * Paints the current frame of each explosion; explosions whose
	 * animation has finished are removed.
	 */
	public static void paintAll(Graphics g) {
		for (Enumeration all = instances.elements(); all.hasMoreElements(); ) {
			Explosion e = (Explosion) all.nextElement();
			// Capped at frameCount so a frame past the end signals removal.
			int progress = (int) Math.min((System.currentTimeMillis() - e.startTime) / frameDelay, frameCount);
			if (progress < frameCount) 
				Anchors.drawAligned(g, spriteSheet, progress * frameHeight, 0, frameHeight, frameHeight, e.x, e.y,
						Graphics.HCENTER | Graphics.VCENTER);
			else
				instances.removeElement(e);
		}
	}
	
	public static void advanceTime(long value){
		for (Enumeration all = instances.elements(); all.hasMoreElements(); )
			((Explosion) all.nextElement()).startTime += value;
	}
}
