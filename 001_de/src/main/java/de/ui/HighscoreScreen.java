/*
 * Shows the stored high score table, or a confirmation for deleting it. initTable sets the shared
 * static layout once: font, gap, row height, visible row count and the HighScores size limit. init
 * builds header and cell strings and column positions from HighScores. When confirmDelete is set,
 * init builds only the dialog and the YES/NO labels. paint draws a window of visibleRows rows
 * starting at scrollIndex, with arrows, and reveals the rows over two seconds. handleKey switches
 * modes by setting confirmDelete and calling setState(this), which runs init again.
 */
package de.ui;

import de.fenridex.*;

import javax.microedition.lcdui.Graphics;

public final class HighscoreScreen extends GameState implements KeyHandler, ResizeListener
{
	/** Font that is used to render view content. */
	public static GameFont font;
	/** Number of columns in the table. */
	public static int columns = 4;
	/** Space between the columns. */
	public static int columnGap;
	/** Height of a row. */
	public static int rowHeight;
	/** Width of the entire table. */
	public static int tableWidth;
	/** Number of currently visible (i.e. not scrolled out) rows. */
	public static int visibleRows;
	/** Horizontal text alignment flags for the different columns. */
	private static final int[] columnAlign =
	{
		Graphics.RIGHT, Graphics.RIGHT, Graphics.LEFT, Graphics.RIGHT
	};
	/** Arrow pointing upwards. */
	private static ScrollArrow upArrow;
	/** Arrow pointing downwards. */
	private static ScrollArrow downArrow;
	/** Index of the topmost visible row. */
	private int scrollIndex;
	/** The column headers. */
	private String[] headers;
	/** The table content. */
	private String[][] cells;
	/** The positions of the colum divisors. */
	private int[] columnX;
	/** End time of the reveal animation (see {@link System#currentTimeMillis()}). */
	private long enterTime;
	/**
	 * While true, init, paint and handleKey deal only with the delete confirmation and ignore the
	 * table.
	 */
	private boolean confirmDelete;
	private TextBlock confirmDialog;

	public static void initTable()
	{
		font = GameState.getFont("highscore_entry");
		columnGap = canvas.getWidth() / 64;
		rowHeight = font.getHeight();
		tableWidth = Math.min(canvas.getWidth(), canvas.getHeight()) - columnGap * (columns + 1) - font.charWidth('0') * 10;
		try
		{
			upArrow = new ScrollArrow(0);
			downArrow = new ScrollArrow(1);
		}
		catch (Throwable ex)
		{
		}
		// Rows must fit below topOffset, above the softkey font and between both arrows, and one
		// row is left for the headers. Height 320, softkey 20, topOffset 40, arrows 10 each and
		// rowHeight 20 give 240 / 20 - 1 = 11.
		visibleRows = (canvas.getHeight() - GameState.getFont("softkey_main").getHeight() - topOffset - upArrow.height - downArrow.height) / rowHeight - 1;
		// Screens at most 128 pixels wide keep 9 entries; wider screens keep 10.
		HighScores.setMaxSize(canvas.getWidth() <= 128 ? 9 : 10);
	}

