/*
 * Checks the options screen. The sound entry opens the sound screen with a Back label, and the
 * lowest step there turns sound off. Switching to German relabels the options screen and its first
 * row.
 */
package de.brironor;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class SettingsTest extends DiceTest {
    @Test
    public void settingsTurnTheSoundOffAndSwitchTheLanguage() throws Exception {
        toMenu();
        host.press(Host.DOWN, Host.FIRE);
        until("OptionsScreen");
        host.press(Host.FIRE);
        until("SoundScreen");
        assertEquals("Back", host.get(screen(), "rightLabel"));
        // The slider starts at step 2 and UP lowers it, so two UPs reach the lowest step, which
        // disables sound.
        host.press(Host.UP, Host.UP, Host.FIRE);
        until("OptionsScreen");
        assertEquals(false, host.get("de.brironor.SoundPlayer", "enabled"));
        host.press(Host.DOWN, Host.FIRE);
        until("LanguageScreen");
        host.press(Host.DOWN, Host.FIRE);
        until("OptionsScreen");
        assertEquals("Zurück", host.get(screen(), "rightLabel"));
        // The first row's content holds its visible label.
        Object row = host.get(((Vector<?>) host.get(host.get(screen(), "menuList"), "items")).get(0), "content");
        assertEquals("Ton", host.get(row, "text"));
        host.press(Host.SOFT_RIGHT);
        until("TitleScreen");
    }
}
