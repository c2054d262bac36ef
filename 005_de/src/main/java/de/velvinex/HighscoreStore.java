package de.velvinex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Keeps the best maxEntries scores in memory and writes them to RMS between a 0 marker and a 1
 * marker.
 */
public final class HighscoreStore
  {
    /**
     * The maximum number of entries in the store.
     */
    private static final int maxEntries = HighscoreScreen.rowsPerPage;

    /**
     * Stack of records, with the
     * best record at index 0.
     */
    private static Vector entries = new Vector();

    static
      {
        try
          {
            // Opening with false throws when the store does not exist yet, leaving the list empty.
            RecordStore store
                = RecordStore.openRecordStore("arcadia-highscore", false);
            RecordEnumeration iterator = store.enumerateRecords(null, null, false);
            // The entries are framed by a leading 0 and a trailing 1 marker;
            // reading the 1 first means the enumeration runs backwards.
            boolean descending = iterator.nextRecord()[0] == 1;
            while (iterator.hasNextElement())
              {
                try
                  {
                    DataInputStream in
                        = new DataInputStream(
                                              new ByteArrayInputStream(
                                                                       iterator.nextRecord()
                                              ));
                    HighscoreEntry entry = new HighscoreEntry(in.readInt(),
                                                  in.readUTF(),
                                                  in.readInt());
                    if (descending)
                      {
                        // Inserting at the front turns a backward read into best-first order.
                        entries.insertElementAt(entry, 0);
                      }
                    else
                      {
                        entries.addElement(entry);
                      }
                  }
                catch (Exception e)
                  {
                    // skips the other marker and corrupted records
                  }
              }
            iterator.destroy();
            store.closeRecordStore();
          }
        catch (Exception e)
          {
            // ignore cases when the record store is not yet defined.
          }
      }
    
    private HighscoreStore()
      {
      }
    
    /**
     * Adds a record to the store if it ranks
     * among the best entries.
     *
     * @param   entry      the highscore record
     */
    public static void submit(HighscoreEntry entry)
      {
        int slot;
        // Finds the first slot whose entry the new one beats; ties keep the older entry ahead.
        for (slot = 0; slot < maxEntries; ++slot)
          {
            // Reaching the end of a list that is not full also inserts there.
            if (slot != entries.size()
                && entry.compareTo((HighscoreEntry) entries.elementAt(slot)) <= 0)
              {
                continue;
              }

            // drop the last entry when the list is full.
            if (entries.size() == maxEntries)
              {
                entries.removeElementAt(maxEntries - 1);
              }
            entries.insertElementAt(entry, slot);
            
            // The whole store is rewritten so record order matches list order.
            deleteStore();
            
            try
              {
                RecordStore store
                    = RecordStore.openRecordStore("arcadia-highscore", true);
                byte[] flag    = { 0 }; // leading marker
                store.addRecord(flag, 0, 1);
                // The list is trimmed above, so this never goes past maxEntries.
                int count = Math.min(entries.size(), maxEntries);
                for (int loop = 0; loop < count; loop++)
                  {
                    try
                      {
                        HighscoreEntry record = (HighscoreEntry) entries.elementAt(loop);
                        ByteArrayOutputStream byteout
                            = new ByteArrayOutputStream();
                        DataOutputStream out = new DataOutputStream(byteout);
                        out.writeInt(record.points);
                        out.writeUTF(record.player);
                        out.writeInt(record.level);
                        byte[] data = byteout.toByteArray();
                        store.addRecord(data, 0, data.length);
                      }
                    catch (Exception e)
                      {
                        // skip entries that cannot be written.
                      }
                  }
                store.addRecord(new byte[]{1}, 0, 1);
                store.closeRecordStore();
              }
            catch (Exception e)
              {
                // the list stays in memory only.
              }
            // A score that ranks nowhere leaves the loop without changes.
            return;
          }
      }

    /**
     * Deletes the record store, if it exists.
     */
    private static void deleteStore()
      {
        try
          {
            RecordStore.deleteRecordStore("arcadia-highscore");
          }
        catch (Exception e)
          {
                // just in case it is called on a non-existent store
          }
      }

    /**
     * Obliterates the store.
     */
    public static void clear()
      {
        // Memory and storage are both emptied, so count is 0 at once.
        entries.removeAllElements();
        deleteStore();
      }

    /**
     * Reports the number of stored records.
     *
     * @return  number of records
     */
    public static int count()
      {
        return entries.size();
      }

    /**
     * Obtains a highscore record from the store.
     *
     * @param   i    zero-based record index
     * @return  the record with the specified index
     */
    public static HighscoreEntry getEntry(int i)
      {
        return (HighscoreEntry) entries.elementAt(i);
      }

    /**
     * Determines if an entry qualifies
     * for the highscore list. Test for this
     * before attempting to prompt the
     * user for a name.
     *
     * @param   entry    the record to test
     * @return  <CODE>true</CODE> if <CODE>entry</CODE> would be
     *          added to the highscore list
     */
    public static boolean qualifies(HighscoreEntry entry)
      {
        // Zero points never qualify, and a full list must be strictly beaten, matching submit.
        return (entry.points > 0
                && (entries.size() < maxEntries
                    || entry.compareTo((HighscoreEntry) entries.lastElement()) > 0));
      }
  }
