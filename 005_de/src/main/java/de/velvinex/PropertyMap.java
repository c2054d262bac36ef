package de.velvinex;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/** A Hashtable of string properties. */

public final class PropertyMap extends Hashtable {

    /** Returns a map with string values from the data stream. A null stream returns an empty map. */

    public static PropertyMap load( InputStream stream ) throws IOException {

	if ( stream == null ) return new PropertyMap();

	DataInputStream in = new DataInputStream( stream );
	// Reads a big-endian int; the expected value is the ASCII bytes 'P','R','O','P'. Any other
	// header aborts before the count is read.
	if ( in.readInt() != 0x50524F50 ) throw new IOException( "Properties.load(InputStream): FOURCC is not 'PROP'" );
	int count = in.readInt();

	// Capacity is 1.5 times the entry count, e.g. 20 entries give 30, so the table holds them
	// without rehashing under the default load factor.
	PropertyMap map = new PropertyMap( ( count*3 ) / 2 );
	// Each entry is a key then a value, both as modified UTF-8; a repeated key keeps the later
	// value.
	for ( int i = 0; i < count; i++ ) map.put( in.readUTF(), in.readUTF() );
	return map;
    }

    /** Get properties from resource.
     *  @param path Filename with path.
     *  @throws IOException If the file doesn't exists in the JAR or reading failed. */

    public static PropertyMap loadResource( String path ) throws IOException {
	PropertyMap map;
	InputStream in = Utils.getResource( path );

	if ( in == null ) throw new IOException(  "Properties.create: getResourceAsStream failed." );

	map = load( in );
	// Closed only after a successful load; if load throws, the stream stays open.
	in.close();

	return map;
    }

    public final String  getString( String id ) { return (String)get( id ); }

    public final String  getStringOrDefault( String id, String defaultValue ) {
	String value = (String)get( id ); return ( value == null ) ? defaultValue : value;
    }

    public PropertyMap() {}

    private PropertyMap( int capacity ) { super( capacity ); }
}
