/*
 * Reads a handset id from the /config.properties resource, then fills public static key codes and
 * fonts that the screens compare key events against and draw with. load must run before these
 * fields are used: it sets handsetId, then calls loadKeys, then loadFonts, so an unknown id stops
 * loading before any font is stored. The soft-key fields have no initializer and get their values
 * only in loadKeys.
 */
package de.dravorio;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

/**
 * Handset: a collection of methods used to identify a 
 * mobile phone on a given Java platform and provide some
 * help with the independent access to some keys.
 *
 */
public final class Handset {

	/**
	 * Zero means no handset was detected; load resets it to zero first and throws if the
	 * configured id is still zero.
	 */
	public static int handsetId;
	
	/**
	 * Holds the parsed /config.properties; only the handset-id entry is read here.
	 */
	public static PropertyMap properties;
	
	/* fonts */
	
	public static Font boldFont;
	
	public static Font smallFont;
	
	public static Font smallBoldFont;

	/* keys */
	
	public static int keyUp;
	
	public static int keyDown;
	
	public static int keyRight;
	
	public static int keyLeft;
	
	public static int keyFire;
	
	public static int keyLeftSoft;
	
	public static int keyRightSoft;
	
	public static int keyNum0 = Canvas.KEY_NUM0;
	
	public static int keyNum2 = Canvas.KEY_NUM2;

	public static int keyNum4 = Canvas.KEY_NUM4;

	public static int keyNum5 = Canvas.KEY_NUM5;

	public static int keyNum6 = Canvas.KEY_NUM6;
	
	public static int keyNum8 = Canvas.KEY_NUM8;
	
	public static int keyStar;
	
	/**
	 * Loads all Runtime-Configuration on a handset.
	 * 
	 * @throws IllegalStateException if there was an error
	 */
	public static void load(Canvas canvas) throws IllegalStateException {

		handsetId = 0;
		
		try {
			// Any failure while reading the resource is rethrown as IllegalStateException carrying
			// the cause's text.
			properties = PropertyMap.loadResource("/config.properties");
		} catch (Exception e) {
			throw new IllegalStateException("Handset.load(Canvas): Error while reading Properties - " + e.toString());
		}
		
		// A non-numeric id makes parseInt throw NumberFormatException, which is not wrapped here.
		handsetId = Integer.parseInt(properties.getString("handset-id"));
		if (handsetId==0) {
			throw new IllegalStateException("Handset.load(): Platform detection failed");
		}
		
		// loadKeys throws IllegalArgumentException for an id it has no case for; load lets it
		// propagate, so loadFonts is skipped.
		loadKeys(handsetId, canvas);
		loadFonts();
	}

