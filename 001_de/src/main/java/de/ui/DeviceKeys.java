/*
 * Holds the handset settings as shared statics that load fills once: the configuration, three
 * proportional fonts and the key codes the screens compare against. load reads the configuration
 * before it sets the fonts and keys. loadKeys also fills the fields of Keys, so both sets of codes
 * must be in place before any screen handles input.
 */
package de.ui;

import de.fenridex.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

/**
 * The handset: its configuration, fonts and key codes.
 */
public final class DeviceKeys {
	public static int handsetId;

	/** The handset configuration, /config.properties. */
	public static Properties properties;

	public static Font fontSmall;
	public static Font fontSmallBold;
	public static Font fontMedium;

	public static int softLeft;
	public static int softRight;
	public static int keyUp;
	public static int keyDown;
	public static int keyFire;
	public static int keyDigit2;
	public static int keyDigit5;
	public static int keyDigit8;
	public static int keyStar;

	private DeviceKeys() {}

	/**
	 * Reads /config.properties and sets the fonts and key codes.
	 *
	 * @throws IllegalStateException if the configuration cannot be read
	 */
	public static void load(Canvas canvas) {
		try {
			properties = Properties.loadResource("/config.properties");
		} catch (Exception e) {
			// Any failure to read the file becomes an unchecked error that carries the cause's
			// text.
			throw new IllegalStateException("DeviceKeys.load(Canvas): " + e.toString());
		}
		// A missing or non-numeric handset-id makes parseInt throw NumberFormatException.
		handsetId = Integer.parseInt(properties.getProperty("handset-id"));

		int face = Font.FACE_PROPORTIONAL;
		fontMedium = Font.getFont(face, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		fontSmall = Font.getFont(face, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		fontSmallBold = Font.getFont(face, Font.STYLE_BOLD, Font.SIZE_SMALL);

		loadKeys(canvas);
	}

	private static void loadKeys(Canvas canvas) {
		// The soft keys are fixed codes rather than codes asked of the canvas.
		softLeft = -6;
		softRight = -7;
		keyUp = canvas.getKeyCode(Canvas.UP);
		keyDown = canvas.getKeyCode(Canvas.DOWN);
		keyFire = canvas.getKeyCode(Canvas.FIRE);
		keyDigit2 = Canvas.KEY_NUM2;
		keyDigit5 = Canvas.KEY_NUM5;
		keyDigit8 = Canvas.KEY_NUM8;
		keyStar = Canvas.KEY_STAR;

		Keys.UP = canvas.getKeyCode(Canvas.UP);
		Keys.DOWN = canvas.getKeyCode(Canvas.DOWN);
		Keys.LEFT = canvas.getKeyCode(Canvas.LEFT);
		Keys.RIGHT = canvas.getKeyCode(Canvas.RIGHT);
		Keys.FIRE = canvas.getKeyCode(Canvas.FIRE);
		// Each direction and fire also answers to a digit key, and the soft keys double as back
		// and view toggle.
		Keys.UP_ALT = Canvas.KEY_NUM2;
		Keys.DOWN_ALT = Canvas.KEY_NUM8;
		Keys.LEFT_ALT = Canvas.KEY_NUM4;
		Keys.RIGHT_ALT = Canvas.KEY_NUM6;
		Keys.FIRE_ALT = Canvas.KEY_NUM5;
		Keys.BACK = softRight;
		Keys.TOGGLE_VIEW = softLeft;
	}
}
