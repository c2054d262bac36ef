/*
 * Reads /config.properties once at startup, takes its handset-id entry and from it fills static
 * key-code fields and a set of fonts that the rest of the program reads directly. Screens compare
 * incoming key codes with softLeftKey, softRightKey, keyFire and the other fields, and Theme hands
 * out the font fields. load must run with the game canvas before any of these fields are used,
 * since until then the fonts are null and the direction and fire keys are 0. Loading fails with
 * IllegalStateException when the resource can't be read or the id is 0, and with
 * IllegalArgumentException from loadKeys when the id has no case.
 */
package de.brironor;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

public final class Handset
{
    public static int   handsetId;      // loaded from configuration file

    /**
     * Stays set after load returns; only the handset-id entry is read from it here.
     */
    public  static Properties config;

    /**
     * Null until loadFonts runs; Theme's getters return these without checking.
     */
    public static Font  mediumBoldFont,
                        mediumPlainFont,
                        smallPlainFont,
                        smallBoldFont,
                        largeBoldFont;

    //  Platform-specific key identifiers
    public static int   keyUp,
                        keyDown,
                        keyRight,
                        keyLeft,
                        keyFire;

    // Fixed key identifiers.
    public static int   keyDigit0   = Canvas.KEY_NUM0,
                        keyDigit2   = Canvas.KEY_NUM2,
                        keyDigit4   = Canvas.KEY_NUM4,
                        keyDigit5   = Canvas.KEY_NUM5,
                        keyDigit6   = Canvas.KEY_NUM6,
                        keyDigit8   = Canvas.KEY_NUM8;

    //  Platform-specific menu actions
    public static int   softLeftKey,
                        softRightKey;

    /**
     * The steps run in a fixed order: reset the id, read the configuration, parse and check the
     * id, then map keys and load fonts. A failure at any step stops the rest, so an id whose keys
     * can't be mapped never gets its fonts loaded.
     */
    public static final void load(Canvas gameCanvas) throws IllegalStateException
    {
        // Cleared first so that if reading or parsing fails below, handsetId is left at 0 rather
        // than a value from an earlier call.
        handsetId = 0;

        try
        {
            config      = Properties.loadResource("/config.properties");
        }
        catch (Exception e)
        {
            // Any failure, including the IOException loadResource throws for a missing resource,
            // is rewrapped with the cause's text, so callers only need to catch
            // IllegalStateException for this step.
            throw new IllegalStateException("Handset.load(Canvas): Error while reading Properties - " + e.toString());
        }

        // A missing handset-id entry gives null here, and Integer.parseInt then throws
        // NumberFormatException, which is not wrapped; a value such as "11003" becomes 11003 and
        // selects that case group in loadKeys.
        handsetId = Integer.parseInt(config.getProperty("handset-id"));
        // 0 is refused explicitly because no key table exists for it and it is the value the id
        // was reset to above.
        if (handsetId == 0)
        {
            throw new IllegalStateException("Handset.load(): Platform detection failed");
        }

        // Keys are mapped before fonts; an id with no case throws IllegalArgumentException out of
        // loadKeys and out of load.
        loadKeys(handsetId, gameCanvas);
        loadFonts();
    }

    /**
     * Only five fonts are kept in fields; the other getFont calls discard their results, and Theme
     * reads these fields through its getters.
     */
    private static void loadFonts()
    {
        Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);

        largeBoldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);

        mediumPlainFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

        mediumBoldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

        smallPlainFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        smallBoldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);

        Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD | Font.STYLE_UNDERLINED, Font.SIZE_SMALL);

        Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_SMALL);

        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    }

    /**
     * Starts from the codes the canvas reports for the UP, DOWN, RIGHT, LEFT and FIRE game
     * actions, then lets the case for handsetId overwrite some or all of them and set both soft
     * keys, which getKeyCode can't supply. Cases only assign; the 15001 group is the only one that
     * reads an earlier value, keyFire.
     */
    private static final void loadKeys(int handsetId, Canvas gameCanvas) throws IllegalArgumentException
    {
        //  Default key codes of Java Canvas.
        keyUp       = gameCanvas.getKeyCode(Canvas.UP);
        keyDown     = gameCanvas.getKeyCode(Canvas.DOWN);
        keyRight    = gameCanvas.getKeyCode(Canvas.RIGHT);
        keyLeft     = gameCanvas.getKeyCode(Canvas.LEFT);
        keyFire     = gameCanvas.getKeyCode(Canvas.FIRE);

        // Digit codes are reset to the standard Canvas constants on every call, so changes made to
        // them between calls don't survive a reload; no case below changes them.
        keyDigit0   = Canvas.KEY_NUM0;
        keyDigit2   = Canvas.KEY_NUM2;
        keyDigit4   = Canvas.KEY_NUM4;
        keyDigit5   = Canvas.KEY_NUM5;
        keyDigit6   = Canvas.KEY_NUM6;
        keyDigit8   = Canvas.KEY_NUM8;

        // Each case sets softLeftKey and softRightKey; groups that don't touch the five direction
        // and fire fields keep the canvas-reported codes from above.
        switch (handsetId)
        {
            case 1:
                softLeftKey     = -6;
                softRightKey    = -7;

                break;
            case 2:
                // This group replaces all five canvas-reported codes with fixed values before
                // setting the soft keys.
                keyUp       = 38;
                keyDown     = 40;
                keyRight    = 39;
                keyLeft     = 37;
                keyFire     = 10;

                softLeftKey     = -6;
                softRightKey    = -7;

                break;

            case 11001:
            case 11002:
            case 11003:
            case 11005:
            case 11103:
            case 11104:
            case 11105:
            case 11999:
                // Negative fixed codes replace the canvas values here, with keyRight at -4 and
                // keyLeft at -3.
                keyUp   = -1;
                keyDown = -2;

                keyRight    = -4;
                keyLeft     = -3;

                keyFire     = -5;

                softLeftKey     = -6;
                softRightKey    = -7;

                break;

            case 12001:
            case 12002:
            case 12003:
            case 12100:
            case 12102:
            case 12103:
            case 12104:
            case 12999:
                // Only the soft keys are set here, and their values differ from the -6 and -7 pair
                // used by most other groups.
                softLeftKey = -1;
                softRightKey = -4;

                break;

            case 13001:
            case 13002:
            case 13003:
            case 13004:
            case 13005:
            case 13006:
            case 13007:
            case 13008:
            case 13009:
            case 13010:
            case 13011:
            case 13012:
            case 13013:
            case 13014:
            case 13015:
            case 13100:
            case 13101:
            case 13102:
            case 13103:
            case 13104:
            case 13105:
            case 13106:
            case 13107:
            case 13108:
            case 13109:
            case 13110:
            case 13111:
            case 13112:
            case 13113:
            case 13114:
            case 13208:
            case 13999:
                softLeftKey     = -6;
                softRightKey    = -7;

                break;

            case 14001:
            case 14002:
            case 14003:
            case 14004:
            case 14005:
            case 14006:
            case 14007:
            case 14008:
            case 14999:
                softLeftKey     = -6;
                softRightKey    = -7;

                break;

            case 14100:
                softLeftKey     = -6;
                softRightKey    = -7;
                // Only fire, up and down are overridden; keyLeft and keyRight keep the codes the
                // canvas reported.
                keyFire         = -5;
                keyUp           = -1;
                keyDown         = -2;
                break;

            case 15001:
            case 15002:
            case 15003:
            case 15004:
            case 15005:
            case 15098:
            case 15999:
                // soft key codes follow the sign of the fire key code
                if (keyFire < 0)
                {
                    // For example, a canvas reporting -5 for FIRE gives soft keys -21 and -22, and
                    // one reporting 10 gives 21 and 22.
                    softLeftKey     = -21;
                    softRightKey    = -22;
                }
                else
                {
                    softLeftKey     = 21;
                    softRightKey    = 22;
                }

                break;

            // Unlike the 15001 group, this id uses fixed codes throughout, with a positive fire
            // code of 13 and soft keys -10 and -11.
            case 15099:
                keyUp       = -1;
                keyDown     = -2;
                keyRight    = -4;
                keyLeft     = -3;
                keyFire     = 13;

                softLeftKey     = -10;
                softRightKey    = -11;

                break;

            case 16001:
            case 16004:
            case 16005:
            case 16007:
            case 16008:
            case 16502:
            case 16999:
                softLeftKey     = -6;
                softRightKey    = -7;

                break;

            // Same soft-key values as the next group; the two lists are separate cases but behave
            // identically.
            case 16002:
            case 16006:
                softLeftKey     = -202;
                softRightKey    = -203;

                break;

            case 16003:
            case 16501:
            case 16503:
                softLeftKey     = -202;
                softRightKey    = -203;

                break;

            case 17001:
            case 17999:
                softLeftKey     = 0;
                softRightKey    = 0;

                break;

            case 18001:
            case 18002:
            case 18004:
            case 18009:
                // Positive 21 and 22 here, while the following group uses -21 and -22.
                softLeftKey     = 21;
                softRightKey    = 22;

                break;

            case 18003:
            case 18005:
            case 18006:
            case 18007:
            case 18008:
            case 18999:
                softLeftKey     = -21;
                softRightKey    = -22;

                break;

            case 19001:
            case 19002:
            case 19003:
            case 19004:
            case 19005:
            case 19999:
                // Left and right are swapped relative to most groups: left is -7 and right is -6.
                softLeftKey     = -7;
                softRightKey    = -6;

                break;

            case 20001:
            case 20999:
                softLeftKey     = -21;
                softRightKey    = -22;

                break;

            case 21001:
            case 21002:
            case 21999:
            case 22001:
            case 22999:
            case 25001:
            case 25002:
            case 25003:
            case 25999:
            case 26001:
            case 26999:
                // This shared list covers ids from the 21, 22, 25 and 26 thousands (26002
                // excepted), which all use the same pair of positive soft-key codes.
                softLeftKey     = 57345;
                softRightKey    = 57346;

                break;

            case 23001:
            case 23999:
                softLeftKey     = -6;
                softRightKey    = -7;

                break;

            case 24001:
            case 24002:
            case 24999:
                // All five navigation codes are fixed small values here, with keyFire negative
                // while the directions are positive.
                keyUp       = 1;
                keyDown     = 6;
                keyRight    = 5;
                keyLeft     = 2;
                keyFire     = -8;

                softLeftKey     = 113;
                // Only 24002 gets 112 for the right soft key; 24001 and 24999 get 111, and all
                // three share 113 on the left.
                softRightKey    = handsetId == 24002 ? 112 : 111;

                break;

            case 26002:
                softLeftKey     = -6;
                softRightKey    = -7;

                break;

            case 27001:
            case 27999:
                softLeftKey     = -6;
                softRightKey    = -7;

                break;

            // Any id not listed ends loading here; the direction and fire fields already hold the
            // canvas values, and the soft keys keep whatever they held before.
            default:
                throw new IllegalArgumentException("Handset.loadKeys(): Ambiguous or unknown Platform");
        }
    }

    /**
     * Private so that Handset is used only through its static members.
     */
    private Handset() {}
}