	public final void init()
	{
		try
		{
			if (logoImage == null)
			{
				logoImage = ResourceLoader.loadImage("/background");
			}
			// In confirm mode the table arrays are not rebuilt, and paint returns before it
			// reaches them.
			if (confirmDelete)
			{
				confirmDialog = new TextBlock("HIGHSCORE_DELETE", GameState.getFont("highscore_message"), canvas.getWidth(), Graphics.HCENTER);
				rightLabel = Localization.translate("YES");
				leftLabel = Localization.translate("NO");
				return;
			}
			upArrow = new ScrollArrow(0);
			downArrow = new ScrollArrow(1);
			cells = new String[HighScores.size()][columns];
			columnX = new int[columns];
			headers = new String[columns];
			headers[0] = "#";
			headers[1] = Localization.translate("HIGHSCORE_POINTS");
			// This is the width left for the player header after the other three headers and
			// columns + 1 gaps.
			int width = canvas.getWidth()
					- GameState.getFont("highscore_headline").stringWidth(headers[0])
					- GameState.getFont("highscore_headline").stringWidth(headers[1])
					- GameState.getFont("highscore_headline").stringWidth(Localization.translate("HIGHSCORE_LEVEL")) - columnGap * (columns + 1);
			if (GameState.getFont("highscore_headline").stringWidth(Localization.translate("HIGHSCORE_PLAYER")) > width)
			{
				StringBuffer buffer = new StringBuffer();
				// The header is cut to width / width of 'W' minus one characters, plus a dot. A
				// width of 60 with 'W' at 8 pixels keeps 6 characters.
				buffer.append(Localization.translate("HIGHSCORE_PLAYER").substring(0, width / GameState.getFont("highscore_headline").charWidth('W') - 1));
				buffer.append('.');
				headers[2] = buffer.toString();
			}
			else
			{
				headers[2] = Localization.translate("HIGHSCORE_PLAYER");
			}
			headers[3] = Localization.translate("HIGHSCORE_LEVEL");
			// Each column's width starts as its header width, then grows to the widest cell.
			for (int column = 0; column < columns; column++)
			{
				columnX[column] = font.stringWidth(headers[column]);
			}
			for (int player = 0; player < HighScores.size(); player++)
			{
				ScoreRecord highscoreRecord = HighScores.getEntry(player);
				cells[player][0] = Integer.toString(1 + player);
				cells[player][1] = Integer.toString(highscoreRecord.score);
				cells[player][2] = highscoreRecord.name;
				cells[player][3] = Integer.toString(highscoreRecord.level);
				for (int column = 0; column < columns; column++)
				{
					columnX[column] = Math.max(columnX[column], font.stringWidth(cells[player][column]));
				}
			}
			// These lines turn widths into x positions. Columns 0 and 1 are right-aligned, so
			// their x is their right edge. Column 2 starts one gap after column 1, and column 3
			// ends one gap before the screen edge. Widths 10 and 30 with a gap of 5 give 15, 50,
			// then 55.
			columnX[0] += columnGap;
			columnX[1] += columnGap + columnX[0];
			columnX[2] = columnX[1] + columnGap;
			columnX[3] = canvas.getWidth() - columnGap;
			scrollIndex = 0;
			// DELETE is offered only when entries exist; handleKey checks this again.
			leftLabel = HighScores.isEmpty() ? null : Localization.translate("DELETE");
			rightLabel = Localization.translate("MENU");
			// The reveal animation runs until this moment, 2000 ms from now.
			enterTime = System.currentTimeMillis() + 2000L;
		}
		catch (Throwable ex)
		{
		}
	}

