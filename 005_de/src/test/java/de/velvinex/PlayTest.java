/*
 * Pushes the game's own drops out of reach and lets the test create its blocks. The bat is moved
 * by held keys to column 0, where two caught and dropped blocks make a column of three that
 * dissolves. A missed block costs a life, and a bonus block yields one of four bonus messages.
 */
package de.velvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class PlayTest extends FallingBlocksTest {
    private Object game, bat, board;

    /** A block falls from the top at x, as the game's own drops do. */
    private void fall(int type, int x) throws Exception {
        // The new Block is not kept by the test, so it relies on the constructor to put the block
        // into play.
        host.type("de.velvinex.Block").getConstructor(int.class, int.class, int.class, boolean.class).newInstance(type, x, 0, false);
    }

    private int get(Object target, String field) throws Exception {
        return (Integer) host.get(target, field);
    }

    private void catchAndDrop(int type) throws Exception {
        fall(type, 6);
        Host.until("the bat catches the block", () -> get(bat, "stackSize") == 1);
        host.paint();
        host.press(Host.DOWN);
        assertEquals(0, get(bat, "stackSize"));
    }

    @Test
    public void theBatCatchesBlocksAndDropsThemWhereEqualLinesDissolveAndAMissCostsALife() throws Exception {
        game = toGame();
        bat = host.get(game, "bat");
        board = host.get(game, "vault");
        // No random drops: the test lets its own blocks fall.
        host.set(game, "nextDropTime", Long.MAX_VALUE / 2);
        // Half of Long.MAX_VALUE keeps both drop times far off, leaving room for any sum the game
        // adds to them.
        host.set(game, "nextExtraDropTime", Long.MAX_VALUE / 2);

        host.down(Host.LEFT);
        painting("the bat moves left", () -> get(bat, "x") <= 20);
        host.up(Host.LEFT);
        int x = get(bat, "x");
        // After LEFT is released, 200 ms and a paint must leave x unchanged, so the bat moves only
        // while a key is held.
        Thread.sleep(200);
        host.paint();
        assertEquals(x, get(bat, "x"));
        host.down('4');
        // '4' moves the bat left like LEFT, and x 6 is where the bat sits over column 0, the same
        // x that catchAndDrop's blocks fall from.
        painting("the bat reaches column 0", () -> get(bat, "x") == 6);
        host.up('4');

        catchAndDrop(1);
        Host.until("the block lands in column 0", () -> ((int[][]) host.get(board, "grid"))[2][0] == 1);
        catchAndDrop(1);
        Host.until("three in a column dissolve", () -> get(game, "score") == 30);
        assertEquals(1, get(game, "linesLeft"));
        assertEquals(0, host.call(board, "columnHeight", 0));

        // At x 66, away from the bat at 6, the block is not caught, and lives drop to 4.
        fall(2, 66);
        Host.until("a missed block costs a life", () -> get(game, "lives") == 4);

        fall(11, 6);
        Host.until("the bonus block gives a bonus", () -> host.get(game, "bonusMessage") != null);
        assertTrue(Arrays.asList(translate("bonus-rowdeleted"), translate("bonus-rowadded"), translate("bonus-reversed"),
                translate("bonus-points")).contains(host.get(game, "bonusMessage")));
        host.paint();
        // After the bonus, the game is still running.
        assertEquals(2, get(game, "state"));
    }
}
