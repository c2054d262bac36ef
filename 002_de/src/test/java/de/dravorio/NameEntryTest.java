/*
 * Wins a 3x4 game, goes from the player menu to name entry and confirms the name AB. That name
 * must then head table 1 with the game's score and become the current player.
 */
package de.dravorio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class NameEntryTest extends PuzzleTest {
    @Test
    public void aNewPlayersNameGoesIntoTheTableOfTheBoardSize() throws Exception {
        toMenu();
        win(1);
        host.press(Host.FIRE);
        until("PlayerMenuScreen");
        // The shared bottom bar belongs to the player menu while that menu is shown.
        assertEquals(host.get(screen(), "menu"), host.get(host.get("de.dravorio.Screen", "bottomBar"), "owner"));
        host.press(Host.FIRE);
        until("PlayerNameScreen");
        // FIRE, RIGHT, FIRE from the initial selection spells AB.
        host.press(Host.FIRE, Host.RIGHT, Host.FIRE);
        assertEquals("OK", host.get(screen(), "leftLabel"));
        host.press(Host.SOFT_LEFT);
        until("HighscoreScreen");
        assertEquals(1, host.get(screen(), "selectedTable"));
        assertEquals("AB", ((String[][]) host.get(screen(), "rows"))[0][1]);
        assertEquals(String.valueOf(host.get(GAME, "score")), ((String[][]) host.get(screen(), "rows"))[0][2]);
        assertEquals("AB", host.call("de.dravorio.PlayerStore", "getCurrentPlayer"));
    }
}
