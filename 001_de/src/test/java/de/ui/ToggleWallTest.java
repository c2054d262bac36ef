/*
 * Plays level 2 and slides the craft up into the toggle wall at (4,1) three times, each slide
 * ending back at (4,2).
 */
package de.ui;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class ToggleWallTest extends MazeTest {
    @Test
    public void eachHitTakesTheWallAStageDownAndAHitOnTheLastStageEndsTheGame() throws Exception {
        play(2);
        Object wall = ((Object[]) host.get(map(), "toggleWalls"))[0];
        assertEquals(3, host.get(wall, "stage"));
        slide(Host.UP, "4,2");
        // Each hit lowers the stage by one and the tile code by 10: stage 2 shows 190, stage 1
        // shows 180.
        assertEquals(190, tile(4, 1));
        assertEquals(2, host.get(wall, "stage"));
        slide(Host.UP, "4,2");
        assertEquals(180, tile(4, 1));
        assertEquals(1, host.get(wall, "stage"));
        assertEquals(host.get(GAME, "STATE_PLAYING"), host.get(GAME, "gameState"));

        slide(Host.UP, "4,2");
        assertEquals(host.get(GAME, "STATE_GAME_OVER"), host.get(GAME, "gameState"));
        host.paint();
        // After game over, a direction key no longer moves the craft.
        host.press(Host.RIGHT);
        assertEquals("4,2", craft());
        // No score: nothing to name, back to the menu, which offers no game to continue.
        host.press(Host.FIRE);
        until("MainMenuScreen");
        assertEquals(5, ((Vector<?>) host.get(host.get(screen(), "menu"), "items")).size());
    }
}