	public final void paint(Graphics g)
	{
		try
		{
			drawLogo(g);
			int top = topOffset;
			if (confirmDelete)
			{
				confirmDialog.paintAt(g, canvas.getWidth() / 2, top + (canvas.getHeight() - top) / 2, Graphics.HCENTER | Graphics.VCENTER);
				return;
			}
			for (int column = 0; column < columns; column++)
			{
				GameState.getFont("highscore_headline").drawString(g, headers[column], columnX[column], top, columnAlign[column] | Graphics.TOP);
			}
			top += rowHeight + gap;
			// clipTop falls from rowHeight to 0 over the 2000 ms. With rowHeight 20 and 1000 ms
			// left it is 1000 * 20 / 2000 = 10. Each clip shows only the lower rowHeight - clipTop
			// pixels, so rows open from the bottom.
			int clipTop = (int) Math.max(0L, enterTime - System.currentTimeMillis())
					* rowHeight / 2000;
			g.setClip(0, top + clipTop, canvas.getWidth(), upArrow.height - clipTop);
			if (scrollIndex > 0)
			{
				upArrow.paintAt(g, canvas.getWidth() / 2, top, Graphics.TOP | Graphics.HCENTER);
			}
			top += upArrow.height + gap;
			// At most visibleRows rows are drawn; when there are fewer entries, all of them are
			// drawn.
			for (int row = scrollIndex; row < scrollIndex + Math.min(visibleRows, HighScores.size()); row++)
			{
				g.setClip(0, top + clipTop, canvas.getWidth(), rowHeight - clipTop);
				for (int column = 0; column < columns; column++)
				{
					font.drawString(g, cells[row][column], columnX[column], top, columnAlign[column] | Graphics.TOP);
				}
				top += rowHeight;
			}
			top += gap;
			g.setClip(0, top + clipTop, canvas.getWidth(), rowHeight - clipTop);
			// The down arrow shows while rows remain below the window. With 10 entries and 7
			// visible it shows while scrollIndex < 3.
			if (visibleRows < HighScores.size() && scrollIndex < HighScores.size() - visibleRows)
			{
				downArrow.paintAt(g, canvas.getWidth() / 2, top, Graphics.TOP | Graphics.HCENTER);
			}
			// The full-canvas clip is restored for drawing done after this method.
			g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
		}
		catch (Throwable ex)
		{
		}
	}

	/**
	 * This also drops the static arrows and the shared logoImage; the next init recreates them.
	 */
	public final void dispose()
	{
		headers = null;
		cells = null;
		columnX = null;
		confirmDialog = null;
		downArrow = null;
		upArrow = null;
		logoImage = null;
	}

	public final void handleKey(int keyCode)
	{
		if (confirmDelete)
		{
			// In confirm mode, right (YES) erases all scores and goes to the main menu, and left
			// (NO) reopens the table.
			if (keyCode == DeviceKeys.softRight)
			{
				confirmDelete = false;
				HighScores.reset();
				switchTo("mainmenu");
			}
			else if (keyCode == DeviceKeys.softLeft)
			{
				confirmDelete = false;
				setState(this);
			}
		}
		else if (keyCode == DeviceKeys.softLeft)
		{
			if (!HighScores.isEmpty())
			{
				confirmDelete = true;
				setState(this);
			}
		}
		else if (keyCode == DeviceKeys.keyFire || keyCode == DeviceKeys.softRight)
		{
			switchTo("mainmenu");
		}
		else if (keyCode == DeviceKeys.keyDown || keyCode == DeviceKeys.keyDigit8)
		{
			// Same bound as the down arrow, so scrollIndex stays within 0..size - visibleRows.
			if (scrollIndex < HighScores.size() - visibleRows && visibleRows < HighScores.size())
			{
				scrollIndex += 1;
			}
		}
		else if ((keyCode == DeviceKeys.keyUp || keyCode == DeviceKeys.keyDigit2) && scrollIndex > 0 && visibleRows < HighScores.size())
		{
			scrollIndex -= 1;
		}
	}

	public final void handleRepeat(int keyCode)
	{
	}

	/**
	 * Repeats init's column layout for the new width. It uses the headers and cells that a
	 * table-mode init built.
	 */
	public final void sizeChanged(int width, int height)
	{
		columnGap = width / 64;
		for (int column = 0; column < columns; column++)
		{
			columnX[column] = font.stringWidth(headers[column]);
		}
		for (int row = 0; row < HighScores.size(); row++)
		{
			for (int column = 0; column < columns; column++)
			{
				columnX[column] = Math.max(columnX[column], font.stringWidth(cells[row][column]));
			}
		}
		columnX[0] += columnGap;
		columnX[1] += columnGap + columnX[0];
		columnX[2] = columnX[1] + columnGap;
		columnX[3] = width - columnGap;
		// Recomputed with the same formula as in initTable(), now using the new height.
		visibleRows = (height - GameState.getFont("softkey_main").getHeight() - topOffset - upArrow.height - downArrow.height) / rowHeight - 1;
	}
}
