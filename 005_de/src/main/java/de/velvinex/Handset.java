package de.velvinex;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

/**
 * Key codes and fonts for the handset; the fonts are set by the canvas, the keys by loadKeys().
 * codeSoftLeft and codeSoftRight are the soft keys.
 */
public final class Handset {
	public static Font fontBold, fontLarge, fontTitle, fontText, fontSmallBold, fontLabel;

	public static int keyUp, keyDown, keyLeft, keyRight, keyFire, codeSoftLeft, codeSoftRight;
	/**
	 * Digit keys start at the standard codes and may be reassigned.
	 */
	public static int key2 = Canvas.KEY_NUM2, key4 = Canvas.KEY_NUM4, key5 = Canvas.KEY_NUM5, key6 = Canvas.KEY_NUM6, key8 = Canvas.KEY_NUM8;
	public static int keyStar;

	/**
	 * Directions come from the canvas; the platform sets the soft keys.
	 */
	public static void loadKeys(int platform, Canvas canvas) throws IllegalArgumentException {
		// getKeyCode maps game actions to this device's key codes, so these differ between
		// handsets.
		keyUp = canvas.getKeyCode(Canvas.UP);
		keyDown = canvas.getKeyCode(Canvas.DOWN);
		keyLeft = canvas.getKeyCode(Canvas.LEFT);
		keyRight = canvas.getKeyCode(Canvas.RIGHT);
		keyFire = canvas.getKeyCode(Canvas.FIRE);
		keyStar = Canvas.KEY_STAR;

		switch (platform) {
			// The only platform value handled; its soft keys are -6 left and -7 right.
			case 14007:
				codeSoftLeft = -6;
				codeSoftRight = -7;
				break;

			default:
				// Any other value throws after the direction keys are already set.
				throw new IllegalArgumentException("Handset.loadKeys(): unknown platform");
		}
	}

	private Handset() {
	}
}
