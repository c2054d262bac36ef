package de.dravorio;

/**
 * Told the new canvas size when it changes.
 */
public interface SizeChangeListener {
    /**
     * Called with the canvas width and height after the change.
     */
    public void sizeChanged(int width, int height);
}
