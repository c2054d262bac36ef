package de.obrora;

import java.io.IOException;
import java.io.InputStream;

/**
 * Resolves strings for some locale and presentation.
 */
public final class Strings {
	private static Properties strings = null;

	private static void loadStrings(InputStream in) throws IOException {
		try {
			strings = Properties.read(in);
		} catch(IOException io) {
			throw new IOException("Locale.load(InputStream): " + io.toString());
		}
	}

	/**
	 * The stream is closed only when reading succeeds; a null stream from Utility reaches
	 * Properties.read as an empty table and then fails on close.
	 */
	public static void load(String path) throws IOException {
		InputStream in = Utility.getResourceStream(path);
		loadStrings(in);
		in.close();
	}

	/**
	 * Looks up the properties Hashtable and returns a translated string. If
	 * the given key can't be resolved, it is returned directly.<p>
	 * If this method is called before the {@link #load(String)}-method was called, then
	 * the unchanged key is returned in any case.
	 * @param key
	 * @return String
	 */
	public static String translate(String key) {
		if (strings == null) return key;
		String result = strings.getString(key);
		if (result == null) return key;
		return result;
	}

	private Strings() {
		// do not instantiate
	}
}
