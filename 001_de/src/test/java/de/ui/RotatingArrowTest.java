package de.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class RotatingArrowTest extends MazeTest {
    @Test
    public void aRotatingArrowTurnsWhilePlayedAndSendsTheCraftTheWayItPoints() throws Exception {
        play(2);
        // The arrow's code counts from 140; the array below maps code - 140 to the cell where the
        // craft rests.
        assertEquals(140, tile(1, 3));
        Host.until("the arrow turns", () -> tile(1, 3) != 140);
        // Held still from here, so that the craft meets a known direction: right leads back to
        // the boulder, down to (1,5), left into the wall, up to (1,1).
        host.set(((Object[]) host.get(map(), "rotateArrows"))[0], "frameDelay", Integer.MAX_VALUE);
        int code = tile(1, 3);
        // From 4,3, left reaches the arrow, which sends the craft on.
        slide(Host.LEFT, new String[] {"4,3", "1,5", "1,3", "1,1"}[code - 140]);
        assertEquals(code, tile(1, 3));
    }
}
