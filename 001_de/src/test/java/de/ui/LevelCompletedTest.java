/*
 * On level 1, one slide right crashes the craft into the level's single cross at 5,2. The tile
 * clears, the sprite is hidden, level and best level become 2, and the level is saved as text.
 * Fire then starts level 2, a 9-column map, with the craft on 4,3 and three lives.
 */
package de.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class LevelCompletedTest extends MazeTest {
    @Test
    public void crashingIntoTheLastCrossCompletesTheLevelAndSavesTheNextOne() throws Exception {
        play(1);
        // The sprite is fetched before the slide so its visibility can be checked afterwards.
        Object cross = host.get(((Object[]) host.get(map(), "crosses"))[0], "sprite");
        slide(Host.RIGHT, "4,2");
        Host.until("LEVEL COMPLETED", () -> host.get(GAME, "gameState").equals(host.get(GAME, "STATE_LEVEL_COMPLETED")));
        assertEquals(0, tile(5, 2));
        assertFalse((Boolean) host.call(cross, "isVisible"));
        assertEquals(1, host.get(map(), "crossesCollected"));
        assertEquals(2, host.get(STATE, "level"));
        assertEquals(2, host.get(STATE, "bestLevel"));
        // The stored value is the string "2" under the key FenridexLevel.
        assertEquals("2", host.call("de.fenridex.StringStorage", "loadString", "FenridexLevel"));
        host.paint();

        host.press(Host.FIRE);
        assertEquals(host.get(GAME, "STATE_PLAYING"), host.get(GAME, "gameState"));
        // A width of 9 columns shows the level 2 map is loaded, as level 1 is 7 wide.
        assertEquals(9, host.get(map(), "width"));
        assertEquals("4,3", craft());
        assertEquals(3, host.get(STATE, "lives"));
    }
}
