package de.fendevia.state;

import de.dravorio.SoundManager;
import de.dravorio.Screen;
import de.dravorio.PuzzleScreen;
import de.dravorio.MainCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * This MIDlet is the entry point of the application.
 */
public class StateMIDlet extends MIDlet implements Runnable {

	/**
	 * Set true only in resume and cleared in pauseApp. While it is true, run keeps requesting
	 * repaints.
	 */
	public boolean running;
	public boolean startPending;
	private boolean firstRun;
	/** The thread used to trigger repaints. */
	public Thread thread = null;

	/** Construct the application. */
	public StateMIDlet() {
		// Shared display, MIDlet and canvas are set before startApp, which relies on them.
		Screen.display = Display.getDisplay(this);
		Screen.midlet = this;
		Screen.canvas = new MainCanvas();

		running = false;
		// startPending true makes the first resume start the repaint thread.
		startPending = true;
		firstRun = true;
	}

	/** Called by the framework at start/resume time. */
	public void startApp() throws MIDletStateChangeException {
		// The canvas is made current before resume, so the repaint thread starts on the shown
		// screen.
		Screen.display.setCurrent(Screen.canvas);
		resume();
	}

	/** Stops all sounds and exits. */
	public void destroyApp(boolean unconditional)
			throws MIDletStateChangeException {
                // Sounds stop before notifyDestroyed, because the MIDlet ends with that call.
                SoundManager.stopAll();
		notifyDestroyed();
	}

	/** Called by the framework when the application must pause. */
	public void pauseApp() {
		startPending = true;

                // Pausing while in state 1 switches to state 16 and the main menu, remembering
                // state 1 in previousState.
                if(PuzzleScreen.state==1){
                    PuzzleScreen.previousState = PuzzleScreen.state;
                    PuzzleScreen.state = 16;
                    Screen.goTo("mainmenu");
                }
                
                SoundManager.pauseAll();
		MainCanvas.visible = false;
		// Clearing running ends the repaint loop in run; a later resume starts a new thread.
		running = false;

		// Flushes pending repaint requests before the pause returns.
		Screen.canvas.serviceRepaints();
		// The old thread is not joined. It leaves its loop on its own once it reads running as
		// false.
		thread = null;
	}

	/** Starts the repaint thread and resumes the sounds if a start is pending. */
	public final void resume() {
		// Resume runs its start work only once per pause, so repeated startApp calls do not start
		// extra threads.
		if (startPending) {
			startPending = false;
			// A failure while starting the thread or resuming sounds is swallowed. startPending
			// stays false, so nothing retries until the next pause.
			try {
				// If running is still true, a thread from before is alive, so no second one is
				// started.
				if (!running) {
					running = true;
					thread = new Thread(this);
					thread.start();
				}

                                SoundManager.resumeAll();
			} catch (Throwable t) {
			}
		}
		// Set on every call, even when no start was pending.
		MainCanvas.visible = true;
	}

	/** Called in the thread context. */
	public void run() {
		// Only the first thread run shows the loading screen and waits for a current screen; later
		// runs go straight to the repaint loop.
		if (firstRun) {
			firstRun = false;
			for (int i = 0; i < 5; i++) {
				Screen.requestRepaint();
				Thread.yield();
			}
			// A RuntimeException from showLoading or getCurrent skips the wait, and the repaint
			// loop still starts. If no screen is ever set, the wait never ends.
			try {
				Screen.showLoading();

				// waits until a screen is set
				while (Screen.getCurrent() == null)
					Thread.yield();
			} catch (RuntimeException e) {
			}
		}
		// Repaints continuously until pauseApp clears running, yielding so other threads can run.
		while (running) {
			Screen.requestRepaint();
			Thread.yield();
		}
	}

}
