/*
 * Makes one move on the first board, leaves through the menu softkey and continues: tiles and move
 * count come back unchanged.
 */
package de.dravorio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class ContinueTest extends PuzzleTest {
    @Test
    public void menuPausesTheGameAndContinueResumesTheSameBoard() throws Exception {
        toMenu();
        play(0, 0);
        host.press('6', Host.FIRE);
        int[] tiles = ((int[]) host.get(GAME, "tiles")).clone();
        Object moves = host.get(GAME, "moveCount");
        host.press(Host.SOFT_RIGHT);
        until("MainMenuScreen");
        // State 16 while paused in the menu, which then has seven items led by Continue; state 1
        // after resuming.
        assertEquals(16, host.get(GAME, "state"));
        Vector<?> items = (Vector<?>) host.get(host.get(screen(), "menu"), "items");
        assertEquals(7, items.size());
        assertEquals("Continue", host.get(host.get(items.get(0), "content"), "text"));
        host.press(Host.FIRE);
        until("PuzzleScreen");
        assertEquals(1, host.get(GAME, "state"));
        assertArrayEquals(tiles, (int[]) host.get(GAME, "tiles"));
        assertEquals(moves, host.get(GAME, "moveCount"));
    }
}
