/*
 * Pauses a running game, which sets state -1, and tries each pause entry in turn. Resume returns
 * to state 2, restart takes the level to state 1 with the score reset, the sound entry toggles
 * sound, and back returns to the main menu.
 */
package de.velvinex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class PauseTest extends FallingBlocksTest {
    private Object game;

    private void pause() throws Exception {
        host.press(Host.SOFT_RIGHT);
        assertEquals(-1, host.get(game, "state"));
        host.paint();
    }

    @Test
    public void thePauseMenuResumesRestartsTheLevelSwitchesSoundAndGoesBack() throws Exception {
        game = toGame();
        pause();
        host.press(Host.FIRE);
        assertEquals(2, host.get(game, "state"));

        // A nonzero score, so the restart's reset to 0 can be seen.
        host.set(game, "score", 40);
        pause();
        host.press(Host.DOWN, Host.FIRE);
        assertEquals(1, host.get(game, "state"));
        assertEquals(0, host.get(game, "score"));
        host.press(Host.FIRE);

        // Read first, so the toggle is checked whichever way sound was set.
        boolean sound = (Boolean) host.call("de.velvinex.SoundManager", "isEnabled");
        pause();
        host.press(Host.DOWN, Host.FIRE);
        assertEquals(2, host.get(game, "state"));
        assertEquals(!sound, host.call("de.velvinex.SoundManager", "isEnabled"));

        pause();
        host.press(Host.DOWN, Host.FIRE);
        until("MainMenuScreen");
    }
}
