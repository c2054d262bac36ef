/*
 * The two-item language list starts on its first item. DOWN, FIRE picks German, which loads the
 * German strings, opens the volume screen and sets the scene's left hint to OK.
 */
package de.obrora;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class LanguageTest extends SoundMachineTest {
    @Test
    public void choosingGermanLoadsItsStringsAndOpensTheVolumeScreen() throws Exception {
        Object menu = host.get(screen(), "menu");
        assertEquals(2, ((java.util.Vector<?>) host.get(menu, "items")).size());
        assertEquals(0, host.call(menu, "getSelectedIndex"));
        host.press(Host.DOWN, Host.FIRE);
        until("VolumeScreen");
        assertEquals("Hilfe", host.call("de.obrora.Strings", "translate", "command-help"));
        assertEquals("OK", host.get("de.obrora.Scene", "leftHint"));
    }
}
