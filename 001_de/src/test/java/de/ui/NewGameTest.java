/*
 * With no saved level, START begins level 1: score and saved score 0, three lives, the playing
 * state, a 7-column map with one cross, and the craft on 1,2.
 */
package de.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NewGameTest extends MazeTest {
    @Test
    public void startWithNoSavedLevelStartsLevelOneWithScoreZeroAndThreeLives() throws Exception {
        play(1);
        assertEquals(0, host.get(STATE, "score"));
        assertEquals(0, host.get(STATE, "savedScore"));
        assertEquals(3, host.get(STATE, "lives"));
        assertEquals(host.get(GAME, "STATE_PLAYING"), host.get(GAME, "gameState"));
        assertEquals(7, host.get(map(), "width"));
        assertEquals(1, host.get(map(), "crossCount"));
        assertEquals("1,2", craft());
    }
}
