/*
 * Reads a compact binary key/value table into a Hashtable: a 4-byte 'PROP' tag, an int entry
 * count, then that many pairs of readUTF strings.
 */
package de.brironor;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public final class Properties extends Hashtable
{
    public static  Properties  load(InputStream src) throws IOException
    {
        if (src == null)
        {
            // A null stream yields an empty table rather than an error, so lookups on it return
            // null.
            return new Properties();
        }

        DataInputStream inputStream;
        
        if ((inputStream = new DataInputStream(src)).readInt() != ('P' << 24 | 'R' << 16 | 'O' << 8 | 'P'))
        {
            throw new IOException("Properties.load(InputStream): FOURCC is not 'PROP'");
        }

        final int   numEntries  = inputStream.readInt();

        // Sized at 1.5 times the count, so 10 entries get capacity 15, keeping the load under
        // Hashtable's 0.75 threshold.
        final Properties table  = new Properties((3 * numEntries) / 2);

        for (int i=0; i < numEntries; i++)
        {
            // The key is read before the value because arguments evaluate left to right; a
            // repeated key keeps its last value.
            table.put(inputStream.readUTF(), inputStream.readUTF());
        }

        return table;
    }

    public static Properties   loadResource(String resourceName) throws IOException
    {
        InputStream input;
        
        if ((input = Utility.getResource(resourceName)) == null)
        {
            throw new IOException("Properties.create: getResourceAsStream failed.");
        }
        
        final Properties    table   = load(input);

        input.close();

        return table;
    }

    public final String getProperty(String key)
    {
        return (String) get(key);
    }

    public Properties() {}
    private Properties(int capacity) {super(capacity);}
}
