package de.obrora;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Hashtable of strings read from binary data that starts with the FOURCC 'PROP'.
 * 
 * Note that there is NO mechanism to secure the data and 
 * hide it from hackers of any kind. 
 */
public final class Properties extends Hashtable {
	
	/**
	 * A null stream yields an empty table; otherwise the layout is the 'PROP' int, an entry count,
	 * then that many key/value UTF string pairs.
	 */
	public static Properties read(InputStream source) throws IOException {
		if(source == null) return new Properties();
		DataInputStream din = new DataInputStream(source);
		final int FOURCC = 0x50524f50;
		if(din.readInt() != FOURCC) throw new IOException("Properties.load(InputStream): FOURCC is not 'PROP'");
		int entries = din.readInt();
		// Initial capacity is one and a half times the count, e.g. 10 entries give 15.
		Properties p = new Properties((3*entries)/2);
		// A negative count never reaches zero, so reading goes on until readUTF fails with an
		// IOException.
		while(entries-- != 0) {
			p.put(din.readUTF(),din.readUTF());
		}
		return p;
	}
	
	public static Properties loadResource(String path) throws IOException {
		InputStream src = Utility.getResourceStream(path);
		if (src == null) throw new IOException("Properties.create: getResourceAsStream failed."); 
		Properties p = read(src);
		src.close();
		return p;
	}


	public final String getString(String key) {
		return (String) this.get(key);
	}
	
	public Properties() {
		// must be here.
	}
	
	private Properties(int size) {
		super(size);
	}
}
