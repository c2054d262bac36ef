package de.fendevia.state;

import de.fenridex.AudioManager;
import de.ui.GameCanvasView;
import de.ui.GameState;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class StateMIDlet extends MIDlet implements Runnable
{
	public volatile boolean started = false;
	private boolean firstRun = true;
	public volatile Thread thread = null;

	public StateMIDlet()
	{
		GameState.display = Display.getDisplay(this);
		GameState.midlet = this;

		/* Create the canvas once */
		GameState.canvas = new GameCanvasView();
	}

	public void startApp() throws MIDletStateChangeException
	{
		GameState.display.setCurrent(GameState.canvas);
		startThread();
	}

	public void destroyApp(boolean unconditional)
			throws MIDletStateChangeException
	{
		AudioManager.stopAll();
		notifyDestroyed();
	}

	public void pauseApp()
	{
		AudioManager.pauseAll();
		started = false;
		// Pending repaints are flushed before the thread reference is dropped.
		GameState.canvas.serviceRepaints();

		thread = null;
		GameCanvasView.visible = false;
		notifyPaused();
	}

	public final void startThread()
	{
		// The started check keeps repeated startApp calls from spawning a second render thread.
		if (!started)
		{
			started = true;
			thread = new Thread(this);
			thread.start();
		}

		AudioManager.resumeAll();
		GameCanvasView.visible = true;
	}

	public void run()
	{
		// registerStates runs only on the first thread start; later resumes after pauseApp skip
		// it, and a RuntimeException from it is dropped so the loop still runs.
		if (firstRun)
		{
			/* Register the initial states */
			firstRun = false;
			try
			{
				GameState.registerStates();
			} catch (RuntimeException e)
			{
			}
		}

		// The loop ends once pauseApp clears started, or once a resume has put a fresh thread in its
		// place, even if this thread never saw started cleared.
		while (started && thread == Thread.currentThread())
		{
			/* Repaint our canvas */
			GameState.repaintCanvas();

			/* Let other threads have access to resources more freely */
			Thread.yield();
		}
	}
}
