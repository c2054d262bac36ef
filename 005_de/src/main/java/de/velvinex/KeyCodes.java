package de.velvinex;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

/**
 * Key codes and fonts for the handset; the fonts are set by the canvas, the keys by loadKeys().
 * The key names do not say what they hold: keySoftLeft is UP, keySoftRight DOWN, keyUp LEFT,
 * keyFire RIGHT and keyDown FIRE; codeSoftLeft and codeSoftRight are the soft keys.
 */
public final class KeyCodes {
	public static Font fontBold, fontSmall, fontTitle, fontText, fontBrand, fontLabel;

	public static int keySoftLeft, keySoftRight, keyUp, keyFire, keyDown, codeSoftLeft, codeSoftRight;
	public static int key2 = '2', key4 = '4', key5 = '5', key6 = '6', key8 = '8';
	public static int keyStar;

	/**
	 * Directions come from the canvas; the platform sets the soft keys.
	 */
	public static void loadKeys(int platform, Canvas canvas) throws IllegalArgumentException {
		keySoftLeft = canvas.getKeyCode(Canvas.UP);
		keySoftRight = canvas.getKeyCode(Canvas.DOWN);
		keyUp = canvas.getKeyCode(Canvas.LEFT);
		keyFire = canvas.getKeyCode(Canvas.RIGHT);
		keyDown = canvas.getKeyCode(Canvas.FIRE);
		keyStar = '*';

		switch (platform) {
			case 14007:
				codeSoftLeft = -6;
				codeSoftRight = -7;
				break;

			default:
				throw new IllegalArgumentException("KeyCodes.loadKeys(): unknown platform");
		}
	}

	private KeyCodes() {
	}
}
