/*
 * Plays level 3, the last level, all the way to GAME COMPLETED. The cross at 7,3 plays its sound
 * and clears its tile. The bonus wall lifts the score to 150 and leaves wall code 1 at 4,5. The
 * last slide down to 1,12 scrolls the map, and level and best level both end at 3.
 */
package de.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class GameCompletedTest extends MazeTest {
    @Test
    public void warpsAndABonusWallLeadThroughTheLastLevelToGameCompleted() throws Exception {
        play(3);
        slide(Host.RIGHT, "6,3");
        Host.until("the cross sounds", () -> host.call("de.fenridex.AudioManager", "isPlaying", "/cross.mid"));
        assertEquals(0, tile(7, 3));
        assertEquals(1, host.get(map(), "crossesCollected"));

        slide(Host.UP, "6,1");
        slide(Host.DOWN, "4,4");
        // MazeTest.complete expects this total of 150.
        Host.until("the bonus wall scores", () -> host.get(STATE, "score").equals(150));
        assertEquals(1, tile(4, 5));

        slide(Host.LEFT, "1,4");
        int top = (Integer) host.get(GAME, "offsetY");
        slide(Host.DOWN, "1,12");
        // A smaller offsetY means the view scrolled down with the craft.
        assertTrue((Integer) host.get(GAME, "offsetY") < top);
        Host.until("GAME COMPLETED", () -> host.get(GAME, "gameState").equals(host.get(GAME, "STATE_GAME_COMPLETED")));
        assertEquals(3, host.get(STATE, "level"));
        assertEquals(3, host.get(STATE, "bestLevel"));
        // Paints the completed screen once so its drawing code runs.
        host.paint();

        // A score to name: the player menu.
        host.press(Host.FIRE);
        until("PlayerMenuScreen");
    }
}
