/*
 * Leaves a 3x4 game by the right soft key and restarts the host. Continuing must then restore the
 * state, layout, tiles, cursor and clock, and select table 1.
 */
package de.dravorio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class SavedGameTest extends PuzzleTest {
    @Test
    public void aGameLeftByExitContinuesAfterARestartAndScoresInItsOwnTable() throws Exception {
        toMenu();
        play(0, 1);
        host.press(Host.SOFT_RIGHT);
        until("MainMenuScreen");
        // With a game to continue, the menu gains an entry on top, so DOWN, DOWN reaches the
        // settings here.
        host.press(Host.DOWN, Host.DOWN, Host.FIRE);
        until("SettingsScreen");
        host.press(Host.SOFT_RIGHT);
        until("MainMenuScreen");
        int[] tiles = ((int[]) host.get(GAME, "tiles")).clone();
        Object cursor = host.get(GAME, "cursor");
        Object clock = host.get(GAME, "elapsedText");
        // More than a second passes in the menu, yet the restored clock text must equal the one
        // read before.
        Thread.sleep(1100);
        host.press(Host.SOFT_RIGHT);

        host = host.restart();
        until("LocaleScreen");
        toMenu();
        host.press(Host.FIRE);
        until("PuzzleScreen");
        assertEquals(1, host.get(GAME, "state"));
        assertEquals(1, host.get(GAME, "layoutIndex"));
        assertArrayEquals(tiles, (int[]) host.get(GAME, "tiles"));
        assertEquals(cursor, host.get(GAME, "cursor"));
        assertEquals(clock, host.get(GAME, "elapsedText"));
        assertEquals(1, host.call("de.dravorio.HighscoreTables", "getCurrentIndex"));
    }
}
