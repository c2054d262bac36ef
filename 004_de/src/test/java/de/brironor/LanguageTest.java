/*
 * Checks that choosing German makes it the current locale, labels the next screen in German and
 * loads the German penalty texts into the localizer.
 */
package de.brironor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class LanguageTest extends DiceTest {
    @Test
    public void choosingGermanLoadsItsTextsAndOpensTheSoundScreen() throws Exception {
        // DOWN moves from the preselected English to German before FIRE picks it.
        host.press(Host.DOWN, Host.FIRE);
        until("SoundScreen");
        assertEquals("de", host.call("de.brironor.LanguageScreen", "currentLocale"));
        assertEquals("Wählen", host.get(screen(), "leftLabel"));
        assertEquals("Strafe für Meier wählen", host.call("de.brironor.Localizer", "localize", "CHOOSE_PENALTY"));
    }
}
