/*
 * A fatal error screen. It fills the canvas white, centres the loading image if one exists, and
 * prints two text lines just below the image's lower edge. Only the star key does anything: it
 * calls setState(null).
 */
package de.ui;

import javax.microedition.lcdui.Graphics;

/**
 * Class Fatal Error
 */
public final class ErrorScreen extends GameState implements KeyHandler
{
	public final void init()
	{
	}

	public final void paint(Graphics g)
	{
		g.setColor(0xffffff);
		g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
		if (loadingImage != null)
		{
			g.drawImage(loadingImage, canvas.getWidth() / 2, canvas.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
		}
		// With no image, the offset is 0, so the text starts just below the vertical centre.
		int logoOffset = loadingImage != null ? loadingImage.getHeight() / 2 : 0;
		g.setColor(0);
		g.drawString("FATAL ERROR!", canvas.getWidth() / 2, canvas.getHeight() / 2 + logoOffset + 2, Graphics.TOP | Graphics.HCENTER);
		g.drawString("press '*' to quit", canvas.getWidth() / 2, canvas.getHeight() / 2 + logoOffset + g.getFont().getHeight() + 4, Graphics.TOP | Graphics.HCENTER);
	}

	public final void dispose()
	{
	}

	public final void handleKey(int keyCode)
	{
		if (keyCode == DeviceKeys.keyStar)
		{
			setState(null);
			return;
		}
	}

	public final void handleRepeat(int keyCode)
	{
	}
}
