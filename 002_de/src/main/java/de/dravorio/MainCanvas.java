package de.dravorio;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * MainCanvas - GameCanvas implementation that forwards events to Screen and
 * initializes the Handset key mapping.
 */
public final class MainCanvas extends GameCanvas {

    /** Visibility flag toggled by show/hide notifications. */
    public static boolean visible = true;

    public MainCanvas() {
        super(false);
        setFullScreenMode(true);
		Handset.load(this);
	}

    /**
     * Renders the attached screen. Any exceptions are swallowed to avoid UI crashes.
     */
    public final void paint(Graphics g) {
        if (!visible) return;
        try {
            Screen.paintCurrent(g);
        } catch (Exception e) {}
	}

    /** Forward key-press events to the Screen layer. */
    public final void keyPressed(int keyCode) {
        Screen.dispatchKeyPressed(keyCode);
	}

	/**
	 * Repeats are routed to the screen as repeats.
	 */
	public final void keyRepeated(int keyCode) {
        Screen.dispatchKeyRepeated(keyCode);
	}

	public final void keyReleased(int keyCode) {

	}

    /** Hides notify: mark not visible and pause the MIDlet. */
    public final void hideNotify() {
        visible = false;
		Screen.midlet.pauseApp();
	}

    /** Shows notify: mark visible and resume the MIDlet. */
	public final void showNotify() {
        visible = true;
		Screen.midlet.resume();
	}

    /** Propagate size changes to Screen. */
	public final void sizeChanged(int width, int height) {
        Screen.dispatchSizeChanged(width, height);
	}

}
