package de.dravorio;

/**
 * Callback interface for key events, handed on by Screen from the canvas.
 */
public interface KeyListener {
    /**
     * Receives the raw key code from the canvas.
     */
    public void keyPressed(int keyCode);

    /**
     * Receives the key code of a repeated key.
     */
    public void keyRepeated(int keyCode);
}
