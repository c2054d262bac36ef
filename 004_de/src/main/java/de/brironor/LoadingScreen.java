package de.brironor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Asset loading splash screen that displays a progress bar while initializing
 * game resources step by step. Navigates to "language" when loading completes.
 */
public final class LoadingScreen extends GameScreen implements Runnable {
	// Progress bar widget that tracks loading steps
	public ProgressBar loader = null;

	// Creates the progress bar at 80% canvas width with height/20 pixel height
	public final void onEnter() {
		// The first argument is the step count: steps 0 to 10 each advance once, so run() reaches
		// the final branch on its twelfth call.
		loader = new ProgressBar(11, (canvas.getWidth() * 8) / 10, canvas
				.getHeight() / 20);
		loader.setColors(0x000000, 0xffffff, 0xe2001a);
	}

	// Releases the progress bar reference on exit
	public final void onExit() {
		loader = null;
	}

	// Paints the white background, loading image, and progress bar
	public final void paint(Graphics g) {
		// screen background
		g.setColor(0x00ffffff);
		g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
		// draw loading image
		if (loadingImage != null) {
			// The bar sits below the image with a gap of a thirtieth of the height. For example,
			// 300 high with a 100 high image puts the bar top at 150 + 50 + 10 = 210.
			g.drawImage(loadingImage, canvas.getWidth() / 2,
					canvas.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
			// draw loading bar
			loader.paintAligned(g, canvas.getWidth() / 2,
					(canvas.getHeight() / 2 + loadingImage.getHeight() / 2)
							+ (canvas.getHeight() / 30),
					Graphics.HCENTER | Graphics.TOP);
		} else {
			// draw loading bar
			loader.paintAligned(g, canvas.getWidth() / 2, canvas.getHeight()
					/ 2 - loader.height / 2, Graphics.HCENTER | Graphics.TOP);
		}
	}

	// Advances the loading process by one step per call
	public final void run() {
		// Each call does exactly one step and returns, so the bar can repaint between steps; calls
		// after another screen is current do nothing.
		if (GameScreen.current() == this) {
			// Any exception is swallowed without advancing, so the same step is retried on the
			// next call.
			try {
				// The steps run in this order because later ones read what earlier ones set: step
				// 3 sizes the dice cup from the bottomBarHeight computed in step 2.
				if (loader.value == 0) {
					// text colors and default font
					OutlinedText.defaultEnabledTextColor = Theme.dimColor;
					OutlinedText.defaultEnabledOutlineColor = Theme.shadowColor;
					OutlinedText.defaultSelectedTextColor = Theme.textColor;
					OutlinedText.defaultSelectedOutlineColor = Theme.accentColor;
					// This must be step 0 because screens that measure text with
					// OutlinedText.defaultFont read it afterwards, such as SoundScreen's row
					// width.
					OutlinedText.defaultFont = Theme.getPrimaryFont();

					loader.advance();
					return;
				} else if (loader.value == 1) {
					// background image
					if (backgroundImage == null) {
						// The image is loaded only while it is still null, so a retried or
						// repeated step does not load it again.
						backgroundImage = Image.createImage("/background.png");
					}

					loader.advance();
					return;
				} else if (loader.value == 2) {
					// layout metrics
					spacing = canvas.getHeight() / 80;
					// On screens 160 pixels high or less the strip height follows the font instead
					// of an eighth of the height, e.g. 128 high gives spacing 1 plus the font height.
					bottomBarHeight = canvas.getHeight() <= 160 ? Handset.mediumBoldFont
							.getHeight() + spacing : canvas.getHeight() / 8;

					loader.advance();
					return;
				} else if (loader.value == 3) {
					// dice cup
					diceCup = new DiceCup(canvas.getWidth(), canvas.getHeight()
							- bottomBarHeight);

					// This relies on bottomBarHeight from the previous step, which leaves the
					// strip below the cup free.
					loader.advance();
					return;
				} else if (loader.value == 4) {
					// menu music
					SoundPlayer.probeVolume("/menu_loop.mid", "audio/midi");

					loader.advance();
					return;
				} else if (loader.value == 5) {
					// load languages
					LanguageScreen.loadLocales();

					loader.advance();
					return;
				} else if (loader.value >= 6 && loader.value < 11) {
					// remaining steps only wait
					Thread.sleep(200);

					loader.advance();
					return;
				} else {
					// Reached once value is 11 or more; the switch is re-requested on every later
					// call until this screen stops being current.
					GameScreen.setScreenByName("language");
					return;
				}
			} catch (Exception e) {
			}
		}
	}
}
