package de.dravorio;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implements a splash screen model.
 */
public final class SplashScreen extends Screen implements KeyListener, Updatable
{
	/** Copyright image. */
	private Image copyrightImage;

	/** Game splash image. */
	private Image splashImage;

	/** Usual menubar image. */
	private Image menuBarImage;

	/** Time when the screen was entered. */
	private long startTime = 0;

	/**
	 * Splashscreen enter implementation.
	 */
	public final void enter()
	{
		// Load resources.
		try
		{
			if (copyrightImage == null)
				copyrightImage = Image.createImage("/copyright.png");
			if (splashImage == null)
				splashImage = ImageUtils.loadImageAnyFormat("/splash");
			if (menuBarImage == null)
				menuBarImage = ImageUtils.loadImage("/menubar.png");
		}
		catch (Exception ex)
		{
		}

		// Start background music and open main menu after 5 sec.
		startupDone = true;
		// The theme loops indefinitely and restarts even if it is already playing.
		SoundManager.play("/theme.mid", -1, true);
		startTime = System.currentTimeMillis();
	}

	/**
	 * Splashscreen paint implementation.
	 */
	public final void paint(Graphics g)
	{
		try
		{
			if (splashImage != null)
				g.drawImage(splashImage, canvas.getWidth() / 2, canvas.getHeight() / 2,
						Graphics.HCENTER | Graphics.VCENTER);
			if (menuBarImage != null)
				g.drawImage(menuBarImage, canvas.getWidth() / 2, menubarY, Graphics.HCENTER
						| Graphics.TOP);
			if (copyrightImage != null)
				g.drawImage(copyrightImage, canvas.getWidth() / 2, canvas.getHeight() - 1,
						Graphics.HCENTER | Graphics.BOTTOM);
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * Releases resources.
	 */
	public final void exit()
	{
		copyrightImage = null;
		splashImage = null;
		menuBarImage = null;
	}

	/**
	 * Jumps to main menu screen.
	 */
	public final void keyPressed(int keycode)
	{
		goTo("mainmenu");
	}

	/**
	 * Do nothing.
	 */
	public final void keyRepeated(int keycode)
	{
	}

	/**
	 * If active, jump to main menu screen after 5 seconds.
	 */
	public final void update()
	{
		// The screen only advances if it is still current, so a key press that already left the
		// screen does not trigger a second jump.
		if (getCurrent() == this && (System.currentTimeMillis() - startTime) > 5000)
		{
			goTo("mainmenu");
		}
	}
}
