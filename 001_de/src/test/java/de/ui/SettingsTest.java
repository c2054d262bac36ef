/*
 * Walks the settings from the main menu: volume, language and player setup are each left, by
 * softkey or by choosing a row, back to the settings screen. The settings screen's right softkey
 * then leads to the main menu.
 */
package de.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class SettingsTest extends MazeTest {
    @Test
    public void soundLanguageAndPlayerSetupReturnToTheSettings() throws Exception {
        toMainMenu();
        choose(1);
        until("OptionsScreen");
        choose(0);
        until("VolumeScreen");
        assertEquals("Back", host.get(screen(), "rightLabel"));
        host.press(Host.SOFT_RIGHT);
        until("OptionsScreen");
        choose(0);
        until("VolumeScreen");
        host.press(Host.DOWN, Host.FIRE);
        until("OptionsScreen");
        // One row down from the preselected volume sets 75.
        assertEquals(75, host.call("de.fenridex.AudioManager", "getVolume"));

        choose(1);
        until("LocaleSelectScreen");
        assertEquals("Back", host.get(screen(), "rightLabel"));
        host.press(Host.DOWN, Host.FIRE);
        until("OptionsScreen");
        // The second language switches the softkey labels to German.
        assertEquals("Zurück", host.get(screen(), "rightLabel"));

        choose(2);
        until("PlayerSetupScreen");
        host.press(Host.DOWN, Host.FIRE, Host.SOFT_LEFT);
        until("OptionsScreen");
        assertEquals("F", host.call("de.ui.PlayerStore", "getCurrentPlayer"));
        host.press(Host.SOFT_RIGHT);
        until("MainMenuScreen");
    }
}
