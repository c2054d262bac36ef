/*
 * Ends two games through the pause menu with a forced score and checks how each enters the
 * highscores. The first spells the new name AB on the grid, which also becomes the current player.
 * The second picks that stored player from the list.
 */
package de.velvinex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class NameEntryTest extends FallingBlocksTest {
    private static final String SCORES = "de.velvinex.HighscoreStore";

    /** Plays a game that ends with the given score by the pause menu's back entry. */
    private void score(int points) throws Exception {
        host.press(Host.FIRE);
        until("GameScreen");
        Object game = screen();
        host.press(Host.FIRE);
        // Set after FIRE starts play, so the score stands when the pause menu's back entry ends
        // the game.
        host.set(game, "score", points);
        host.press(Host.SOFT_RIGHT, Host.UP, Host.FIRE);
        until("NameEntryScreen");
    }

    private Object entry(int i) throws Exception {
        return host.call(SCORES, "getEntry", i);
    }

    @Test
    public void aQualifyingScoreTakesANewOrAChosenPlayerIntoTheHighscores() throws Exception {
        toMenu();
        score(120);
        host.press(Host.FIRE);
        // FIRE leads to state 1, the letter grid, while in the second game DOWN then FIRE lead to
        // state 2, the player list.
        assertEquals(1, host.get(screen(), "state"));
        host.paint();
        // FIRE takes A, RIGHT moves to B, FIRE takes it, and the left soft key confirms AB.
        host.press(Host.FIRE, Host.RIGHT, Host.FIRE, Host.SOFT_LEFT);
        until("HighscoreScreen");
        assertEquals("AB", host.get(entry(0), "player"));
        assertEquals(120, host.get(entry(0), "points"));
        assertEquals(1, host.get(entry(0), "level"));
        assertEquals("AB", host.call("de.velvinex.PlayerStore", "getPlayer"));

        host.press(Host.SOFT_RIGHT);
        until("MainMenuScreen");
        score(50);
        host.press(Host.DOWN, Host.FIRE);
        assertEquals(2, host.get(screen(), "state"));
        host.paint();
        host.press(Host.FIRE);
        until("HighscoreScreen");
        assertEquals(2, host.call(SCORES, "count"));
        assertEquals("AB", host.get(entry(1), "player"));
        assertEquals(50, host.get(entry(1), "points"));
    }
}
