/*
 * Plays one slide on a scrambled 3x3 board and compares the result with a slide computed here. It
 * then switches to the motif view and back, which must leave the tiles unchanged.
 */
package de.dravorio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class PlayTest extends PuzzleTest {
    @Test
    public void scrambleThenFireSlidesTheRowToTheGapAndTheMotifViewReturns() throws Exception {
        toMenu();
        play(0, 0);
        int[] tiles = ((int[]) host.get(GAME, "tiles")).clone();
        int gap = (Integer) host.get(GAME, "gapIndex");
        assertEquals(-1, tiles[gap]);
        assertEquals(false, host.call(GAME, "isSolved"));

        // Picks a square in the gap's row two columns from the gap: column 2 when the gap is in
        // column 0, else column 0. For a gap at 4 this gives 4 - 1 + 0 = 3.
        int target = gap - gap % 3 + (gap % 3 == 0 ? 2 : 0);
        // The presses assume the cursor starts on square 0: RIGHT moves across columns and '8'
        // moves down rows.
        for (int i = 0; i < target % 3; i++) {
            host.press(Host.RIGHT);
        }
        for (int i = 0; i < target / 3; i++) {
            host.press('8');
        }
        assertEquals(target, host.get(GAME, "cursor"));
        host.press(Host.FIRE);
        // The tiles between target and gap shift one square toward the gap. For gap 5 and target
        // 3, step is 1: tiles[5] takes tiles[4], tiles[4] takes tiles[3], square 3 becomes the gap
        // and the cursor ends on 4.
        int step = gap > target ? 1 : -1;
        for (int i = gap; i != target; i -= step) {
            tiles[i] = tiles[i - step];
        }
        tiles[target] = -1;
        assertArrayEquals(tiles, (int[]) host.get(GAME, "tiles"));
        assertEquals(target, host.get(GAME, "gapIndex"));
        assertEquals(target + step, host.get(GAME, "cursor"));
        assertEquals(1, host.get(GAME, "moveCount"));

        host.press(Host.SOFT_LEFT);
        assertEquals(512, host.get(GAME, "state"));
        assertEquals("Puzzle", host.get(screen(), "leftLabel"));
        host.paint();
        host.press(Host.FIRE);
        assertEquals(1, host.get(GAME, "state"));
        assertArrayEquals(tiles, (int[]) host.get(GAME, "tiles"));
    }
}
