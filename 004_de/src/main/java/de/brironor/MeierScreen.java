/*
 * Shows a jittering "MEIER" header over a shaking background while a siren loops, then opens the
 * penalty screen after three seconds. onEnter centers the header and records startTime and
 * enterTime; each run call moves the header at most every 64 ms and, while this screen is current,
 * vibrates and checks the 3000 ms timeout.
 */
package de.brironor;

import javax.microedition.lcdui.Graphics;

public final class MeierScreen extends GameScreen implements Runnable
{
	// scattered header position
	public int x, y;

	public final void onEnter()
	{
		// load menu icon
		loadMenuBar();

		// calculate screen center
		x = canvas.getWidth() / 2;
		y = canvas.getHeight() / 2 - Theme.getFontHeight() / 2;

		// start siren
		SoundPlayer.playLooped("/siren.amr", "audio/amr", -1);
		startTime = System.currentTimeMillis();
		// enterTime stays fixed for the timeout, while startTime is reset on each reposition.
		enterTime = System.currentTimeMillis();
	}

	public final void onExit()
	{
		// stop siren
		SoundPlayer.stop();
		menuBar = null;
		display.vibrate(2);
	}

	public final void paint(Graphics g)
	{
		// paint background
		fillBackground(g, Theme.backgroundColor);
		// Parsed as (nextInt % height) / 64 and made non-negative, so the background only shifts
		// upward; for height 320 the shift is 0 to 4 pixels.
		if (backgroundImage != null)
			g.drawImage(backgroundImage,
				canvas.getWidth() / 2,
				canvas.getHeight() / 2 - Math.abs(
				random.nextInt() % canvas.getHeight() / 64),
				Graphics.HCENTER | Graphics.VCENTER);

		// paint menu icon and cup
		if (menuBar != null)
			g.drawImage(menuBar,
				centerX + random.nextInt() %
					canvas.getWidth() / 64,
				marginY + random.nextInt() %
					marginY, Graphics.HCENTER | Graphics.TOP);
		if (diceCup.shown)
			diceCup.paint(g);

		// paint scattered header
		g.setFont(Theme.getPrimaryFont());
		drawOutlinedString(g, Localizer.localize(
			"MEIER"), x, y, Graphics.HCENTER | Graphics.TOP,
			Theme.accentColor, Theme.textColor);
	}

	public final void run()
	{
		// randomly reposition header
		if (System.currentTimeMillis() - startTime > 64)
		{
			// The offset ranges over ±(width - 1) / 8; for width 240 the header moves up to 29
			// pixels either side of center.
			x = (canvas.getWidth() / 2 - random.nextInt() %
				canvas.getWidth() / 8);
			y = (canvas.getHeight() / 2 - random.nextInt() %
				canvas.getHeight() / 8);
			startTime = System.currentTimeMillis();
		}
		// Only the current screen switches or vibrates, so a call after leaving does nothing more.
		if (current() == this)
		{
			// switch to penalty screen when siren done
			if (System.currentTimeMillis() - enterTime > 3000)
			{
				setScreenByName("show_penalty");
				return;
			}

			// vibrate when active
			display.vibrate(256);
		}
	}
}
