package de.fenridex;

import de.ui.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This screen is displayed on game startup.
 */
public final class SplashScreen extends GameState implements KeyHandler, Runnable
{
///////////////////////////////////////////////////////////////////////////////////////////////
// Members
///////////////////////////////////////////////////////////////////////////////////////////////

	/// The copyright notice seen at the bottom of the screen.
	private Image copyrightImage;

	/// The splash image.
	private Image splashImage;

///////////////////////////////////////////////////////////////////////////////////////////////
// SplashScreen public members
///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Loads any assets used by the screen.
	 */
	public final void init()
	{
		try
		{
			if (copyrightImage == null)
			{
				copyrightImage = Image.createImage("/copyright.png");
			}

			if (splashImage == null)
			{
				splashImage = ResourceLoader.load("/splash");
			}
		}
		catch (Exception ex) {
		}

		// Set even if the images failed to load; the other screens use it to tell first start from
		// later visits.
		started = true;

		// Passing restart as true means the theme starts again even if it is already playing.
		AudioManager.play("/theme.mid", -1, true);

		// run() compares against this to leave the screen after 5000 ms.
		startTime = System.currentTimeMillis();
	}

	/**
	 * Paints the screen.
	 * @param	g	Graphics context to draw upon.
	 */
	public final void paint(Graphics g)
	{
		try
		{
			if (splashImage != null)
			{
				g.drawImage(splashImage, canvas.getWidth()/2, 0, Graphics.TOP | Graphics.HCENTER);
			}

			if (copyrightImage != null)
			{
				g.drawImage(copyrightImage, canvas.getWidth()/2, canvas.getHeight()-1, Graphics.BOTTOM | Graphics.HCENTER);
			}
		}
		catch (Exception ex) {
		}
	}

	/// Hides the splash screen, freeing any associated resources that no longer need to be allocated.
	public final void dispose()
	{
		copyrightImage = null;
		splashImage = null;
	}

	/**
	 * Handles key press.
	 * @param	keyCode	The key code of the pressed key.
	 */
	public final void handleKey(int keyCode)
	{
		// Any key skips the splash screen at once.
		switchTo("mainmenu");
	}

	/**
	 * Dummy implementation of the handleRepeat function.
	 * @param	keyCode	The key code of the repeated key.
	 */
	public final void handleRepeat(int keyCode) {}

	/// Implementation of the run() method of Runnable.
	public final void run()
	{
		// Skip splash screen after given amount of time
		if (getCurrentState() == this && System.currentTimeMillis() - startTime > 5000)
		{
			// Go to the main menu
			switchTo("mainmenu");
		}
	}
}
