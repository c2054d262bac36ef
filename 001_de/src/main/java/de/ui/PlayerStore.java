/*
 * Keeps a list of known player names in memory, sorted without regard to case, plus the name of
 * the current player. The class initializer fills the list once from the "Players" record store.
 * After that, setCurrentPlayer is the only method that adds names: it inserts a new, non-empty
 * name into the list and appends it to the store as one UTF record. getPlayer reads names by their
 * position in that sorted order.
 */
package de.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * The known player names, kept in alphabetical order; record store "Players" holds one name per
 * record.
 */
public final class PlayerStore {
	/**
	 * Never written to the store; stays null until setCurrentPlayer runs, and can hold a null or
	 * empty name.
	 */
	private static String currentPlayer;

	private static Vector players = new Vector();

	static {
		// The store is opened with create set to false, so a missing store throws and leaves the
		// list empty; a failure partway through keeps the names already read.
		try {
			RecordStore store = RecordStore.openRecordStore("Players", false);
			RecordEnumeration records = store.enumerateRecords(null, null, false);
			while (records.hasNextElement()) {
				try {
					// A record that fails to decode as a UTF string is skipped, and loading goes
					// on with the next record.
					insertSorted(new DataInputStream(new ByteArrayInputStream(records.nextRecord())).readUTF());
				} catch (Exception e) {}
			}
			records.destroy();
			store.closeRecordStore();
		} catch (Exception e) {}
	}

	private PlayerStore() {}

	/** Inserts the name in alphabetical order, ignoring case and surrounding spaces. */
	private static void insertSorted(String playerName) {
		// Only the comparison key is trimmed and upper-cased: " bob" compares as "BOB" and sorts
		// before "Carl", but " bob" is what gets stored.
		String name = playerName.trim().toUpperCase();
		int position;
		for (position = 0; position < players.size(); position++) {
			// Stopping at <= 0 places a name ahead of an existing entry with an equal key.
			if (name.compareTo(((String) players.elementAt(position)).trim().toUpperCase()) <= 0) break;
		}
		players.insertElementAt(playerName, position);
	}

	public static String getCurrentPlayer() {
		return currentPlayer;
	}

	/** Makes the name the current player; a new name is stored. */
	public static void setCurrentPlayer(String playerName) {
		currentPlayer = playerName;
		// contains matches exact strings, so "Ann" and "ann" are kept as two separate names; the
		// current player is set even when the name is not added.
		if (playerName == null || playerName.length() == 0 || players.contains(playerName)) return;
		insertSorted(playerName);
		try {
			// Created on first use; if the write fails, the name stays in memory only.
			RecordStore store = RecordStore.openRecordStore("Players", true);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			new DataOutputStream(bytes).writeUTF(playerName);
			byte[] record = bytes.toByteArray();
			store.addRecord(record, 0, record.length);
			store.closeRecordStore();
		} catch (Exception e) {}
	}

	public static String getPlayer(int position) {
		// The position is in sorted order; an index out of range throws from Vector.
		return (String) players.elementAt(position);
	}

	public static int getPlayerCount() {
		return players.size();
	}

	public static boolean isEmpty() {
		return players.isEmpty();
	}
}
