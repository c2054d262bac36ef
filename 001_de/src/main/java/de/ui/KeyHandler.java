package de.ui;

/**
 * Takes the keys: the states, lists and views that the current state passes them on to.
 */
public interface KeyHandler {
	/** A key was pressed. */
	void handleKey(int keyCode);

	/** A key is held and repeats. */
	void handleRepeat(int keyCode);
}
