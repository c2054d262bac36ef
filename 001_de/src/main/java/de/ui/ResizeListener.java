package de.ui;

/**
 * Implemented by screens that rebuild their layout when the canvas size changes.
 */
public interface ResizeListener {
    /**
     * Called with the new size of the canvas.
     */
    void sizeChanged(int width, int height);
}
