/*
 * Performs startup loading as numbered steps keyed on progress.value. Each run call does one step
 * and advances the bar, and does nothing unless this screen is the current state, so run must be
 * called repeatedly. If a step throws, the exception is swallowed before advance, and the same
 * step runs again on the next call. The steps load fonts and the background, compute shared
 * layout, prepare high scores, audio, locale names, the best level and tile size, then pause until
 * 16. After that the screen sets layoutReady and switches to "language".
 */
package de.ui;

import de.fenridex.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Displays the laoding screen.
 */
public final class LoadingScreen extends GameState implements Runnable, ResizeListener
{
	public ProgressBar progress = null;

	public final void init()
	{
		progress = new ProgressBar(16, 8 * canvas.getWidth() / 10, canvas.getHeight() / 20);
		progress.setColors(0, 0xffffff, 14811162);
	}

	public final void dispose()
	{
		progress = null;
	}

	public final void paint(Graphics g)
	{
		g.setColor(0xffffff);
		g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
		if (loadingImage != null)
		{
			g.drawImage(loadingImage, canvas.getWidth() / 2, canvas.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			// The bar sits one thirtieth of the canvas height below the image.
			progress.paintAt(g, canvas.getWidth() / 2, canvas.getHeight() / 2 + loadingImage.getHeight() / 2 + canvas.getHeight() / 30, Graphics.TOP | Graphics.HCENTER);
		}
		else
		{
			progress.paintAt(g, canvas.getWidth() / 2, canvas.getHeight() / 2 - progress.height / 2, Graphics.TOP | Graphics.HCENTER);
		}
	}

	// ** Runnable ********************************************************

	public final void run()
	{
		if (getCurrentState() != this)
			return;
		try
		{
			if (progress.value == 0)    // load fonts
			{
				loadFonts();
				progress.advance();
			}
			else if (progress.value == 1)
			{
				if (logoImage == null)
				{
					logoImage = ResourceLoader.loadImage("/background");
				}
				topArrow = new ScrollArrow(null, 0);
				bottomArrow = new ScrollArrow(null, 1);
				progress.advance();
			}
			else if (progress.value == 2)
			{
				gap = canvas.getHeight() / 100;
				// topOffset is a fifth of the logo height, or a fifth of the canvas height when
				// there is no logo.
				topOffset = (logoImage != null ? logoImage.getHeight() : canvas.getHeight()) / 5;
				// The menu takes the height left after the content top, the main softkey graphic,
				// both scroll arrows and four gaps.
				contentHeight = canvas.getHeight() - topOffset - GameState.getFont("softkey_main").getHeight() - bottomArrow.height - topArrow.height - 4 * gap;
				// centerY is the middle of the menu area, which starts below the top arrow and two
				// gaps.
				centerY = topOffset + bottomArrow.height + 2 * gap + contentHeight / 2;
				padding = Math.min(canvas.getWidth() / 40, canvas.getHeight() / 40);
				progress.advance();
			}
			else if (progress.value == 3)
			{
				HighscoreScreen.initTable();
				HighScores.load();
				progress.advance();
			}
			else if (progress.value == 4)
			{
				AudioManager.probeVolumeControl("/level.mid");
				progress.advance();
			}
			else if (progress.value == 5)
			{
				LocaleSelectScreen.loadLocaleNames();
				progress.advance();
			}
			else if (progress.value == 6)
			{
				String levelString = StringStorage.loadString("FenridexLevel");
				// Without a stored value, the best level defaults to 1.
				GameState.bestLevel = levelString != null ? Integer.parseInt(levelString) : 1;
				GameScreen.levelLoader = new LevelLoader();
				progress.advance();
			}
			else if (progress.value == 7)
			{
				if (GameScreen.tileImage == null)
				{
					GameScreen.tileImage = Image.createImage("/tiles.png");
					// The image holds 11 tile rows, so a 352-pixel-high image gives tileSize 32.
					// Only the size is kept; the image is dropped afterwards.
					tileSize = GameScreen.tileImage.getHeight() / 11;
				}
				GameScreen.tileImage = null;
				bannerImage = ResourceLoader.loadOptionalImage("/hourglass.png");
				progress.advance();
			}
			else if (progress.value < 16)
			{
				// Steps 8 through 15 only pause, so the bar fills up before the switch.
				Thread.sleep(64L);
				progress.advance();
			}
			else
			{
				layoutReady = true;
				switchTo("language");
			}
			return;
		}
		catch (Throwable ex)
		{
			return;
		}
	}

	public final void sizeChanged(int width, int height)
	{
		progress.width = 8 * width / 10;
		progress.height = height / 20;
	}
}
