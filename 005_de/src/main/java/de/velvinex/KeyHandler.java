package de.velvinex;

/**
 * Callback interface for key events.
 */
public interface KeyHandler {
    /**
     * Receives the raw key code from the canvas.
     */
    public void keyPressed(int keyCode);

    public void keyReleased(int keyCode);

    public void keyRepeated(int keyCode);
}
