/*
 * On level 1 the craft slides up to 1,1, then right until the wall tile (code 1) at 6,1 stops it
 * at 5,1, and no cross is taken on the way.
 */
package de.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class MoveTest extends MazeTest {
    @Test
    public void theCraftSlidesHalfATilePerStepUntilAWallStopsIt() throws Exception {
        play(1);
        slide(Host.UP, "1,1");
        host.press(Host.RIGHT);
        int x = (Integer) host.get(GAME, "playerX");
        Host.until("the craft moves", () -> (Integer) host.get(GAME, "playerX") != x);
        // Each step moves half of a 16-pixel tile, so any change in x is a multiple of 8.
        assertEquals(0, ((Integer) host.get(GAME, "playerX") - x) % 8);
        Host.until("the craft rests before the wall", () -> craft().equals("5,1"));
        assertEquals(1, tile(6, 1));
        assertEquals(0, host.get(map(), "crossesCollected"));
    }
}
