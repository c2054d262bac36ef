/*
 * Visits the volume, language and player name screens from the settings. Each must return there
 * with its choice applied: volume 75, German labels and the player F.
 */
package de.dravorio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class SettingsTest extends PuzzleTest {
    @Test
    public void soundLanguageAndPlayerSetupReturnToTheSettings() throws Exception {
        toMenu();
        // The settings list keeps its selection across the sub-screens, so each later DOWN, FIRE
        // opens the next entry.
        host.press(Host.DOWN, Host.FIRE);
        until("SettingsScreen");
        host.press(Host.FIRE);
        until("VolumeScreen");
        assertEquals("Back", host.get(screen(), "rightLabel"));
        host.press(Host.DOWN, Host.FIRE);
        until("SettingsScreen");
        assertEquals(75, host.call("de.dravorio.SoundManager", "getVolume"));

        host.press(Host.DOWN, Host.FIRE);
        until("LocaleScreen");
        assertEquals("Back", host.get(screen(), "rightLabel"));
        host.press(Host.DOWN, Host.FIRE);
        until("SettingsScreen");
        assertEquals("Zurück", host.get(screen(), "rightLabel"));

        host.press(Host.DOWN, Host.FIRE);
        until("PlayerNameScreen");
        host.press(Host.DOWN, Host.FIRE, Host.SOFT_LEFT);
        until("SettingsScreen");
        assertEquals("F", host.call("de.dravorio.PlayerStore", "getCurrentPlayer"));
        host.press(Host.SOFT_RIGHT);
        until("MainMenuScreen");
    }
}
