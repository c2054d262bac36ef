package de.fenridex;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Storage space for strings.
 */
public final class StringStorage
{
	/**
	 * Load up a string previously saved with record store.
	 *
	 * @param	key Name of the record in the record store to retrieve.
	 * @return	String stored in the record, null if an error occurs or the record is empty.
	 */
	public static String loadString(String key)
	{
		StringBuffer stringBuffer = new StringBuffer();

		RecordStore store = null;

		try
		{
			// Opening with true creates an empty store for a new key, so the first load finds no
			// records.
			store = RecordStore.openRecordStore(key, true); // Create if necessary

			if (store != null)
			{
				int lastId;
				if (store.getNumRecords() > 0) // Did we just create it? If so, no string to retrieve
				{
					// The enumeration order is unspecified, so the last id enumerated is not
					// guaranteed to be the highest record id.
					lastId = 1;
					RecordEnumeration records = store.enumerateRecords(null, null, false);
					while (records.hasNextElement())
					{
						lastId = records.nextRecordId();
					}
					byte[] input = store.getRecord(lastId);

					for (int i = 0; i < input.length; i++)
					{
						// Each byte is widened to a char on its own, so only single-byte text
						// survives; bytes above 127 become negative and map to high chars.
						stringBuffer.append((char)input[i]);
					}
				}
			}


			// If opening throws, store stays null and this line is skipped through the catch.
			store.closeRecordStore();
		}
		catch (Exception ex)
		{
			Log.error("error loading record: " + ex);
		}

		String loaded = null;

		// An empty stored string is reported as null, the same as a missing one.
		if (stringBuffer.length() > 0)
		{
			loaded = stringBuffer.toString();
		}
		return loaded;
	}

	/**
	 * Save the string in a record, updating the current entry if one exists.
	 *
	 * @param	key		Name of the record to save to
	 * @param	stored	The string to save.
	 */
	public static void saveString(String key, String stored)
	{
		try
		{
			RecordStore store = RecordStore.openRecordStore(key, true);

			StringBuffer sbOutput = new StringBuffer();
			sbOutput.append(stored);
			// getBytes() uses the platform default encoding, while loadString reads one char per
			// byte; the two only match for ASCII text.
			byte[] outputBytes = sbOutput.toString().getBytes();

			if (store.getNumRecords() > 0)
			{
				RecordEnumeration records = store.enumerateRecords(null, null, false);
				int non = 1;
				while (records.hasNextElement())
				{
					non = records.nextRecordId();
				}
				// Overwrite the last record
				store.setRecord(non, outputBytes, 0, outputBytes.length);
			}
			else
			{
				store.addRecord(outputBytes, 0, outputBytes.length);
			}

			store.closeRecordStore();
		}
		catch (Exception ex)
		{
			Log.error("error saving record: " + ex);
		}
	}
}
