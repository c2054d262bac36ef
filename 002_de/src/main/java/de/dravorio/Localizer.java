/*
 * Keeps one static table from keys to localized text, loaded from resource files, and looks
 * strings up in it. Lookups return the key itself when nothing is loaded or the key is absent.
 * Loading replaces the whole table, while merging writes a further file's entries over the
 * existing ones, or loads normally if no table exists yet.
 */
package de.dravorio;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public final class Localizer {
    private static PropertyMap localeTable = null;

    private static void parseLocale(InputStream stream) throws IOException {
        try {
            localeTable = PropertyMap.load(stream);
            return;
        } catch (IOException ioException) {
            // The rethrown exception keeps the cause's text, prefixed with which entry point
            // failed.
            throw new IOException(new StringBuffer().append("Locale.load(InputStream): ").append(ioException.toString()).toString());
        }
    }

    private static void mergeLocale(InputStream stream) throws IOException {
        Hashtable entries;
        Enumeration keys;
        Object key;

        if (localeTable != null) {
            try {
                if ((entries = PropertyMap.load(stream)) != null) {
                    keys = entries.keys();
                    while (keys.hasMoreElements()) {
                        // Entries from the merged file overwrite existing entries with the same
                        // key.
                        localeTable.put(key = keys.nextElement(), entries.get(key));
                    }
                }
            } catch (IOException ioException) {
                throw new IOException(new StringBuffer().append("Locale.add(InputStream): ").append(ioException.toString()).toString());
            }
        } else {
            // Nothing is loaded yet, so a merge is the same as a load.
            parseLocale(stream);
        }
    }

    public static void loadLocale(String resourcePath) throws IOException {
        InputStream stream;

        parseLocale(stream = ResourceLoader.openResource(resourcePath));
        stream.close();
    }

    public static void mergeLocaleFile(String resourcePath) throws IOException {
        InputStream stream;

        mergeLocale(stream = ResourceLoader.openResource(resourcePath));
        stream.close();
    }

    public static String localize(String key) {
        String result;

        if (localeTable == null) {
            return key;
        }
        if ((result = localeTable.getString(key)) == null) {
            return key;
        }
        return result;
    }

    private Localizer() {
    }
}
