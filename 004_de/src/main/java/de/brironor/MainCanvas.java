package de.brironor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/* Full screen canvas forwarding painting and
 * key events to the current screen.
 */
public final class MainCanvas extends GameCanvas
{
	// is game on screen?
	public static boolean visible = true;

	/**
	 * Key events are forwarded as they come rather than polled, so key suppression is turned off.
	 */
	public MainCanvas()
	{
		super(false);

		setFullScreenMode(true);
		// Loaded after full-screen mode is set, so handset detection sees the final canvas.
		Handset.load(this);
	}

	@Override
	public final void paint(Graphics g)
	{
		// repaint current screen
		if (!visible) return;
		// An exception from the current screen's paint is dropped, so that frame is left as far as
		// it was drawn.
		try { GameScreen.paintCurrent(g); }
		catch (Exception ex) { }
	}

	@Override
	public final void keyPressed(int keyCode)
	{
		GameScreen.dispatchKeyPressed(keyCode);
	}

	@Override
	public final void keyRepeated(int keyCode)
	{
		GameScreen.dispatchKeyRepeated(keyCode);
	}

	@Override
	public final void keyReleased(int keyCode)
	{
		GameScreen.dispatchKeyReleased(keyCode);
	}

	@Override
	public final void hideNotify()
	{
		// pause on handsets requiring it
		super.hideNotify();
		// Clearing this first makes paint skip every frame while the canvas is hidden.
		visible = false;
		// Only these handset ids pause the game on hide; the others keep running.
		switch (Handset.handsetId)
		{
			case 11103:
			case 11104:
			case 11105:
			case 21002:
				GameScreen.midlet.pauseApp();
				break;
			default:
				break;
		}
	}

	@Override
	public final void showNotify()
	{
		visible = true;
		switch (Handset.handsetId)
		{
			case 11103:
			case 11104:
			case 11105:
			case 21002:
				// These ids must match the ones in hideNotify, so only the handsets that were
				// paused get resumed.
				GameScreen.midlet.resume();
				break;
			default:
				break;
		}
	}

	/**
	 * Adjusts layout when canvas size is changed.
	 * @param w New screen width.
	 * @param h New screen height.
	 */
	public final void sizeChanged(int w, int h)
	{
		// adjust positions and repaint current screen
		if (GameScreen.splashDone)
		{
			// The width passed is the full canvas width; the height is reduced by
			// GameScreen.bottomBarHeight.
			GameScreen.diceCup.setBounds(
				w, h - GameScreen.bottomBarHeight);
			// Layout is updated only after the cup has its new bounds. Before splashDone a size
			// change does nothing, and loading computes the sizes itself.
			GameScreen.updateLayout();
			GameScreen.setScreen(GameScreen.current());
		}
	}
}
