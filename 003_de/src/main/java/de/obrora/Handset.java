/*
 * Holds the handset's fonts and key codes as static fields that other classes read directly.
 * loadKeys fills the key codes from the canvas's game actions and then overrides them per platform
 * id. The fonts are assigned from outside, by the GameCanvas constructor, which calls loadKeys
 * first. None of these values is ready until that constructor has run.
 */
package de.obrora;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

/**
 * Key codes and fonts for the handset.
 * Requires a call to loadKeys() to be fully initialized.
 */
public final class Handset {
	public static Font plainFont;
	public static Font boldFont;
	public static Font smallFont;
	public static Font smallBoldFont;
	public static Font underlinedFont;
	public static Font largeBoldFont;

	/**
	 * Before loadKeys runs these are all 0, and the soft key codes come only from the platform
	 * switch.
	 */
	public static int keyUp, keyDown, keyRight, keyLeft, keyFire, softKeyLeft, softKeyRight;
	/**
	 * The digit codes are the characters themselves, so pressing 2 reports the value '2'; loadKeys
	 * sets them again to the same values.
	 */
	public static int key2 = '2', key4 = '4', key5 = '5', key6 = '6', key8 = '8';
	public static int keyStar;

	public static void loadKeys(int platform, Canvas canvas) throws IllegalArgumentException
	{
		// These are generic codes from the canvas's game action mapping, and several platform
		// cases below replace some or all of them with fixed codes.
		keyUp = canvas.getKeyCode(Canvas.UP);
		keyDown = canvas.getKeyCode(Canvas.DOWN);
		keyRight = canvas.getKeyCode(Canvas.RIGHT);
		keyLeft = canvas.getKeyCode(Canvas.LEFT);
		keyFire = canvas.getKeyCode(Canvas.FIRE);
		key2 = '2';
		key4 = '4';
		key5 = '5';
		key6 = '6';
		key8 = '8';
		keyStar = '*';
		
		// soft keys and, on some platforms, navigation keys differ per platform id
		switch (platform) {
			case 1:
				softKeyLeft = -6;
				softKeyRight = -7;
				break;
			case 2:
				keyUp = 38;
				keyDown = 40;
				keyRight = 39;
				keyLeft = 37;
				keyFire = 10;
				softKeyLeft = -6;
				softKeyRight = -7;
				break;
			case 11103:
			case 11001:
			case 11105:
			case 11002:
			case 11104:
			case 11003:
				// These ids ignore the getKeyCode results and use fixed codes for all five
				// navigation keys.
				keyUp = -1;
				keyDown = -2;
				keyRight = -4;
				keyLeft = -3;				
				keyFire = -5;				
				softKeyLeft = -6;
				softKeyRight = -7;
				break;	
			case 12001:
			case 12002:
			case 12003:
			case 12100:
			case 12102:
			case 12103:
			case 12104:
				softKeyLeft = -1;
				softKeyRight = -4;
				break;
			case 13001:
			case 13003:
			case 13004:
			case 13005:
			case 13006:
			case 13107:
			case 13108:
			case 13109:
			case 13110:
			case 13111:
			case 13002:
			case 13102:
			case 13103:
			case 13104:
			case 13105:
			case 13106:
			case 13100:
			case 13007:
			case 13008:
			case 13101:
			case 13009:
			case 13010:
			case 13208:
			case 13011:
			case 13012:
			case 13013:
			case 13014:
			case 13015:
				softKeyLeft = -6;
				softKeyRight = -7;
				break;
			case 14005:
			case 14006:
			case 14004:
			case 14007:
			case 14001:
			case 14002:
			case 14003:
				softKeyLeft = -6;
				softKeyRight = -7;
				break;
			case 14100:
				softKeyLeft = -6;
				softKeyRight = -7;
				keyFire = -5;
				keyUp = -1;
				keyDown = -2;
				break;
			case 15001:
			case 15003:
			case 15004:
			case 15002:
			case 15005:
				// The soft key sign follows the sign of the fire code that getKeyCode returned
				// above, so both soft keys are negative exactly when that code is negative.
				if (keyFire < 0) {
					softKeyLeft = -21;
					softKeyRight = -22;
				} else {
					softKeyLeft = 21;
					softKeyRight = 22;
				}
				break;
			case 15099:
				keyUp = -1;
				keyDown = -2;
				keyRight = -4;
				keyLeft = -3;				
				keyFire = 13;				
				softKeyLeft = -10;
				softKeyRight = -11;
				break;									 
			case 16501:
			case 16503:
				softKeyLeft = -202;
				softKeyRight = -203;
				break;
			case 16005:
			case 16007:
			case 16008:
			case 16001:
			case 16502:
			case 16004:
				softKeyLeft = -6;
				softKeyRight = -7;
				break;
			case 16002:
			case 16006:
			case 16003:
				softKeyLeft = -202;
				softKeyRight = -203;
				break;
			case 17001:
				softKeyLeft = 0;
				softKeyRight = 0;
				break;
			case 18001:
			case 18002:
			case 18004:
				softKeyLeft = 21;
				softKeyRight = 22;
				break;
			case 18003:
			case 18005:
			case 18006:
			case 18007:
			case 18008:
				softKeyLeft = -21;
				softKeyRight = -22;
			break;
			case 19001:
			case 19002:
			case 19003:
			case 19004:
			case 19005:
				// Unlike most ids, the left and right soft codes are swapped here: left gets -7
				// and right gets -6.
				softKeyLeft = -7;
				softKeyRight = -6;
				break;
			case 20001:
				softKeyLeft = -21;
				softKeyRight = -22;
				break;			
			case 21001:
			case 21002:
			case 22001:
			case 25001:
			case 25002:
			case 25003:
				softKeyLeft = 0xe001;
				softKeyRight = 0xe002;
				break;
			case 23001:
				softKeyLeft = -6;
				softKeyRight = -7;
				break;
			case 24001:
				keyUp = 1;
				keyDown = 6;
				keyRight = 5;
				keyLeft = 2;
				keyFire = -8;				
				// Here the soft keys are letter character codes and the navigation codes are small
				// positive numbers.
				softKeyLeft = 'q';
				softKeyRight = 'o';
				break;

			default:
				// Unknown ids throw, but only after the generic navigation and digit codes above
				// have already been assigned.
				throw new IllegalArgumentException("Handset.loadKeys(): Ambiguous or unknown Platform");
		}
	}

	private Handset() {
		// do not instantiate
	}
}
