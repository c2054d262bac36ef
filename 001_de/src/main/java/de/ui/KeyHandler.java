package de.ui;

/**
 * Anything whose size and content are worked out again on request.
 */
public interface KeyHandler {
	/** Recomputes the size and content. */
	void refresh();
}
