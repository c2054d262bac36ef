/*
 * Plays level 3 and toggles view mode with the left softkey. In view mode, direction keys scroll
 * the map by 8 pixels a press without moving the craft off its cell. Leaving view mode lets the
 * craft slide again.
 */
package de.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class ViewTest extends MazeTest {
    @Test
    public void theLeftSoftKeyTogglesAViewInWhichTheDirectionKeysScrollTheMap() throws Exception {
        play(3);
        int top = (Integer) host.get(GAME, "offsetY");
        int y = (Integer) host.get(GAME, "playerY");
        host.press(Host.SOFT_LEFT);
        assertTrue((Boolean) host.get(screen(), "viewMode"));
        Object arrow = host.get(GAME, "topBlink");
        boolean shown = (Boolean) host.get(arrow, "visible");
        Host.until("the arrows blink", () -> (Boolean) host.get(arrow, "visible") != shown);
        host.paint();

        host.press(Host.DOWN, Host.DOWN);
        // Two DOWN presses scroll offsetY by 16, and playerY moves with the map, so the craft
        // keeps its cell.
        assertEquals(top - 16, host.get(GAME, "offsetY"));
        assertEquals(y - 16, host.get(GAME, "playerY"));
        assertEquals("1,1", craft());
        host.press(Host.UP);
        assertEquals(top - 8, host.get(GAME, "offsetY"));

        host.press(Host.SOFT_LEFT);
        assertFalse((Boolean) host.get(screen(), "viewMode"));
        slide(Host.DOWN, "1,12");
    }
}
