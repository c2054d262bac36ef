/*
 * Keeps a ranked list of highscore entries, capped at a set size, and mirrors it into an MIDP
 * record store named from an id and a title. load reads the store and falls back to placeholder
 * rows when the store is missing or unreadable. insert places an entry by rank, trims the list to
 * capacity and rewrites the whole store through deleteStore and then save. qualifies checks an
 * entry against the list without changing the list, but registers the entry as pending with
 * HighscoreTables and sets its rank. The store holds a one-byte 0x00 record, then one record per
 * entry, then a one-byte 0x01 record.
 */
package de.dravorio;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class HighscoreTable
{
    private Vector entries;
    private int capacity;
    public String name;
    private String storeName;

    private HighscoreTable()
    {
    }


    public HighscoreTable(String title, String id, int maxEntries)
    {
        name = title;
        capacity = maxEntries;
        entries = new Vector(capacity);

        // Named by tag
        StringBuffer sb = new StringBuffer();
        // The store name is the id and the title joined by an underscore; for id "quiz" and title
        // "easy" it is "quiz_easy".
        sb.append(id);
        sb.append('_');
        sb.append(title);
        storeName = sb.toString();
    }


    public final void load()
    {
        RecordStore scores = null;
        RecordEnumeration records = null;
        try
        {
            // Prepare database record
            scores = RecordStore.openRecordStore(storeName, false);
            records = scores.enumerateRecords(null, null, false);

            // With no comparator the enumeration order is not fixed, so the first record read
            // decides the direction. If it is the 0x01 end marker that save writes last, records
            // are arriving in reverse, and each entry is prepended to restore best-first order.
            byte[] check = records.nextRecord();

            // Iterate over database records
            boolean order = check[0] == 1;
            DataInputStream dis = null;
            while (records.hasNextElement())
            {
                try
                {
                    // Read the stuff
                    dis = new DataInputStream(new ByteArrayInputStream(records.nextRecord()));
                    // The one-byte marker records cannot supply an int, so reading them throws and
                    // the catch below skips them; only records holding a score, a UTF name and a
                    // tie-break become entries.
                    HighscoreEntry e = new HighscoreEntry(dis.readInt(), dis.readUTF(), dis.readInt());

                    // Store
                    if (order)
                    {
                        entries.insertElementAt(e, 0);
                    }
                    else
                    {
                        entries.addElement(e);
                    }
                }
                catch (Exception e)
                {
                    // Invalid entry
                    dis.close();
                    dis = null;
                }
            }

            // Clean up
            records.destroy();
            scores.closeRecordStore();

            return;
        }
        catch (Exception exception)
        {
            // Clean up database
            try
            {
                // Reached when the store does not exist yet (it is opened without create) or any
                // step fails; the handles are released before the table falls back to
                // placeholders.
                if (records != null)
                {
                    records.destroy();
                }
                if (scores != null)
                {
                    scores.closeRecordStore();
                }
            }
            catch (RecordStoreNotOpenException rsnoe) { }
            catch (RecordStoreException rse)         { }

            // Fill table with dummy entries
            fillEmpty();
        }
    }


    /**
     * Walks ranks from the top and stops at the first slot that is past the end of the list or
     * holds an entry the new one beats; because the test is strictly greater, ties go after
     * existing entries. In a full list the last entry is dropped first, so size never exceeds
     * capacity. An entry that beats nothing in a full list leaves the table and store unchanged.
     */
    public final void insert(HighscoreEntry entry)
    {
        for (int i = 0; i < capacity;)
        {
            if (i == entries.size() || entry.compareTo((HighscoreEntry)entries.elementAt(i)) > 0)
            {
                if (entries.size() == capacity)
                {
                    entries.removeElementAt(capacity - 1);
                }

                entries.insertElementAt(entry, i);
                // The store is deleted before saving because save only appends records; otherwise
                // the old entries and markers would remain alongside the new ones.
                deleteStore();
                save();
                return;
            }
            else
            {
                i++;
            }
        }
    }


    private void deleteStore()
    {
        // Delete record
        try
        {
            RecordStore.deleteRecordStore(storeName);
        }
        catch (Exception e) { }
    }


    public final void clear()
    {
        // Delete old table
        deleteStore();
        // The list is replaced rather than added to, so fillEmpty leaves exactly capacity
        // placeholders.
        entries = new Vector();
        fillEmpty();
        save();
    }


    public final boolean isEmpty()
    {
        for (int i = 0; i < entries.size(); ++i)
        {
            // Placeholder entries have score 0, so a table holding only placeholders counts as
            // empty.
            if (((HighscoreEntry)entries.elementAt(i)).score > 0)
            {
                return false;
            }
        }
        
        return true;
    }


    public final int size()
    {
        return entries.size();
    }


    public final HighscoreEntry get(int index)
    {
        return (HighscoreEntry)entries.elementAt(index);
    }


    /**
     * Checks if the specific entry qualifies for the
     * highscore table.
     * 
     * @param entry an entry to test
     * @return true if this entry qualifies for the table.
     */
    public final boolean qualifies(HighscoreEntry entry)
    {
        try
        {
        // Dismiss empty scores
        if (entry.score <= 0)
        {
            return false;
        }

        // Fast reject
        if (entries.size() >= capacity && entry.compareTo((HighscoreEntry)entries.lastElement()) <= 0)
        {
            return false;
        }
    
        // Register entry as the pending entry
        HighscoreTables.setPendingEntry(entry);
        // Rank is 1-based. For example, with capacity 5 and two stored entries that both rank
        // above the new one, the loop stops at i == 2 and sets rank 3.
        for (int i = 0; i < capacity; ++i)
        {
            if (i == entries.size() || entry.compareTo((HighscoreEntry)entries.elementAt(i)) > 0)
            {
                entry.rank = i + 1;
                return true;
            }
        }
    
        // Qualified without a determined rank
        return true;
        }
        catch (Throwable er)
        {
            // Any exception, including one from compareTo or setPendingEntry, makes the entry
            // count as not qualifying.
            return false;
        }
    }


    private void save()
    {
        // Store all entries
        RecordStore database = null;
        byte[] check;
        try
        {
            // Create new record
            database = RecordStore.openRecordStore(storeName, true);
            check = new byte[] { 0x00 }; // Start marker
            database.addRecord(check, 0, check.length);

            // Save entries to database
            int len = Math.min(entries.size(), capacity);
            for (int i = 0; i < len; ++i)
            {
                try
                {
                    // Prepare entry
                    HighscoreEntry dataentry = (HighscoreEntry)entries.elementAt(i);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);

                    // Write entry to database
                    dos.writeInt(dataentry.score);
                    dos.writeUTF(dataentry.name);
                    dos.writeInt(dataentry.tieBreak);
                    check = baos.toByteArray();
                    database.addRecord(check, 0, check.length);
                }
                catch (Exception erre) { }
            }

            // Clean up
            check = new byte[] { 0x01 }; // End of database record
            database.addRecord(check, 0, check.length);
            database.closeRecordStore();
        }
        catch (Exception exception)
        {
            // Close the store, so the next insert can delete it and write it afresh
            try
            {
                database.closeRecordStore();
            }
            catch (Exception e) { }
        }
    }


    /**
     * Fills the whole table with empty entries.
     */
    private void fillEmpty()
    {
        // Insert placeholder entries
        for (int i = 0; i < capacity; ++i)
        {
            // Placeholders go in at indexes 0 to capacity-1, ahead of anything already in the
            // list; their score of 0 is what isEmpty treats as an unused row.
            entries.insertElementAt(new HighscoreEntry(0, " - - -", 0), i);
        }
    }

}