	private static void loadFonts() {
	
		int face = Font.FACE_PROPORTIONAL;

		// fonts that are not kept are only requested
		Font.getFont(face, Font.STYLE_PLAIN, Font.SIZE_LARGE);
		Font.getFont(face, Font.STYLE_BOLD, Font.SIZE_LARGE);
		Font.getFont(face, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		boldFont = Font.getFont(face, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		
		smallFont = Font.getFont(face, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		smallBoldFont = Font.getFont(face, Font.STYLE_BOLD, Font.SIZE_SMALL);	
		
		Font.getFont(face, Font.STYLE_BOLD | Font.STYLE_UNDERLINED, Font.SIZE_SMALL);
		Font.getFont(face, Font.STYLE_ITALIC, Font.SIZE_SMALL);
		
		face = Font.FACE_MONOSPACE;
		Font.getFont(face, Font.STYLE_PLAIN, Font.SIZE_LARGE);
	}
	
	private static void loadKeys(int handsetId, Canvas canvas) throws IllegalArgumentException {

		/* default keys */
		keyUp = canvas.getKeyCode(Canvas.UP);
		keyDown = canvas.getKeyCode(Canvas.DOWN);
		keyRight = canvas.getKeyCode(Canvas.RIGHT);
		keyLeft = canvas.getKeyCode(Canvas.LEFT);
		keyFire = canvas.getKeyCode(Canvas.FIRE);
		
		// Reset on every call, so a second load after a handset that remaps number keys starts
		// from the standard codes again.
		keyNum0 = Canvas.KEY_NUM0;
		keyNum2 = Canvas.KEY_NUM2;
		keyNum4 = Canvas.KEY_NUM4;
		keyNum5 = Canvas.KEY_NUM5;
		keyNum6 = Canvas.KEY_NUM6;
		keyNum8 = Canvas.KEY_NUM8;
		keyStar = Canvas.KEY_STAR;

		// Cases that return keep their own soft keys; the two groups ending in break fall through
		// to the pair set after the switch. Direction and fire codes keep the canvas values above
		// unless a case overwrites them.
		switch (handsetId) {
			
		case 1:
			keyLeftSoft = -6;
		    keyRightSoft = -7;
		    return;

		case 2:
			keyUp = 38;
			keyDown = 40;
			keyRight = 39;
			keyLeft = 37;
			keyFire = 10;
			keyLeftSoft = -6;
			keyRightSoft = -7;
			return;
		    
		case 11001: case 11002: case 11003:
		case 11005:
		case 11103: case 11104: case 11105: case 11106:
		case 11999:
			keyUp = -1;
			keyDown = -2;
			keyRight = -4;
			keyLeft = -3;
			keyFire = -5;
			keyLeftSoft = -6;
			keyRightSoft = -7;
			return;
		
		case 12100: case 12102: case 12103:
		case 12104:
		case 12001: case 12002: case 12003:
		case 12999:
			keyLeftSoft = -1;
		    keyRightSoft = -4;
		    return;
		    
		case 13001: case 13002: case 13003: case 13004:
		case 13005: case 13006: case 13007: case 13008:
		case 13009: case 13010: case 13011: case 13012:
		case 13013: case 13014: case 13015: case 13116:
			// Only the fire code changes; the break leads to the shared soft keys below the
			// switch.
			keyFire = -5;
			break;

		case 13100: case 13101: case 13102: case 13103:
		case 13104: case 13105: case 13106: case 13107:
		case 13108: case 13109: case 13110: case 13111:
		case 13112: case 13113: case 13114: case 13115:
		case 13208:
		case 13999:
		    break;
		
		// Up, down and fire are fixed, while left and right keep the canvas codes.
		case 14100:
			keyLeftSoft = -6;
		    keyRightSoft = -7;
		    keyFire = -5;
		    keyUp = -1;
		    keyDown = -2;
		    return;
		case 14200: case 14201: case 14202: case 14203:
		case 14999:
		case 14001: case 14002: case 14003:
		case 14004: case 14005: case 14006: case 14007:
		case 14008:
		    keyLeftSoft = -6;
		    keyRightSoft = -7;
		    return;
		
		// keyFire here is still the value from canvas.getKeyCode(Canvas.FIRE): a fire code of -5
		// gives soft keys -21 and -22, a code of 8 gives 21 and 22.
		case 15999:
		case 15003: case 15002: case 15001: case 15005:
		case 15004: case 15098: {	
			/* the soft keys follow the sign of the fire key code */
			if (keyFire < 0) {
				keyLeftSoft = -21;
				keyRightSoft = -22;
			} else {
				keyLeftSoft = 21;
				keyRightSoft = 22;
			}
			return;
		}
		
		case 15099:
			keyUp = -1;
			keyDown = -2;
			keyRight = -4;
			keyLeft = -3;
			keyFire = 13;
			keyLeftSoft = -10;
			keyRightSoft = -11;
			return;

		case 16999:
		case 16001: case 16007: case 16004: case 16010:
		case 16005: case 16009:	case 16008: case 16502:
				keyLeftSoft = -6;
			    keyRightSoft = -7;
				return;
		case 16501:
		case 16002: case 16006: case 16003: case 16503:
			keyLeftSoft = -202;
		    keyRightSoft = -203;
			return;

		case 17999:
		case 17001:
			keyLeftSoft = 0;
		    keyRightSoft = 0;
		    return;

		case 18999:
		case 18003: case 18005: case 18006:	case 18007:
		case 18008: 
				keyLeftSoft = -21;
				keyRightSoft = -22;
				return;
		case 18001: case 18002:	case 18004: case 18009:
				keyLeftSoft = 21;
				keyRightSoft = 22;
				return;
				
		case 19999:
		case 19001: case 19002: case 19003: case 19004:
		case 19005:
				// Left takes -7 and right -6, the reverse of the -6/-7 pair many other groups use.
				keyLeftSoft = -7;
				keyRightSoft = -6;
				return;

		case 20999:
		case 20001:
			keyLeftSoft = -21;
			keyRightSoft = -22;
			return;
			
		case 21999:
		case 21002:
		case 21001:
		case 22999:
		case 22001:
		case 25999:
		case 25001:
		case 25003:
		case 25002:
		case 26999:
		case 26001:
			// Ids from the 21, 22, 25 and 26 ranges share this pair and keep all canvas direction
			// and fire codes; 26002 is handled separately.
			keyLeftSoft = 57345;
			keyRightSoft = 57346;
			return;

		case 26002: 
			keyLeftSoft = -6;
		    keyRightSoft = -7;
		    return;

		case 23999:
		case 23001:
			keyLeftSoft = -6;
		    keyRightSoft = -7;
		    return;

		case 24001:
			// The Canvas game-action constants themselves are stored as key codes, replacing the
			// getKeyCode results.
			keyUp = Canvas.UP;
			keyDown = Canvas.DOWN;
			keyRight = Canvas.RIGHT;
			keyLeft = Canvas.LEFT;
			keyFire = -8;
			
			keyLeftSoft = 113; //q
		    keyRightSoft = 111; //o
		    
		    // Number keys get the standard KEY_NUM values, the codes of the digit characters.
		    keyNum2 = Canvas.KEY_NUM2;
		    keyNum4 = Canvas.KEY_NUM4;
		    keyNum5 = Canvas.KEY_NUM5;
		    keyNum6 = Canvas.KEY_NUM6;
		    keyNum8 = Canvas.KEY_NUM8;
	
			return;
			
		case 24999:
		case 24003: case 24004: case 24005:
		case 24002:
			keyUp = Canvas.UP;
			keyDown = Canvas.DOWN;
			keyRight = Canvas.RIGHT;
			keyLeft = Canvas.LEFT;
			keyFire = -8;
			
			keyLeftSoft = 113; //q
		    keyRightSoft = 112; //p
		    
		    // Number keys 2, 4, 5, 6 and 8 take other codes here, while keyNum0 and keyStar keep
		    // their defaults; ScrollPane scrolls on keyNum2, 4, 6 and 8.
		    keyNum2 = 101;
		    keyNum4 = 115;
		    keyNum5 = 100;
		    keyNum6 = 102;
		    keyNum8 = 120;
	
			return;

		case 27999:
		case 27001:
			keyLeftSoft = -6;
		    keyRightSoft = -7;
		    return;
	
		default:
			
			// Fields assigned before the switch keep their new values when this is thrown.
			throw new IllegalArgumentException("Handset.loadKeys(): Ambiguous or unknown Platform");	
		} 
		
		/* handsets that break out of the switch use these soft keys */
		keyLeftSoft = -6;
		// Reached only by the two groups whose cases end in break.
		keyRightSoft = -7;
	}
	
	/*
	 * Don't instantiate this Class by using the 
	 * private constructor 
	 */
	private Handset() {}
}
