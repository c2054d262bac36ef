/*
 * A settings menu of three framed items whose data strings are state names; selecting one passes
 * its name to switchTo. The right softkey returns to the main menu and resets focus. focusIndex
 * restores the cursor when init runs again, and sizeChanged rebuilds the menu through
 * setState(this) while keeping the cursor.
 */
package de.ui;

import de.fenridex.*;

import javax.microedition.lcdui.Graphics;

/**
 * Class Settings
 */
public final class OptionsScreen extends GameState implements KeyHandler, ItemListener, ResizeListener
{
	/** Settings menu */
	public ScrollableList menu = null;
	private int focusIndex = 0;

	public final void init()
	{
		try
		{
			if (logoImage == null)
			{
				logoImage = ResourceLoader.loadImage("/background");
			}
			menu = new ScrollableList(contentHeight);
			menu.alignment = Graphics.HCENTER | Graphics.VCENTER;
			setScrollTarget(menu);
			Frame.initPressedBorderColor = -1;
			MenuItem currentItem;
			currentItem = new TextBlock(Localization.translate("SOUND"), canvas.getWidth(), Graphics.HCENTER);
			currentItem.data = "sound";
			currentItem.setListener(this, 1);
			menu.addItem(new Frame(currentItem));
			currentItem = new TextBlock(Localization.translate("LANGUAGE"), canvas.getWidth(), Graphics.HCENTER);
			currentItem.data = "language";
			currentItem.setListener(this, 1);
			menu.addItem(new Frame(currentItem));
			currentItem = new TextBlock(Localization.translate("PLAYER_SETUP"), canvas.getWidth(), Graphics.HCENTER);
			currentItem.data = "player_input";
			currentItem.setListener(this, 1);
			menu.addItem(new Frame(currentItem));
		}
		catch (Exception ex)
		{
		}
		menu.setCursor(focusIndex);
		leftLabel = Localization.translate("SELECT");
		rightLabel = Localization.translate("BACK");
	}

	public final void dispose()
	{
		menu = null;
		logoImage = null;
	}

	public final void paint(Graphics g)
	{
		drawLogo(g);
		menu.paintAt(g, canvas.getWidth() / 2, centerY, Graphics.HCENTER | Graphics.VCENTER);
		drawArrows(g);
	}

	public final void handleKey(int keyCode)
	{
		if (keyCode == DeviceKeys.softRight)
		{
			// Leaving through BACK makes the next visit start on the first item.
			focusIndex = 0;
			switchTo("mainmenu");
			return;
		}
		menu.handleKey(keyCode);
	}

	public final void handleRepeat(int keyCode)
	{
		menu.handleRepeat(keyCode);
	}

	public final void onItemSelected(MenuItem item)
	{
		// The cursor is saved here; init reapplies it when the screen is shown again.
		focusIndex = menu.getCursor();
		switchTo((String) item.data);
	}

	public final void sizeChanged(int width, int height)
	{
		int menuCursor = menu.getCursor();
		setState(this);
		menu.setCursor(menuCursor);
	}
}
