/*
 * On level 2 the craft slides right into the boulder at 5,3. The boulder moves to 7,3 and comes to
 * rest before the wall, and its tile code 30 goes with it. A second push right leaves the boulder
 * where it is.
 */
package de.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class BoulderTest extends MazeTest {
    private Object boulder;

    /**
     * The boulder's cell as "col,row", with " moving" added while its direction is not -1.
     */
    private String boulder() throws Exception {
        return host.get(boulder, "col") + "," + host.get(boulder, "row") + ((Integer) host.get(boulder, "direction") == -1 ? "" : " moving");
    }

    @Test
    public void aPushedBoulderSlidesUntilTheNextCellIsTakenAndTheCraftStops() throws Exception {
        play(2);
        boulder = ((Object[]) host.get(map(), "boulders"))[0];
        assertEquals("5,3", boulder());
        slide(Host.RIGHT, "4,3");
        Host.until("the boulder rests before the wall", () -> boulder().equals("7,3"));
        assertEquals(0, tile(5, 3));
        assertEquals(30, tile(7, 3));
        // The sprite's x is the column times 16 plus the map offset: column 7 gives 112 + offsetX.
        assertEquals(7 * 16 + (Integer) host.get(GAME, "offsetX"), host.call(host.get(boulder, "sprite"), "getX"));

        slide(Host.RIGHT, "6,3");
        Host.until("the boulder stays", () -> boulder().equals("7,3"));
        assertEquals(30, tile(7, 3));
    }
}
