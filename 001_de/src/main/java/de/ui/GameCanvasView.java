/*
 * Full-screen canvas that forwards painting, key presses, repeats and resizes to the shared
 * GameState, and stops drawing while hidden. On the handsets listed in hideNotify and showNotify,
 * hiding also pauses the MIDlet and showing starts its thread again.
 */
package de.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameCanvasView extends GameCanvas {
	
	public static boolean visible = true;

	public GameCanvasView() {
		super(false); // super(suppressKeyEvents:false)
		setFullScreenMode(true);
		DeviceKeys.load(this);
	}

	public final void paint(Graphics g) {
		if (!visible) {
			return;
		}

		// Exceptions thrown while the state draws are swallowed, so they never leave paint.
		try {
			GameState.renderCurrent(g);
		} catch (Exception e) {}
	}

	public final void keyPressed(int keyCode) {
		GameState.keyDown(keyCode);
	}

	public final void keyRepeated(int keyCode) {
		GameState.keyRepeated(keyCode);
	}

	public final void keyReleased(int keyCode) {}

	public final void hideNotify() {
		super.hideNotify();
		visible = false;

		// Some handsets pause the application while it is hidden
		switch (DeviceKeys.handsetId) {
			case 11103:
			case 11104:
			case 11105:
			case 21002:
				GameState.midlet.pauseApp();
		}
	}

	public final void showNotify() {
		visible = true;

		switch (DeviceKeys.handsetId) {
			case 11103:
			case 11104:
			case 11105:
			case 21002:
				GameState.midlet.startThread();
		}
	}

	public final void sizeChanged(int width, int height) {
		GameState.onResize(width, height);
	}
}
