package de.velvinex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Keeps the chosen language in one record; its strings are loaded when the class loads.
 */
public final class OptionsStore {

	/** The locale code of the chosen language, null until one is chosen. */
	public static String locale;

	private static boolean loaded;

	static {
		try {
			// A missing store throws: the first run.
			RecordStore store = RecordStore.openRecordStore("arcadia-options", false);
			RecordEnumeration re = store.enumerateRecords(null, null, false);
			// Only the first record is read; save keeps just one.
			locale = new DataInputStream(new ByteArrayInputStream(re.nextRecord())).readUTF();
			re.destroy();
			store.closeRecordStore();
			Localization.load("/" + locale + "/strings.properties");
			// Reached only when every step succeeds; a failure while loading the strings leaves
			// locale set but loaded false.
			loaded = true;
		} catch (Exception e) {
		}
	}

	private OptionsStore() {
	}

	/** True when the language was read and its strings loaded. */
	public static boolean isLoaded() {
		return loaded;
	}

	/** Writes the chosen language, when there is one, over the one record. */
	public static void save() {
		if (locale == null) {
			return;
		}
		// Any failure is dropped, so the choice then lasts only while the program runs.
		try {
			// true creates the store on the first save.
			RecordStore store = RecordStore.openRecordStore("arcadia-options", true);
			RecordEnumeration re = store.enumerateRecords(null, null, false);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			new DataOutputStream(baos).writeUTF(locale);
			byte[] out = baos.toByteArray();
			if (re.hasNextElement()) {
				store.setRecord(re.nextRecordId(), out, 0, out.length);
			} else {
				store.addRecord(out, 0, out.length);
			}
			re.destroy();
			store.closeRecordStore();
		} catch (Exception e) {
		}
	}
}
