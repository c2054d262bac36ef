package de.fenridex;

import de.ui.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Class for accessing the highscore list.
 */
public final class HighScores
{
	/**
	 * All members are static, so no instances are created.
	 */
	private HighScores() {}

	/**
	 * Maximum number of highscore entries.
	 */
	private static int maxEntries = 0;

	/// The current highscore list.
	private static Vector entries = new Vector();

	/// Currently pending high score entry.
	public static ScoreRecord pendingEntry;

///////////////////////////////////////////////////////////////////////////////////////////////
// Loading
///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Loads the current highscore list.
	 */
	public static void load()
	{
		// The store holds a one-byte start marker (0), one record per entry, then a one-byte end
		// marker (1), all written by save().
		RecordStore store = null;
		RecordEnumeration en = null;

		// Set when the first record enumerated is the end marker, meaning the enumeration runs in
		// reverse order; entries are then prepended so the list keeps its saved order.
		boolean expectEnd = false;

		// Records read here are added to the current entries list, which is not cleared first.
		try
		{
			// Open storage
			store = RecordStore.openRecordStore("FenridexHighscore", false);
			// Enumerate storage entries
			en = store.enumerateRecords(null, null, false);
			// Get first record
			byte[] rec = en.nextRecord();

			// Shared across iterations so the per-record catch can close the stream of the record
			// that failed.
			DataInputStream input = null;

			// Read record
			if (rec[0] == 1)
			{
				// Entry is "end" record
				expectEnd = true;
			}

			// The marker record not taken as the first record is reached here too; its single byte
			// makes readInt fail, and the catch below drops it.
			while (en.hasNextElement())
			{
				// Read high score data
				try
				{
					// Each record gets its own stream. A record that fails to read does not affect
					// the next one.
					input = new DataInputStream(new ByteArrayInputStream(en.nextRecord()));
					// The field order is score, name, level, and it must match the write order in
					// save().
					int score = input.readInt();
					String name = input.readUTF();
					int hits = input.readInt();
					ScoreRecord entry = new ScoreRecord(score, name, hits);

					// Insert in table
					if (expectEnd)
					{
						// Prepending while reading back to front restores the saved order, highest
						// score first.
						entries.insertElementAt(entry, 0);
					}
					else
					{
						entries.addElement(entry);
					}
				}
				catch (Exception e) {
					// Any failure
					input.close();
					input = null;
				}
			}

			// If we come here, the record store could be traversed
			en.destroy();
			// Success leaves entries as read, with no placeholders, so the list may be shorter
			// than maxEntries.
			store.closeRecordStore();
		}
		catch (Exception ex)
		{
			// Any failure
			try {
				// en and store stay null if opening failed, for example because the store does not
				// exist yet.
				if (en != null)
					en.destroy();
				// Entries read before the failure stay in the list, and the placeholders are
				// inserted in front of them.
				if (store != null)
					store.closeRecordStore();
			} catch (RecordStoreNotOpenException rex) {
				// ignore
			} catch (RecordStoreException rex) {
			}

			// Fill a list full of placeholders
			fillPlaceholders();
		}
	}


///////////////////////////////////////////////////////////////////////////////////////////////
// Public methods
///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Inserts a high score entry.
	 * @param	entry	The entry to insert.
	 */
	public static void insert(ScoreRecord entry)
	{
		// Search insertion point
		for (int i = 0; i < maxEntries; ++i)
		{
			// Reaching i == size means every existing entry ranks at least as high, so the new
			// entry goes at the end.
			if ((i != entries.size()) && (entry.compareTo((ScoreRecord)entries.elementAt(i)) <= 0))
			{
				// Other entry holds a higher or same score
				continue;
			}

			// Found point of insertion, if list is full, remove last element
			if (entries.size() == maxEntries)
			{
				// Only one removal is needed because the list never grows beyond maxEntries
				// through this method.
				entries.removeElementAt(maxEntries - 1);
			}

			// Insert the new entry
			entries.insertElementAt(entry, i);

			// Now put the new list in the table
			deleteStore();
			// The store is deleted first because save() only appends records; saving into the old
			// store would duplicate the whole table.
			save();
			// If no position below maxEntries is found, the entry is silently not inserted; with
			// maxEntries of 0 nothing is ever inserted.
			return;
		}
	}

