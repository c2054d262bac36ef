/*
 * Follows one level-1 game. The bonus at 3,3 is worth 100 points and is hidden once taken.
 * CONTINUE keeps the position, score and lives. Each RESTART_LEVEL costs a life and resets the
 * craft, score and bonus to the level's start, and the third restart ends the game.
 */
package de.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class ContinueRestartTest extends MazeTest {
    @Test
    public void aBonusScoresAndBackContinueAndRestartLevelKeepOrRollBackTheGame() throws Exception {
        play(1);
        slide(Host.DOWN, "1,3");
        slide(Host.RIGHT, "5,3");
        assertEquals(100, host.get(STATE, "score"));
        // Taking the bonus clears its tile to 0.
        assertEquals(0, tile(3, 3));
        assertFalse((Boolean) host.call(host.get(((Object[]) host.get(map(), "bonusItems"))[0], "sprite"), "isVisible"));

        menu(0);
        assertEquals("5,3", craft());
        assertEquals(100, host.get(STATE, "score"));
        assertEquals(3, host.get(STATE, "lives"));

        // The craft goes back to its start cell 1,2, the score to 0, and lives drop from 3 to 2.
        menu(1);
        assertEquals("1,2", craft());
        assertEquals(0, host.get(STATE, "score"));
        assertEquals(2, host.get(STATE, "lives"));
        // Resetting the level puts tile code 90 back at 3,3.
        assertEquals(90, tile(3, 3));
        assertTrue((Boolean) host.call(host.get(((Object[]) host.get(map(), "bonusItems"))[0], "sprite"), "isVisible"));

        menu(1);
        menu(1);
        assertEquals(0, host.get(STATE, "lives"));
        assertEquals(host.get(GAME, "STATE_GAME_OVER"), host.get(GAME, "gameState"));
    }
}
