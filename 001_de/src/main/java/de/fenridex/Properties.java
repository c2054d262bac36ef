package de.fenridex;

import de.ui.*;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * The <code>Properties</code> class represents a persistent set of properties.
 * Each key and its corresponding value in the property list is a string.
 */
public final class Properties extends Hashtable
{
	/**
	 * Creates a properties dictionary from an input stream containing binary property data.
	 * @param	resource	The stream to read the properties from.
	 * @return	Returns a dictionary of properties.
	 * @throws	IOException	if reading fails or the data is not a property list.
	 */
	public static Properties load(InputStream resource) throws IOException
	{
		// Handle null stream
		if (resource == null)
		{
			// Treat a missing stream as an empty property list
			return new Properties();
		}

		// Format: big-endian int fourCC, big-endian int count, then count pairs of modified-UTF-8
		// key and value strings.
		DataInputStream stream = new DataInputStream(resource);

		// Read "PROP" constant for fourCC
		int fourCC = stream.readInt();
		// 0x50524F50 is the ASCII bytes of "PROP".
		if (fourCC != 0x50524F50)
		{
			// Throw exception
			throw new IOException("Properties.load(InputStream): FOURCC is not 'PROP'");
		}

		// Create properties list and reserve one and a half times as many elements as we need.
		int size = stream.readInt();
		// Example: a count of 10 gives an initial capacity of 15. A negative count would make the
		// Hashtable constructor throw IllegalArgumentException.
		Properties properties = new Properties(size*3/2);

		for (int i = 0; i < size; ++i)
		{
			String key = stream.readUTF();
			String value = stream.readUTF();

			// Duplicate keys keep the last value read.
			properties.put(key, value);
		}

		return properties;
	}

	/**
	 * Loads properties via resource name.
	 * Looks in the JAR file for a resource.
	 * @param	resource	Name of the resource to load.
	 * @return	Returns the properties object.
	 * @throws	IOException	if an error occurs.
	 */
	public static Properties loadResource(String resource) throws IOException
	{
		InputStream stream = Utility.openResource(resource);
		if (stream == null)
		{
			// Utility.openResource returning null is reported here as an error, whereas load(null)
			// would return an empty list.
			throw new IOException("Properties.create: getResourceAsStream failed.");
		}
		Properties props = load(stream);
		// The stream is not closed if load() throws.
		stream.close();

		return props;
	}

	/**
	 * Retrieves a property for a given key.
	 * @param	key	The key whose property to retrieve.
	 * @return	Returns the property of <i>key</i>.
	 */
	public final String getProperty(String key)
	{
		// Returns null for an unknown key.
		return (String)get(key);
	}

	/**
	 * Creates a new, empty property container.
	 */
	public Properties()
	{
	}

	/**
	 * Creates a new, empty property container with a preset size.
	 * This constructur (being private) is used by the static load() method
	 */
	private Properties(int size)
	{
		super(size);
	}
}