	/**
	 * Deletes the high score entries.
	 */
	private static void deleteStore()
	{
		// Failures such as a missing store are ignored so callers can always continue with save().
		try
		{
			// The store name must match the one used by load() and save().
			RecordStore.deleteRecordStore("FenridexHighscore");
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * Resets the high score table to default.
	 */
	public static void reset()
	{
		// entries is replaced rather than cleared so fillPlaceholders starts at an empty list.
		deleteStore();
		// Order matters here: the old store is gone before save(), so save() writes the
		// placeholders into a fresh store.
		entries = new Vector();
		fillPlaceholders();
		save();
	}

	/**
	 * Determines if the high score list is empty or not.
	 * @return Returns true if all the entries of the highscore list are empty, false otherwise.
	 */
	public static boolean isEmpty()
	{
		// Placeholders have zero hits, so a table holding only placeholders counts as having no
		// scores.
		for (int i = 0; i < entries.size(); ++i)
		{
			if (((ScoreRecord)entries.elementAt(i)).level > 0)
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Returns the highscore count.
	 * @return Returns the current number of highscore entries.
	 */
	public static int size()
	{
		return entries.size();
	}

	/**
	 * Returns a highscore by index position.
	 * @param	index	Index of the entry to return (zero-based).
	 * @return	Returns the highscore entry at index position <i>index</i>.
	 */
	public static ScoreRecord getEntry(int index)
	{
		// Throws ArrayIndexOutOfBoundsException for an index outside 0 to size()-1.
		return (ScoreRecord)entries.elementAt(index);
	}

	/**
	 * Sets the maximum size of the high score table.
	 * @param	max	The maximum number of high score entries.
	 */
	public static void setMaxSize(int max)
	{
		// Must be set before load() or reset(), since both fill placeholders up to this count; the
		// default of 0 gives an empty table.
		maxEntries = max;
	}

	/**
	 * Determines if the given highscore entry qualifies for the high score list or not.
	 * @param	entry	The entry to check.
	 * @return	Returns true if <i>entry</i> qualifies.
	 */
	public static boolean qualifies(ScoreRecord entry)
	{
		// The Throwable catch also turns a null entry into false.
		try
		{
			// A score of zero or below never qualifies, so placeholders can never be matched by a
			// real entry.
			if (entry.score <= 0)
			{
				return false;
			}

			// lastElement() throws on an empty list, but an empty list with maxEntries above 0 is
			// handled by the size check first; with maxEntries of 0 the catch returns false.
			if (entries.size() < maxEntries ||
			    entry.compareTo((ScoreRecord)entries.lastElement()) > 0)
			{
				// Remembers the entry for a later insert() call; qualifies has this side effect
				// only when it returns true.
				pendingEntry = entry;
				return true;
			}

			return false;
		}
		catch (Throwable ex) {
			return false;
		}
	}

///////////////////////////////////////////////////////////////////////////////////////////////
// Private methods
///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Creates a record containing high score info.
	 */
	private static void save()
	{
		// Any failure ends saving silently, which may leave the store without its end marker.
		try
		{
			RecordStore store;
			int i;

			// Create the store.
			store = RecordStore.openRecordStore("FenridexHighscore", true);

			// First write a start sequence.
			store.addRecord(new byte[] {(byte)0}, 0, 1);

			// Write maxEntries records, must make sure don't write out more entries than we're allowed to keep.
			for (i = 0; i < Math.min(entries.size(), maxEntries); ++i)
			{
				// An entry that fails to serialise is skipped, and the remaining entries are still
				// written.
				try {
					// The write order score, name, level must match what load() reads.
					ScoreRecord entry = (ScoreRecord)entries.elementAt(i);
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					DataOutputStream outStream = new DataOutputStream(stream);

					// Write score structure, arrays and strings individually
					outStream.writeInt(entry.score);
					// writeUTF throws on a null name or on a name longer than 65535 encoded bytes.
					// The catch below then skips that entry.
					outStream.writeUTF(entry.name);
					outStream.writeInt(entry.level);

					// Get the stream contents as a byte array
					byte[] data = stream.toByteArray();

					// Add the new record
					store.addRecord(data, 0, data.length);
				} catch(Exception e) {}
			}

			// Now write an end sequence.
			store.addRecord(new byte[] {(byte)1}, 0, 1);
			// Close the store
			store.closeRecordStore();
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * Fills the list with empty entries.
	 */
	private static void fillPlaceholders()
	{
		// This adds maxEntries placeholders whatever the list already holds, so the list can grow
		// past maxEntries. save() still writes at most maxEntries entries.
		for (int i = 0; i < maxEntries; ++i)
		{
			// Inserted at index i, so any entries already present move behind the placeholders.
			entries.insertElementAt(new ScoreRecord(0, " - - -", 0), i);
		}
	}
}
