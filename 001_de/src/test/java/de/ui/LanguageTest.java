/*
 * Before a language is chosen, translate returns the key unchanged. Moving to the second language
 * already gives the left soft key a German label, and choosing it opens the sound screen with the
 * German texts loaded.
 */
package de.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class LanguageTest extends MazeTest {
    @Test
    public void choosingGermanLoadsItsTextsAndOpensTheSoundScreen() throws Exception {
        assertEquals("BACK", host.call("de.ui.Localization", "translate", "BACK"));
        host.press(Host.DOWN);
        host.paint();
        assertEquals("Auswählen", host.get(screen(), "leftLabel"));
        host.press(Host.FIRE);
        until("VolumeScreen");
        assertEquals("Zurück", host.call("de.ui.Localization", "translate", "BACK"));
        assertEquals("Auswählen", host.get(screen(), "leftLabel"));
    }
}
