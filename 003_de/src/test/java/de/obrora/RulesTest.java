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

import org.junit.BeforeClass;
import org.junit.Test;

import de.fendevia.testkit.Host;

/** The PROP reader, text wrapping and key mapping, in the program's own classes as the host loads them. */
public class RulesTest {
    private static Host host;

    @BeforeClass
    public static void start() throws Exception {
        host = Host.start();
        Host.until("the canvas exists", () -> host.get("de.obrora.Keys", "plainFont"));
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

        host.call("de.obrora.Strings", "load", "/de/strings.properties");
        assertEquals("Zurück", host.call("de.obrora.Strings", "translate", "command-back"));
        assertEquals("v1.0.0", host.call("de.obrora.Strings", "translate", "v1.0.0"));
    }

    private static List<?> wrap(String text, int width) throws Exception {
        return (Vector<?>) host.call("de.obrora.Utility", "wrapText", text, host.get("de.obrora.Keys", "plainFont"), width);
    }

    @Test
    public void wrappingBreaksAtSpacesNewlinesAndSoftHyphens() throws Exception {
        Font font = (Font) host.get("de.obrora.Keys", "plainFont");
        assertEquals(Arrays.asList("Have fun!"), wrap("Have fun!", 200));
        assertEquals(Arrays.asList("Have", "fun!"), wrap("Have fun!", font.stringWidth("Have fun")));
        assertEquals(Arrays.asList("Keys:", "", "0: stop"), wrap("Keys:\n\n0: stop", 200));
        int width = font.stringWidth("Klang-") + 1;
        assertEquals(Arrays.asList("Klang-", "spielen"), wrap("Klang|spielen", width));
        assertEquals(Arrays.asList("a", "Unbreakable", "b"), wrap("a Unbreakable b", font.stringWidth("Unbreak")));
    }

    @Test
    public void keysOfPlatform11002MatchTheHostAndAnUnknownPlatformIsRefused() throws Exception {
        Canvas canvas = (Canvas) host.get("de.obrora.Scene", "canvas");
        host.call("de.obrora.Keys", "loadKeys", 11002, canvas);
        String[] names = {"keyUp", "keyDown", "keyLeft", "keyRight", "keyFire", "softKeyLeft", "softKeyRight"};
        int[] codes = {Host.UP, Host.DOWN, Host.LEFT, Host.RIGHT, Host.FIRE, Host.SOFT_LEFT, Host.SOFT_RIGHT};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], codes[i], host.get("de.obrora.Keys", names[i]));
        }
        assertTrue(host.thrown("de.obrora.Keys", "loadKeys", 4711, canvas) instanceof IllegalArgumentException);
        assertEquals(Host.SOFT_LEFT, host.get("de.obrora.Keys", "softKeyLeft"));
    }
}
