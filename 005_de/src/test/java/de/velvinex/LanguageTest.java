/*
 * Walks through the first run. The language screen offers only OK, and DOWN then FIRE choose
 * German, which is stored and loaded before the sound screen appears. After the right soft key
 * exits, a restart reads the stored locale, skips the language screen and shows German strings.
 */
package de.velvinex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class LanguageTest extends FallingBlocksTest {
    @Test
    public void theFirstRunAsksTheLanguageAndLaterRunsKeepItAndAskTheSound() throws Exception {
        assertEquals(true, host.get("de.velvinex.LanguageScreen", "firstRun"));
        assertEquals("OK", host.get(SCREENS, "leftLabel"));
        assertEquals(null, host.get(SCREENS, "rightLabel"));
        host.press(Host.DOWN, Host.FIRE);
        until("SoundOptionScreen");
        assertEquals("Zurück", translate("command-back"));
        assertEquals("de", host.get("de.velvinex.OptionsStore", "locale"));
        host.press(Host.FIRE);
        toSplashEnd();
        host.press(Host.FIRE);
        until("MainMenuScreen");
        host.press(Host.SOFT_RIGHT);

        host = host.restart();
        until("SoundOptionScreen");
        assertEquals(false, host.get("de.velvinex.LanguageScreen", "firstRun"));
        assertEquals("Menü", translate("command-menu"));
    }
}
