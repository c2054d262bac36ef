/*
 * Checks the state right after start-up: the language list offers en and de with the first one
 * chosen, the dice are 20 pixels, and the sound player reports volume support.
 */
package de.brironor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class BootTest extends DiceTest {
    @Test
    public void loadingEndsInTheLanguageListWithEnglishChosen() throws Exception {
        assertEquals(Arrays.asList("en", "de"), host.get("de.brironor.LanguageScreen", "locales"));
        Object menu = host.get(screen(), "menu");
        assertEquals(2, ((java.util.Vector<?>) host.get(menu, "items")).size());
        // Index 0 is en, the first of the locales.
        assertEquals(0, host.call(menu, "getSelected"));
        assertEquals(20, host.get(host.get(SCREEN, "diceCup"), "dieSize"));
        assertTrue((Boolean) host.call("de.brironor.SoundPlayer", "isVolumeSupported"));
    }
}
