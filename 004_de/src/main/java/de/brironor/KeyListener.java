package de.brironor;

/**
 * Takes the canvas's key events, with the key code.
 */
public interface KeyListener {
	/**
	 * Called when a key is pressed.
	 * @param keyCode the key code
	 */
	void keyPressed(int keyCode);

	/**
	 * Called while a held key repeats.
	 * @param keyCode the key code
	 */
	void keyRepeated(int keyCode);

	/**
	 * Called when a key is released.
	 * @param keyCode the key code
	 */
	void keyReleased(int keyCode);
}
