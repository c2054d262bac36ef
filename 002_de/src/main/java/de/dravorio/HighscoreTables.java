package de.dravorio;

import java.util.Vector;

/**
 * Registry of highscore tables.
 */
public final class HighscoreTables
{
	/** All local highscore tables. */
	private static Vector entries = new Vector();
	/** Current highscore table. */private static HighscoreTable current;
	/** Index of current highscore table. */private static int currentIndex;
	/** Notification listener. */private static GridCell listener;
	/** Maximum number of entries. */private static int maxEntries = 10;

	/** Prevent instantiation. */
	private HighscoreTables()
	{
	}

	public static void add(String s, int i)
	{
		if (! containsName(s))
		{
			// Requests above the current maximum are clamped; a duplicate name is ignored
			// entirely.
			if (i > maxEntries)
				i = maxEntries;
			entries.addElement(new HighscoreTable(s, "Highscore", i));
		}
	}

	/** Selects the highscore table at the given index. */
	public static void select(int i)
	{
		// An index out of range leaves the current selection and index unchanged.
		if (i < 0 || i >= entries.size())
		{
			return;
		}
		else
		{
			currentIndex = i;
			current = (HighscoreTable)entries.elementAt(i);
			return;
		}
	}

	/** Gets the currently selected highscore table. */
	public static HighscoreTable getCurrent()
	{
		return current;
	}

	public static void setListener(GridCell cell)
	{
		listener = cell;
	}

	public static GridCell getListener()
	{
		return listener;
	}

	/**
	 * Gets the highscore table at the given index, or null if the index is out of range.
	 */
	public static HighscoreTable getEntry(int i)
	{
		if (i < 0 || i >= entries.size())
			return null;
		else
			return (HighscoreTable)entries.elementAt(i);
	}

	/**
	 * Calls load() on every highscore table.
	 */
	public static void saveAll()
	{
		// This only calls load() on each table, despite its name.
		for (int i = 0; i < entries.size(); i++)
		{
			HighscoreTable htable = (HighscoreTable)entries.elementAt(i);
			htable.load();
		}
	}

	public static void clearEntry(int i)
	{
		HighscoreTable htable;
		if ((htable = getEntry(i)) != null)
		{
			htable.clear();
		}
	}

	/**
	 * Passes the given cell to the current highscore table, if one is selected.
	 */
	public static void notifyListener(GridCell sender)
	{
		// Without a selected table the cell is dropped.
		if (current == null)
			return;
		current.insert(sender);
	}

	/** Getter for maxEntries */
	public static int getMaxEntries()
	{
		return maxEntries;
	}

	/** Setter for maxEntries */
	public static void setMaxEntries(int i)
	{
		maxEntries = i;
	}

	public static Vector getEntries()
	{
		// The live vector is returned, so callers that change it change the registry.
		return entries;
	}

	/**
	 * Gets true if a table with the given name exists.
	 */
	private static boolean containsName(String s)
	{
		for (int i = 0; i < entries.size(); i++)
		{
			HighscoreTable htable = (HighscoreTable)entries.elementAt(i);
			if (s.equals(htable.name))
				return true;
		}

		return false;
	}

	public static int getCurrentIndex()
	{
		return currentIndex;
	}
}
