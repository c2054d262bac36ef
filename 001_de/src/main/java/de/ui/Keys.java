package de.ui;

/**
 * The key codes of the playfield and the name entry grid, set by DeviceKeys.load.
 */
public final class Keys {
	/** Direction and fire keys. */
	public static int UP, DOWN, LEFT, RIGHT, FIRE;

	/** The same on the digit keys 2, 8, 4, 6 and 5. */
	public static int UP_ALT, DOWN_ALT, LEFT_ALT, RIGHT_ALT, FIRE_ALT;

	/** Right soft key: back to the menu. */
	public static int BACK;

	/** Left soft key: the map view. */
	public static int TOGGLE_VIEW;

	private Keys() {}
}
