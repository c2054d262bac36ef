package de.fendevia.state;

import de.brironor.GameScreen;
import de.brironor.MainCanvas;
import de.brironor.SoundPlayer;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

// MIDlet framework
public class StateMIDlet extends MIDlet implements Runnable {
	public boolean started = false;
	public boolean musicPaused = false;
	private boolean firstRun = true;
	public Thread gameThread = null;

	public StateMIDlet() {
		// These statics must be set before startApp, which shows the canvas.
		GameScreen.display = Display.getDisplay(this);
		GameScreen.midlet = this;
		GameScreen.canvas = new MainCanvas();
	}

	public void startApp() throws MIDletStateChangeException {
		// boot display
		GameScreen.display.setCurrent(GameScreen.canvas);

		resume();
	}

	public void destroyApp(boolean unconditional)
			throws MIDletStateChangeException {
		SoundPlayer.stop();
		super.notifyDestroyed();
	}

	public void pauseApp() {
		if (SoundPlayer.isLoaded()) {
			// pause music
			if (SoundPlayer.isPlaying()) {
				// Only music that was playing is resumed later; music that was already stopped
				// stays stopped.
				musicPaused = true;
			}
			SoundPlayer.halt();
		}

		// Wait for repaint to finish
		started = false;
		GameScreen.canvas.serviceRepaints();
		gameThread = null;

		MainCanvas.visible = false;

		super.notifyPaused();
	}

	public final void resume() {
		// resume game thread
		if (!started) {
			started = true;

			// start thread
			this.gameThread = new Thread(this);
			this.gameThread.start();
		}

		// continue music
		if (musicPaused) {
			musicPaused = false;
			if (SoundPlayer.isLoaded()) {
				SoundPlayer.resume();
			}
		}

		MainCanvas.visible = true;
	}

	public void run() {
		// Initialization runs only on the first thread, not after a pause and resume.
		if (firstRun) {
			firstRun = false;

			// flush queued events (clear out the screen)
			for (int i = 0; i < 5; ++i) {
				GameScreen.repaint();
				Thread.yield();
			}

			// call object initializer
			try {
				// A RuntimeException here is ignored and the main loop still starts.
				GameScreen.init();
			} catch (RuntimeException e) {
			}
		}

		// main loop
		while (started) {
			// input handler + repaint
			GameScreen.repaint();

			// surrender remaining timeslice to sleeping thread
			Thread.yield();
		}
	}
}
