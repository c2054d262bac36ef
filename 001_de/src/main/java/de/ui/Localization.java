package de.ui;

import de.fenridex.*;

import java.io.IOException;
import java.io.InputStream;

/**
* Localized string translation tool.
*/
public final class Localization {
    private Localization() {}
	
	/** Current locale. */
	private static Properties table = null;
	
	/** Reads translation from the given input stream. */
	private static void readTable(InputStream is)
		throws IOException
	{
		// Replaces the whole table; keys from an earlier load are not kept.
		try { table = Properties.load(is); }
		catch(IOException e) {
			// Only the message of the original exception is kept; its stack trace is lost.
			throw new IOException("Locale.load(InputStream): " + 
				e.toString());
		}
	}
	
	/** Loads the locale table from the named resource. */
	public static void load(String name)
		throws IOException
	{
		InputStream is = Utility.openResource(name);
		readTable(is);
		// Closed only on success; if readTable throws, the stream stays open.
		is.close();
	}
	
	/** Translates the given key; returns the key itself if no translation exists. */
	public static String translate(String s) {
		String t;
		// A missing table or key falls back to the key itself, so untranslated text shows its key.
		return table == null ? s : ((t = table.getProperty(s)) == null ? s : 
			t);
	}
}
