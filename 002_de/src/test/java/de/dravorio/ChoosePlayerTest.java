/*
 * Sets a current player, wins a game of the first size and picks that player from the list. The
 * highscore screen then shows the first table with that name in the first row, and no entry is
 * left pending.
 */
package de.dravorio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class ChoosePlayerTest extends PuzzleTest {
    @Test
    public void aChosenPlayersNameGoesIntoTheTable() throws Exception {
        host.call("de.dravorio.PlayerStore", "setCurrentPlayer", "ZOE");
        toMenu();
        win(0);
        host.press(Host.FIRE);
        until("PlayerMenuScreen");
        host.press(Host.DOWN, Host.FIRE);
        until("PlayerListScreen");
        host.press(Host.FIRE);
        until("HighscoreScreen");
        assertEquals(0, host.get(screen(), "selectedTable"));
        assertEquals("ZOE", ((String[][]) host.get(screen(), "rows"))[0][1]);
        assertEquals(null, host.call("de.dravorio.HighscoreTables", "getPendingEntry"));
    }
}
