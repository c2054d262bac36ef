package de.ui;

/**
 * Anything whose size and content are worked out again on request.
 */
public interface Layoutable {
	/** Recomputes the size and content. */
	void refresh();
}
