/*
 * Calls the property reader, string table, text wrapping, key mapping, list and group alignment
 * and colour blending directly, on one host started once for the class.
 */
package de.obrora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import de.fendevia.testkit.Host;

/** The PROP reader, text wrapping and key mapping, in the program's own classes as the host loads them. */
public class RulesTest {
    private static Host host;

    @BeforeClass
    public static void start() throws Exception {
        host = Host.start();
        // Waits until the plain font is set, since the wrapping tests measure with it.
        Host.until("the canvas exists", () -> host.get("de.obrora.Handset", "plainFont"));
    }

    @Test
    public void propReaderTakesKeyValuePairsAndRefusesOtherData() throws Exception {
        Hashtable<?, ?> table = (Hashtable<?, ?>) host.call("de.obrora.Properties", "read",
                new ByteArrayInputStream(Host.prop(0x50524F50, "manual5", "Viel Spaß!", "ok", "OK")));
        assertEquals(2, table.size());
        assertEquals("Viel Spaß!", host.call(table, "getString", "manual5"));
        assertEquals(0, ((Hashtable<?, ?>) host.call("de.obrora.Properties", "read", (Object) null)).size());
        assertTrue(host.thrown("de.obrora.Properties", "read", new ByteArrayInputStream(Host.prop(0x50524F51))) instanceof IOException);
        assertTrue(host.thrown("de.obrora.Properties", "loadResource", "/fr/strings.properties") instanceof IOException);

        // After the German strings load, a known key translates, and a key with no entry comes
        // back unchanged.
        host.call("de.obrora.Strings", "load", "/de/strings.properties");
        assertEquals("Zurück", host.call("de.obrora.Strings", "translate", "command-back"));
        assertEquals("v1.0.0", host.call("de.obrora.Strings", "translate", "v1.0.0"));
    }

    private static List<?> wrap(String text, int width) throws Exception {
        return (Vector<?>) host.call("de.obrora.Utility", "wrapText", text, host.get("de.obrora.Handset", "plainFont"), width);
    }

    @Test
    public void wrappingBreaksAtSpacesNewlinesAndSoftHyphens() throws Exception {
        Font font = (Font) host.get("de.obrora.Handset", "plainFont");
        assertEquals(Arrays.asList("Have fun!"), wrap("Have fun!", 200));
        // The width of "Have fun" is one character short of "Have fun!", so the text breaks at the
        // space.
        assertEquals(Arrays.asList("Have", "fun!"), wrap("Have fun!", font.stringWidth("Have fun")));
        // Each newline ends a line, so two in a row give an empty line.
        assertEquals(Arrays.asList("Keys:", "", "0: stop"), wrap("Keys:\n\n0: stop", 200));
        // '|' marks a break shown as a hyphen: one pixel more than "Klang-" fits the first part
        // with its hyphen.
        int width = font.stringWidth("Klang-") + 1;
        assertEquals(Arrays.asList("Klang-", "spielen"), wrap("Klang|spielen", width));
        // A word wider than the width stays whole on its own line.
        assertEquals(Arrays.asList("a", "Unbreakable", "b"), wrap("a Unbreakable b", font.stringWidth("Unbreak")));
    }

    @Test
    public void keysOfPlatform11002MatchTheHostAndAnUnknownPlatformIsRefused() throws Exception {
        Canvas canvas = (Canvas) host.get("de.obrora.Scene", "canvas");
        // Platform 11002 maps all seven keys to the host's codes. 4711 is refused, and the codes
        // loaded before it stay in place.
        host.call("de.obrora.Handset", "loadKeys", 11002, canvas);
        String[] names = {"keyUp", "keyDown", "keyLeft", "keyRight", "keyFire", "softKeyLeft", "softKeyRight"};
        int[] codes = {Host.UP, Host.DOWN, Host.LEFT, Host.RIGHT, Host.FIRE, Host.SOFT_LEFT, Host.SOFT_RIGHT};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], codes[i], host.get("de.obrora.Handset", names[i]));
        }
        assertTrue(host.thrown("de.obrora.Handset", "loadKeys", 4711, canvas) instanceof IllegalArgumentException);
        assertEquals(Host.SOFT_LEFT, host.get("de.obrora.Handset", "softKeyLeft"));
    }

    /**
     * A mutable image starts white and its graphics draw black by default, so filling it gives a
     * black image.
     */
    private static Image black(int width, int height) {
        Image image = Image.createImage(width, height);
        image.getGraphics().fillRect(0, 0, width, height);
        return image;
    }

    /** Renders the component at 0,0 on white and tells whether the pixel x,y came out black. */
    private static boolean black(Object component, int height, int x, int y) throws Exception {
        Image image = Image.createImage(8, height);
        host.call(component, "render", image.getGraphics(), 0, 0, Graphics.TOP | Graphics.LEFT);
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return (rgb[0] & 0xFFFFFF) == 0;
    }

    @Test
    public void bottomAlignedListsAndGroupsSitOnTheirBottomEdge() throws Exception {
        Class<?> item = host.type("de.obrora.ImageItem"), component = host.type("de.obrora.Component");
        Object group = host.type("de.obrora.HorizontalGroup").getConstructor(component, component)
                .newInstance(item.getConstructor(Image.class).newInstance(black(4, 4)),
                        item.getConstructor(Image.class).newInstance(black(4, 8)));
        Object list = host.type("de.obrora.MenuList").getConstructor(int.class).newInstance(40);
        host.set(list, "alignment", Graphics.BOTTOM);
        host.call(list, "addItem", group);
        // The 4 by 4 and 4 by 8 items make a group 8 high. In a bottom-aligned list of height 40
        // it covers rows 32 to 39, so row 31 stays white.
        assertTrue(black(list, 40, 0, 32) && !black(list, 40, 0, 31));
        // Aligned to the bottom inside its group, the 4 by 4 item takes rows 4 to 7, so row 3
        // stays white.
        host.set(group, "alignment", Graphics.BOTTOM);
        assertTrue(black(group, 8, 0, 4) && !black(group, 8, 0, 3));
    }

    @Test
    public void blendingTowardsADarkerColourCarriesNothingIntoAlpha() throws Exception {
        // 0xCC and 0x40 meet at (204 + 64) / 2 = 134 = 0x86 in each channel; any bit set above
        // 0xFFFFFF would break the equality.
        assertEquals(0x868686, host.call("de.obrora.Utility", "blendColor", 0xCCCCCC, 0x404040, 128));
    }
}
