package de.velvinex;

import java.io.IOException;

/**
 * Localized string translation.
 */
public final class Localization {
	private Localization() {
	}

	/** The current string table. */
	private static PropertyMap table = null;

	/** Loads the string table from the named resource, replacing the one before. */
	public static void load(String name) throws IOException {
		// If loading throws, the earlier table stays.
		table = PropertyMap.loadResource(name);
	}

	/** Translates the given key; returns the same String if no translation exists. */
	public static String translate(String key) {
		String text;
		// Example: with no table, or a key it lacks, "menu-start" is shown as "menu-start".
		return table == null ? key : ((text = table.getString(key)) == null ? key : text);
	}
}
