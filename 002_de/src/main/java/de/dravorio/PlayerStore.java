package de.dravorio;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class PlayerStore {

	private static String currentPlayer;
	
	private static Vector players = new Vector();
	
	/**
	 * read stored player names
	 */
	static {
		try {
			
			// false: a missing store throws and leaves the list empty instead of creating the
			// store.
			RecordStore store = RecordStore.openRecordStore("Players", false);
			RecordEnumeration records = store.enumerateRecords(null, null, false);
			
			while (records.hasNextElement()) {
				
				// Each record is read separately, so one record that cannot be read does not stop
				// the rest from loading.
				try {
					String name = new DataInputStream(new ByteArrayInputStream(records.nextRecord())).readUTF(); 
					insertSorted(name);
				}
				catch (Exception exception) {}
			}
			records.destroy();
			
			store.closeRecordStore();
		}
		catch (Exception exception) {}
	}
	
	private PlayerStore() {
	}
	
	/**
	 * insert name into list sorted alphabetically
	 * @param playerName
	 */
	private static void insertSorted(String playerName) {
		
		int position;
		// Comparison ignores case and surrounding spaces, but the stored string is the original.
		String name = playerName.trim().toUpperCase();
		for (position = 0; position < players.size(); position++) {
						
			String check = ((String)players.elementAt(position)).trim().toUpperCase();
			// <= inserts before an equal key, so names that compare equal end up in reverse
			// insertion order.
			if (name.compareTo(check) <= 0)
				break;
		}
		players.insertElementAt(playerName, position);
	}
	
	public static String getCurrentPlayer() {
		return currentPlayer;
	}
	
	/**
	 * sets the currently selected player. if name does not exist, it will be stored
	 * @param playerName
	 */
	public static void setCurrentPlayer(String playerName) {
				
		// Set even for null or empty names. Only persistence is skipped for those.
		currentPlayer = playerName;
		
		// contains compares exact strings. A name differing only in case is stored again.
		if (playerName == null || playerName.length() == 0 || players.contains(playerName) == true)
			return;
		
		/*
		 * insert name sorted alphabetically
		 */
		insertSorted(playerName);

		try {
			
			// true creates the store on first save. One record is written per new name.
			RecordStore store = RecordStore.openRecordStore("Players", true);
			
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			new DataOutputStream(byteOut).writeUTF(playerName);
			
			byte[] buffer = byteOut.toByteArray();
			store.addRecord(buffer, 0, buffer.length);
			
			store.closeRecordStore();
		}
		catch (Exception exception) {}
	}
	
	/**
	 * get the name of the player at position
	 * @param position
	 * @return
	 */
	public static String getPlayer(int position) {
		return (String)players.elementAt(position);
	}
	
	/**
	 * the number of known players
	 * @return
	 */
	public static int getPlayerCount() {
		return players.size();
	}
	
	/**
	 * no player names aquired yet
	 * @return
	 */
	public static boolean isEmpty() {
		return players.isEmpty();
	}
}
