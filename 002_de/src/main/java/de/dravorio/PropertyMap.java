package de.dravorio;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/** Property table read from a binary 'PROP' resource. */
public final class PropertyMap extends Hashtable
{
	/** Creates a property table from the given stream. */
	public static PropertyMap load(InputStream inputstream) throws IOException
	{
		// A missing stream gives an empty table rather than an error; loadResource rejects a null
		// stream before getting here.
		if (inputstream == null)
			// No resource has been found; return an empty property table.
			return new PropertyMap();

		DataInputStream datainputstream = new DataInputStream(inputstream);

		// Compare FOURCC of property table ('PROP').
		int fourcc = datainputstream.readInt();
		// The first four bytes must hold the magic number as a big-endian int, or loading stops
		// with an IOException.
		if (fourcc != 1347571536)
		{
			throw new IOException("Properties.load(InputStream): FOURCC is not 'PROP'");
		}
		else
		{
			// Create a property map with a capacity of 1.5 times the record count.
			int recordCount = datainputstream.readInt();
			// The initial capacity is 1.5 times the record count, so 10 records reserve 15 slots.
			PropertyMap propertytable = new PropertyMap(recordCount * 3 / 2);

			// Read next record.
			for (int recordIndex = 0; recordIndex < recordCount; recordIndex++)
			{
				// Each record is a key string followed by a value string, both in modified UTF-8
				// with a length prefix; a repeated key keeps the later value.
				String keyString = datainputstream.readUTF();
				String valueString = datainputstream.readUTF();
				propertytable.put(keyString, valueString);
			}

			// Return newly created property record.
			return propertytable;
		}
	}

	/** Creates a property table from the given resource. */
	public static PropertyMap loadResource(String resourcePath) throws IOException
	{
		InputStream inputstream = ResourceLoader.openResource(resourcePath);
		if (inputstream == null)
			throw new IOException("Properties.create: getResourceAsStream failed.");
		PropertyMap propertytable = load(inputstream);
		// The stream is not closed if load() throws.
		inputstream.close();
		return propertytable;
	}

	/** Gets a string property. */
	public final String getString(String key)
	{
		return (String)get(key);
	}

	/** For internal use. */
	private PropertyMap(int capacity)
	{
		super(capacity);
	}

	/** Creates an empty property table. */
	public PropertyMap()
	{
		super();
	}
}
