/*
 * Static helpers for images, colours and resource streams. cacheImage keeps one Image per name in
 * a Hashtable created on first use. loadImage creates a new Image on every call and turns any
 * failure into a RuntimeException.
 */
package de.ui;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class Utility {
    private static Hashtable cache;
    public static Utility instance;

    public static Image cacheImage(String name) throws IOException {
        if (cache == null)
            cache = new Hashtable();
        Image cached = (Image) cache.get(name);
        if (cached == null)
			try {
				cached = Image.createImage(name);
				cache.put(name, cached);
    	    } catch (IOException e) {
    	    	// The rethrown IOException names the path but not the original message.
    	    	throw new IOException("Utility.cacheImage(String): " + name);
    	    }
        return cached;
    }
    
    public static Image loadImage(String path) {
		try {
			return Image.createImage(path);
		} catch (Exception e) {
			throw new RuntimeException("Utility.loadImage('" + path+"'): " + e.toString());
		}
    }

    // Blends each ARGB channel from 'from' towards 'to' by alpha/256
    public static int blendColor(int from, int to, int alpha) {
		int fa = (from & 0xff000000) >>> 24;
		int fr = (from & 0xff0000) >>> 16;
		int fg = (from & 0xff00) >>> 8;
		int fb = (from & 0xff) >>> 0;
		int ta = (to & 0xff000000) >>> 24;
		int tr = (to & 0xff0000) >>> 16;
		int tg = (to & 0xff00) >>> 8;
		int tb = (to & 0xff) >>> 0;
		// Each channel moves by (to - from) * alpha / 256, using an arithmetic shift. Alpha 0
		// keeps from. Alpha 128 takes 0 towards 255 to 127, and takes 255 towards 0 to 127,
		// because -127.5 rounds down to -128.
		fa += ((ta - fa) * alpha) >> 8;
		fr += ((tr - fr) * alpha) >> 8;
		fg += ((tg - fg) * alpha) >> 8;
		fb += ((tb - fb) * alpha) >> 8;
		return fa << 24 | fr << 16 | fg << 8 | fb << 0;
    }

    private Utility() {
    }

    private InputStream readResource(String path) {
        return this.getClass().getResourceAsStream(path);
    }

    public static InputStream openResource(String path) {
        // The lazily created instance gives getClass() an object for the resource lookup.
        if (Utility.instance == null)
            Utility.instance = new Utility();
        return Utility.instance.readResource(path);
    }
}
