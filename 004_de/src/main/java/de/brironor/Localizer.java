package de.brironor;

import java.io.IOException;
import java.io.InputStream;

/**
 *  Implementation of a translator for looking up resources.
 *
 *  The translations are loaded from JAR resources.
 */
public final class Localizer
{
    private static Properties strings  = null;

    /**
     *  Extract the translations stored in the parameter.
     */
    private static void readStrings(InputStream src) throws IOException
    {
        try
        {
            strings = Properties.load(src);
        }
        catch (IOException e)
        {
            // The message is rebuilt with the original text; the original exception's stack trace
            // is not kept.
            throw new IOException("Locale.load(InputStream): " + e.toString());
        }
    }

    public static void load(String url) throws IOException
    {
        InputStream src;

        src = Utility.getResource(url);

        readStrings(src);

        // If getResource returns null, load gets an empty table from Properties.load and then
        // fails on close.
        src.close();
    }

    /**
     *  Perform a look-up of the String resource with the provided key.
     */
    public static String localize(String key)
    {
        if (strings == null)
        {
            return key;
        }

        String  value;

        if ((value = strings.getProperty(key)) == null)
        {
            return key;
        }

        return value;
    }

    private Localizer() {}
}
