/*
 * With best level 3 set, START opens a level list of three rows with the cursor on the last one.
 * Moving up and pressing fire starts level 2, with the score reset from 250 to 0 and three lives.
 */
package de.ui;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class LevelSelectTest extends MazeTest {
    @Test
    public void withASavedLevelStartOpensTheLevelListWhichStartsTheChosenLevel() throws Exception {
        toMainMenu();
        host.set(STATE, "bestLevel", 3);
        // Setting these fields directly shows the list and the score reset without playing any
        // levels first.
        host.set(STATE, "score", 250);
        host.press(Host.FIRE);
        until("LevelSelect");
        Object menu = host.get(screen(), "menu");
        assertEquals(3, ((Vector<?>) host.get(menu, "items")).size());
        assertEquals(2, host.call(menu, "getCursor"));
        host.press(Host.UP);
        host.press(Host.FIRE);
        until("GameScreen");
        assertEquals(2, host.get(STATE, "level"));
        assertEquals(9, host.get(map(), "width"));
        // The 250 set earlier does not carry over into the chosen level.
        assertEquals(0, host.get(STATE, "score"));
        assertEquals(3, host.get(STATE, "lives"));
    }
}
