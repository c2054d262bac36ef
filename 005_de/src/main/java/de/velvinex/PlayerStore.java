package de.velvinex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * The known player names, sorted, one record each, and the current player.
 */
public final class PlayerStore {

	private static String currentPlayer;

	private static Vector players = new Vector();

	static {
		try {
			// A missing store throws and leaves the list empty.
			RecordStore store = RecordStore.openRecordStore("arcadia-players", false);
			RecordEnumeration records = store.enumerateRecords(null, null, false);
			while (records.hasNextElement()) {
				try {
					// A record that cannot be read is skipped and the others still load.
					insertSorted(new DataInputStream(new ByteArrayInputStream(records.nextRecord())).readUTF());
				} catch (Exception exception) {
				}
			}
			records.destroy();
			store.closeRecordStore();
		} catch (Exception exception) {
		}
	}

	private PlayerStore() {
	}

	/** Inserts a name in alphabetical order, ignoring case and surrounding spaces. */
	private static void insertSorted(String playerName) {
		int position;
		// Example: " bob" sorts before "Carl", while the stored name keeps its own spaces and
		// case.
		String name = playerName.trim().toUpperCase();
		for (position = 0; position < players.size(); position++) {
			// With <=, a new name goes before an equal one.
			if (name.compareTo(((String) players.elementAt(position)).trim().toUpperCase()) <= 0)
				break;
		}
		players.insertElementAt(playerName, position);
	}

	public static String getPlayer() {
		return currentPlayer;
	}

	/** Sets the current player; a name not known yet is stored. */
	public static void setPlayer(String playerName) {
		currentPlayer = playerName;
		// contains is exact, so "Bob" and "bob" are both stored; an empty or null name becomes
		// current but is not stored.
		if (playerName == null || playerName.length() == 0 || players.contains(playerName))
			return;
		// Kept in memory even when the record write below fails.
		insertSorted(playerName);
		try {
			RecordStore store = RecordStore.openRecordStore("arcadia-players", true);
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			new DataOutputStream(byteOut).writeUTF(playerName);
			byte[] buffer = byteOut.toByteArray();
			// Records are only appended; the sorted order is rebuilt on load.
			store.addRecord(buffer, 0, buffer.length);
			store.closeRecordStore();
		} catch (Exception exception) {
		}
	}

	public static String getPlayer(int position) {
		// Positions follow the sorted order; an index out of range throws
		// ArrayIndexOutOfBoundsException.
		return (String) players.elementAt(position);
	}

	public static int getCount() {
		return players.size();
	}

	public static boolean isEmpty() {
		return players.isEmpty();
	}
}
