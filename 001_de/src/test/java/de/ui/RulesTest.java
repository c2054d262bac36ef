package de.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

import de.fendevia.testkit.Host;

/** The PROP reader, the keys of handset id 1 and text wrapping, in the program's own classes. */
public class RulesTest {
    private static final String PROPERTIES = "de.fenridex.Properties";

    private static Host host;

    @BeforeClass
    public static void start() throws Exception {
        host = Host.start();
        Host.until("the keys are loaded", () -> host.get("de.ui.DeviceKeys", "fontSmall"));
    }

    private static Throwable thrown(Object target, String method, Object... args) throws Exception {
        try {
            host.call(target, method, args);
        } catch (InvocationTargetException e) {
            return e.getCause();
        }
        fail(method + " should throw");
        return null;
    }

    private static byte[] prop(int fourcc, String... pairs) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(fourcc);
        out.writeInt(pairs.length / 2);
        for (String s : pairs) {
            out.writeUTF(s);
        }
        return bytes.toByteArray();
    }

    @Test
    public void propReaderTakesKeyValuePairsAndRefusesOtherData() throws Exception {
        Hashtable<?, ?> table = (Hashtable<?, ?>) host.call(PROPERTIES, "load",
                new ByteArrayInputStream(prop(0x50524F50, "OK", "Gut", "BACK", "Zurück", "OK", "Jawohl")));
        assertEquals(2, table.size());
        assertEquals("Jawohl", host.call(table, "getProperty", "OK"));
        assertEquals(0, ((Hashtable<?, ?>) host.call(PROPERTIES, "load", (Object) null)).size());
        assertTrue(thrown(PROPERTIES, "load", new ByteArrayInputStream(prop(0x50524F51))) instanceof IOException);
        assertTrue(thrown(PROPERTIES, "loadResource", "/locale_fr.properties") instanceof IOException);

        host.call("de.ui.Localization", "load", "/locale_de.properties");
        assertEquals("Spiel vorbei", host.call("de.ui.Localization", "translate", "GAME_OVER"));
        assertEquals("1/9", host.call("de.ui.Localization", "translate", "1/9"));
    }

    @Test
    public void handsetOneTakesTheHostsKeysUnderTheNamesTheScreensRead() throws Exception {
        assertEquals(1, host.get("de.ui.DeviceKeys", "handsetId"));
        String[] names = {"keyLeft", "keyRight", "keyDown", "softLeft", "softRight", "keyDigit2", "keyDigit5", "keyDigit8", "keyStar"};
        int[] codes = {Host.UP, Host.DOWN, Host.FIRE, Host.SOFT_LEFT, Host.SOFT_RIGHT, '2', '5', '8', Host.STAR};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], codes[i], host.get("de.ui.DeviceKeys", names[i]));
        }
        names = new String[] {"UP", "DOWN", "LEFT", "RIGHT", "FIRE", "UP_ALT", "DOWN_ALT", "LEFT_ALT", "RIGHT_ALT", "FIRE_ALT", "BACK", "TOGGLE_VIEW"};
        codes = new int[] {Host.UP, Host.DOWN, Host.LEFT, Host.RIGHT, Host.FIRE, '2', '8', '4', '6', '5', Host.SOFT_RIGHT, Host.SOFT_LEFT};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], codes[i], host.get("de.ui.Keys", names[i]));
        }
    }

    private static List<?> wrap(String text, int width) throws Exception {
        return (Vector<?>) host.call("de.ui.TextWrapper", "wrapText", text, host.get("de.ui.DeviceKeys", "fontSmall"), width);
    }

    @Test
    public void wrappingBreaksAtSpacesNewlinesAndSoftHyphens() throws Exception {
        Font font = (Font) host.get("de.ui.DeviceKeys", "fontSmall");
        assertEquals(Arrays.asList("Good luck!"), wrap("Good luck!", 200));
        assertEquals(Arrays.asList("Good", "luck!"), wrap("Good luck!", font.stringWidth("Good luc")));
        assertEquals(Arrays.asList("Keys:", "", "2: up"), wrap("Keys:\n\n2: up", 200));
        assertEquals(Arrays.asList("Labyrinth-", "spiel"), wrap("Labyrinth|spiel", font.stringWidth("Labyrinth-") + 1));
        assertEquals(Arrays.asList("a", "Unbreakable", "b"), wrap("a Unbreakable b", font.stringWidth("Unbreak")));
    }
}
