/*
 * DOWN on the language list picks German, and the left label turns German by the next paint. FIRE
 * then opens the volume screen with both the German texts and the common ones loaded.
 */
package de.dravorio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class LanguageTest extends PuzzleTest {
    @Test
    public void choosingGermanLoadsItsTextsAndTheCommonOnesThenTheSoundScreen() throws Exception {
        host.press(Host.DOWN);
        host.paint();
        assertEquals("Auswählen", host.get(screen(), "leftLabel"));
        host.press(Host.FIRE);
        until("VolumeScreen");
        assertEquals("Zurück", text("BACK"));
        assertEquals("www.example.org", text("ABOUT_TEXT_WEB"));
        assertEquals("Auswählen", host.get(screen(), "leftLabel"));
    }
}
