/*
 * On level 2 the arrow tile at 4,5 holds code 50. After pressing down, the craft comes to rest on
 * 6,5, one cross is taken, and the arrow tile is still there.
 */
package de.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class ArrowTest extends MazeTest {
    @Test
    public void anArrowTurnsTheCraftIntoItsDirection() throws Exception {
        play(2);
        assertEquals(50, tile(4, 5));
        slide(Host.DOWN, "6,5");
        Host.until("the cross is taken", () -> host.get(map(), "crossesCollected").equals(1));
        assertEquals(50, tile(4, 5));
    }
}
