package de.dravorio;

import java.util.Vector;

/**
 * Registry of highscore tables.
 */
public final class HighscoreTables
{
	/** All local highscore tables. */
	private static Vector tables = new Vector();
	/** Current highscore table. */private static HighscoreTable current;
	/** Index of current highscore table. */private static int currentIndex;
	/** Highscore entry waiting for a player name. */private static HighscoreEntry pendingEntry;
	/** Maximum number of entries. */private static int maxEntries = 10;

	/** Prevent instantiation. */
	private HighscoreTables()
	{
	}

	public static void add(String s, int i)
	{
		// A null name throws in containsName only when some table already exists.
		if (! containsName(s))
		{
			// Requests above the current maximum are clamped; a duplicate name is ignored
			// entirely.
			if (i > maxEntries)
				i = maxEntries;
			// Tables are only appended, so a table's index is its order of addition; select() and
			// getTable() use that index.
			tables.addElement(new HighscoreTable(s, "Highscore", i));
		}
	}

	/** Selects the highscore table at the given index. */
	public static void select(int index)
	{
		// An index out of range leaves the current selection and index unchanged.
		if (index < 0 || index >= tables.size())
		{
			return;
		}
		else
		{
			currentIndex = index;
			current = (HighscoreTable)tables.elementAt(index);
			return;
		}
	}

	/** Gets the currently selected highscore table. */
	public static HighscoreTable getCurrent()
	{
		return current;
	}

	public static void setPendingEntry(HighscoreEntry entry)
	{
		// Only one entry waits at a time; a second call replaces the first.
		pendingEntry = entry;
	}

	public static HighscoreEntry getPendingEntry()
	{
		return pendingEntry;
	}

	/**
	 * Gets the highscore table at the given index, or null if the index is out of range.
	 */
	public static HighscoreTable getTable(int index)
	{
		if (index < 0 || index >= tables.size())
			return null;
		else
			return (HighscoreTable)tables.elementAt(index);
	}

	/**
	 * Calls load() on every highscore table.
	 */
	public static void loadAll()
	{
		for (int i = 0; i < tables.size(); i++)
		{
			HighscoreTable htable = (HighscoreTable)tables.elementAt(i);
			htable.load();
		}
	}

	public static void clearTable(int index)
	{
		HighscoreTable htable;
		// An index out of range does nothing, because getTable returns null for it.
		if ((htable = getTable(index)) != null)
		{
			htable.clear();
		}
	}

	/**
	 * Passes the given entry to the current highscore table, if one is selected.
	 */
	public static void addToCurrent(HighscoreEntry entry)
	{
		// Without a selected table the entry is dropped.
		if (current == null)
			return;
		current.insert(entry);
	}

	/** Getter for maxEntries */
	public static int getMaxEntries()
	{
		return maxEntries;
	}

	/** Setter for maxEntries */
	public static void setMaxEntries(int i)
	{
		// Within this class only add() reads maxEntries, at the moment a table is added.
		maxEntries = i;
	}

	public static Vector getTables()
	{
		// The live vector is returned, so callers that change it change the registry.
		return tables;
	}

	/**
	 * Gets true if a table with the given name exists.
	 */
	private static boolean containsName(String s)
	{
		for (int i = 0; i < tables.size(); i++)
		{
			HighscoreTable htable = (HighscoreTable)tables.elementAt(i);
			// Names are matched with equals, so the match is case-sensitive.
			if (s.equals(htable.name))
				return true;
		}

		return false;
	}

	public static int getCurrentIndex()
	{
		// This is the last valid index given to select(), or 0 before any selection.
		return currentIndex;
	}
}
