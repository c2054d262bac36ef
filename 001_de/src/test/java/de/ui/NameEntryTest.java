/*
 * After the game is completed with 150 points, the player menu (three rows, no right label) leads
 * to name entry. The first visit is left without a name. The second enters a name that becomes the
 * top table row and the current player, and the pending entry is cleared.
 */
package de.ui;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class NameEntryTest extends MazeTest {
    @Test
    public void aNewPlayersNameGoesIntoTheTableWithTheScore() throws Exception {
        toMainMenu();
        complete();
        host.press(Host.FIRE);
        until("PlayerMenuScreen");
        assertEquals(3, ((Vector<?>) host.get(host.get(screen(), "menu"), "items")).size());
        assertEquals(null, host.get(screen(), "rightLabel"));
        host.press(Host.FIRE);
        until("PlayerSetupScreen");
        // Fire, then the right soft key, leaves setup without entering a name.
        host.press(Host.FIRE, Host.SOFT_RIGHT);
        until("PlayerMenuScreen");

        host.press(Host.FIRE);
        until("PlayerSetupScreen");
        // The field is empty again after the name entry that was left without a name.
        assertEquals("", host.call(host.get(screen(), "nameField"), "getText"));
        // This key sequence builds the name BBG that is checked below; the left label then reads
        // OK.
        host.press(Host.RIGHT, Host.FIRE, '5', Host.DOWN, Host.FIRE);
        assertEquals("OK", host.get(screen(), "leftLabel"));
        host.press(Host.SOFT_LEFT);
        until("HighscoreScreen");
        assertEquals("[1, 150, BBG, 3]", shown(0));
        assertEquals(null, host.get("de.fenridex.HighScores", "pendingEntry"));
        assertEquals("BBG", host.call("de.ui.PlayerStore", "getCurrentPlayer"));
        host.press(Host.FIRE);
        until("MainMenuScreen");
    }
}
