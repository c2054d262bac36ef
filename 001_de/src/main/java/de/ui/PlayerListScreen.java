/*
 * Lists the stored player names under a header, with the cursor on the current player, or shows
 * only a message when no player is stored. Firing a name makes it the current player. If a
 * highscore is waiting for a name, it receives that name, is inserted and cleared, and the
 * highscore screen follows; otherwise the player menu follows. The right soft key returns to the
 * player menu.
 */
package de.ui;

import de.fenridex.*;

import javax.microedition.lcdui.Graphics;

/**
 * The stored players: the chosen one becomes the current player and names a waiting highscore.
 */
public final class PlayerListScreen extends GameState implements KeyHandler, ItemListener, ResizeListener
{
	private TextBlock title;

	/** Null while no player is stored. */
	private ScrollableList playerList;

	public final void init()
	{
		if (logoImage == null)
		{
			logoImage = ResourceLoader.loadImage("/background");
		}
		// These are reset on each init, so that with no stored player no list and no select label
		// remain from an earlier visit.
		playerList = null;
		leftLabel = null;
		if (PlayerStore.isEmpty())
		{
			title = new TextBlock("PLAYER_LIST_EMPTY", getFont("menu_message"), canvas.getWidth(), Graphics.HCENTER);
		}
		else
		{
			title = new TextBlock("PLAYER_LIST_HEADER", getFont("player_setup_headline"), canvas.getWidth(), Graphics.HCENTER);
			// The list takes what is left of the content height under the header.
			playerList = new ScrollableList(contentHeight - title.height);
			playerList.alignment = Graphics.TOP | Graphics.HCENTER;
			setScrollTarget(playerList);
			for (int i = 0; i < PlayerStore.getPlayerCount(); i++)
			{
				String playerName = PlayerStore.getPlayer(i);
				// A name that is also a text key is padded, so that it is shown as it is.
				String itemName = Localization.translate(playerName) != playerName ? " " + playerName + " " : playerName;
				TextItem item = new TextItem(itemName);
				// data keeps the name without the padding, and onItemSelected passes that name on.
				item.data = playerName;
				item.setListener(this, 1);
				playerList.addItem(item);
				// If no stored name matches the current player, the cursor stays where the list
				// puts it.
				if (playerName.equals(PlayerStore.getCurrentPlayer()))
				{
					playerList.setCursor(i);
				}
			}
			leftLabel = Localization.translate("SELECT");
		}
		rightLabel = Localization.translate("BACK");
	}

	public final void dispose()
	{
		title = null;
		playerList = null;
		logoImage = null;
	}

	public final void paint(Graphics g)
	{
		drawLogo(g);
		title.paintAt(g, canvas.getWidth() / 2, topOffset, Graphics.TOP | Graphics.HCENTER);
		if (playerList != null)
		{
			// The header, up arrow, list and down arrow are stacked from topOffset, each separated
			// by gap.
			int top = topOffset + title.height + gap;
			topArrow.paintAt(g, canvas.getWidth() / 2, top, Graphics.TOP | Graphics.HCENTER);
			top += topArrow.height + gap;
			playerList.paintAt(g, canvas.getWidth() / 2, top, Graphics.TOP | Graphics.HCENTER);
			bottomArrow.paintAt(g, canvas.getWidth() / 2, top + playerList.height + gap, Graphics.TOP | Graphics.HCENTER);
		}
	}

	public final void handleKey(int keyCode)
	{
		if (keyCode == DeviceKeys.softRight)
		{
			switchTo("player_menu");
		}
		else if (playerList != null)
		{
			playerList.handleKey(keyCode);
		}
	}

	public final void handleRepeat(int keyCode)
	{
		if (playerList != null)
		{
			playerList.handleRepeat(keyCode);
		}
	}

	/** The chosen player becomes current; a waiting highscore gets the name and is entered. */
	public final void onItemSelected(MenuItem item)
	{
		String playerName = (String) item.data;
		PlayerStore.setCurrentPlayer(playerName);
		if (HighScores.pendingEntry != null)
		{
			HighScores.pendingEntry.name = playerName;
			HighScores.insert(HighScores.pendingEntry);
			// The entry is cleared after it is inserted, so the same score is not entered again.
			HighScores.pendingEntry = null;
			switchTo("highscore");
		}
		else
		{
			switchTo("player_menu");
		}
	}

	public final void sizeChanged(int width, int height)
	{
		// With no list the cursor is 0 and nothing is restored.
		int cursor = playerList != null ? playerList.getCursor() : 0;
		setState(this);
		if (playerList != null)
		{
			playerList.setCursor(cursor);
		}
	}
}
