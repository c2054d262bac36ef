package de.ui;

import de.fenridex.*;

import javax.microedition.lcdui.Graphics;

/**
 * Player menu: a new player, a stored player, and, only while a highscore is waiting for its
 * name, cancel.
 */
public final class PlayerMenuScreen extends GameState implements KeyHandler, ItemListener, ResizeListener
{
	private ScrollableList menu;

	/** Kept across visits, so that the selection is restored. */
	private int focusIndex = 0;

	/** Height of the list and its centre. */
	private int listHeight;
	private int listY;

	private String header;

	public final void init()
	{
		if (logoImage == null)
		{
			logoImage = ResourceLoader.loadImage("/background");
		}
		listHeight = contentHeight - getFont("player_setup_headline").getHeight();
		// The list moves down and shrinks by one headline height, leaving room for the header
		// above it.
		listY = centerY + getFont("player_setup_headline").getHeight();
		menu = new ScrollableList(listHeight);
		menu.alignment = Graphics.TOP | Graphics.HCENTER;
		setScrollTarget(menu);
		addItem("PLAYER_NEW", "player_input");
		addItem("PLAYER_CHOOSE", "player_list");
		// Cancel is only ever the third row.
		if (HighScores.pendingEntry != null)
		{
			addItem("PLAYER_CANCEL", "mainmenu");
		}
		header = Localization.translate("HIGHSCORE") + ":";
		menu.setCursor(focusIndex);

		leftLabel = Localization.translate("SELECT");
		// While a highscore waits for its name there is no way back, only cancel.
		rightLabel = HighScores.pendingEntry == null ? Localization.translate("BACK") : null;
		// The theme starts only on the first row and only if not already playing, so coming back
		// does not restart it.
		if (focusIndex == 0 && !AudioManager.isPlaying("/theme.mid"))
		{
			AudioManager.play("/theme.mid", -1, true);
		}
	}

	private void addItem(String key, String next)
	{
		TextItem item = new TextItem(key);
		item.data = next;
		item.setListener(this, 1);
		// Each row is 4px taller than its text.
		menu.addItem(new PaddedItem(item, 0, item.height + 4, Graphics.VCENTER));
	}

	public final void dispose()
	{
		menu = null;
		header = null;
		logoImage = null;
	}

	public final void paint(Graphics g)
	{
		drawLogo(g);
		// With listY 150, listHeight 100, gap 4 and an 8px arrow, the arrow ends at 96 and the
		// header at 88.
		getFont("player_setup_headline").drawString(g, header, canvas.getWidth() / 2,
				listY - listHeight / 2 - 2 * gap - topArrow.height, Graphics.BOTTOM | Graphics.HCENTER);
		menu.paintAt(g, canvas.getWidth() / 2, listY, Graphics.HCENTER | Graphics.VCENTER);
		topArrow.paintAt(g, canvas.getWidth() / 2, listY - listHeight / 2 - gap, Graphics.BOTTOM | Graphics.HCENTER);
		bottomArrow.paintAt(g, canvas.getWidth() / 2, listY + listHeight / 2 + gap, Graphics.TOP | Graphics.HCENTER);
	}

	public final void handleKey(int keyCode)
	{
		if (keyCode == DeviceKeys.softRight && HighScores.pendingEntry == null)
		{
			// The next visit starts on the first row again.
			focusIndex = 0;
			switchTo("settings");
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
		// Remembered before leaving, so init restores this row.
		focusIndex = menu.getCursor();
		if ("mainmenu".equals(item.data))
		{
			// Cancel drops the score that was waiting for a name.
			HighScores.pendingEntry = null;
		}
		switchTo((String) item.data);
	}

	public final void sizeChanged(int width, int height)
	{
		int cursor = menu.getCursor();
		setState(this);
		menu.setCursor(cursor);
	}
}
