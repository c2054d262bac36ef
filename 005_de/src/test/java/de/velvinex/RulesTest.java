package de.velvinex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import de.fendevia.testkit.Host;

/** The board's lines, the level file's values and the highscore table, in the program's own classes as the host loads them. */
public class RulesTest {
    private static final String SCORES = "de.velvinex.HighscoreStore", SCREENS = "de.velvinex.ScreenManager";
    private static Host host;

    @BeforeClass
    public static void start() throws Exception {
        host = Host.start();
        Host.until("the first screen, after the layout", () -> host.get(SCREENS, "currentScreen"));
    }

    private static Object board(int[]... rows) throws Exception {
        Object board = host.type("de.velvinex.Board").getConstructor(int[][].class).newInstance((Object) rows);
        host.call(board, "reset");
        return board;
    }

    private static int[][] grid(Object board) throws Exception {
        return (int[][]) host.get(board, "grid");
    }

    @Test
    public void aDropMarksEveryLineOfThreeThroughItInAllEightDirectionsWithWildcardsButNotPastABlocker() throws Exception {
        Object board = board(
                new int[6],
                new int[] {1, 0, 0, 0, 9, 0},
                new int[] {0, 1, 0, 1, 0, 0},
                new int[] {1, 1, 0, 10, 1, 1},
                new int[] {0, 1, 1, 1, 0, 0},
                new int[] {1, 0, 1, 0, 1, 0});
        assertEquals(true, host.call(board, "drop", 1, 2));
        assertArrayEquals(new int[][] {
                new int[6],
                new int[] {-1, 0, 0, 0, -9, 0},
                new int[] {0, -1, 0, -1, 0, 0},
                new int[] {-1, -1, -1, 10, 1, 1},
                new int[] {0, -1, -1, -1, 0, 0},
                new int[] {-1, 0, -1, 0, -1, 0}}, grid(board));

        board = board(new int[6], new int[6], new int[] {2, 2, 0, 3, 3, 0});
        host.call(board, "drop", 9, 2);
        host.call(board, "drop", 10, 5);
        assertArrayEquals(new int[] {-2, -2, -9, -3, -3, 10}, grid(board)[2]);
        host.call(board, "drop", 3, 4);
        assertArrayEquals(new int[] {0, 0, 0, 0, 3, 0}, grid(board)[1]);
        assertEquals(true, host.call(board, "drop", 3, 4));
        assertEquals(false, host.get(board, "failed"));
        assertEquals(false, host.call(board, "drop", 3, 4));
        assertEquals(true, host.get(board, "failed"));
        assertEquals(false, host.call(board, "drop", 1, 6));
    }

    @Test
    public void clearingDissolvedBlocksLetsTheBlocksAboveFallAgain() throws Exception {
        Object board = board(new int[6], new int[6], new int[] {4, 0, 0, 0, 0, 0}, new int[] {1, 1, 0, 0, 0, 0});
        host.call(board, "setPosition", 0, 100);
        host.call("de.velvinex.Block", "clearAll");
        host.call(board, "drop", 1, 2);
        assertEquals(3, host.call(board, "clearMarked"));
        assertArrayEquals(new int[4][6], grid(board));
        Vector<?> blocks = (Vector<?>) host.get("de.velvinex.Block", "blocks");
        assertEquals(1, blocks.size());
        Object block = blocks.elementAt(0);
        assertEquals(4, host.get(block, "type"));
        assertEquals(true, host.get(block, "stacked"));
        assertEquals(6, host.get(block, "posX"));
        assertEquals(100 - 48 + 3 * 12, host.get(block, "posY"));
    }

    @Test
    public void levelValuesFallBackToTheirDefaultsAndArraysTakeTwoDigitFields() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(0x50524F50);
        out.writeInt(3);
        for (String s : new String[] {"brickSpeed", "2", "vaultInitLine3", ",01,10,09,", "tilerow0", ",1"}) {
            out.writeUTF(s);
        }
        Object level = host.call("de.velvinex.PropertyMap", "load", new ByteArrayInputStream(bytes.toByteArray()));
        final String game = "de.velvinex.GameScreen";
        assertEquals(2, host.call(game, "readInt", level, "brickSpeed", 1));
        assertEquals(4, host.call(game, "readInt", level, "maximumVault", 4));
        assertArrayEquals(new int[] {1, 10, 9}, (int[]) host.call(game, "readIntArray", level, "vaultInitLine3"));
        assertNull(host.call(game, "readIntArray", level, "tilerow0"));
        assertNull(host.call(game, "readIntArray", level, "vaultInitLine0"));
        assertEquals("Dissolve 2 lines", host.call(game, "fillPlaceholder", "Dissolve %% lines", 2));
    }

    private static Object entry(int points, String player, int level) throws Exception {
        return host.type("de.velvinex.Version").getConstructor(int.class, String.class, int.class).newInstance(points, player, level);
    }

    private static String players() throws Exception {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < (Integer) host.call(SCORES, "count"); i++) {
            s.append(host.get(host.call(SCORES, "getEntry", i), "player"));
        }
        return s.toString();
    }

    @Test
    public void highscoresRankByPointsThenLevelKeepTiesInOrderAndStopAtTheCap() throws Exception {
        host.call(SCORES, "clear");
        host.call(SCORES, "submit", entry(100, "A", 1));
        host.call(SCORES, "submit", entry(300, "B", 1));
        host.call(SCORES, "submit", entry(100, "C", 2));
        host.call(SCORES, "submit", entry(100, "D", 1));
        assertEquals("BCAD", players());
        assertEquals(false, host.call(SCORES, "qualifies", entry(0, null, 5)));

        int cap = (Integer) host.get("de.velvinex.HighscoreScreen", "rowsPerPage");
        for (int i = 4; i < cap; i++) {
            host.call(SCORES, "submit", entry(50, "x", 1));
        }
        assertEquals(false, host.call(SCORES, "qualifies", entry(50, null, 1)));
        assertEquals(true, host.call(SCORES, "qualifies", entry(50, null, 2)));
        host.call(SCORES, "submit", entry(200, "E", 1));
        assertEquals(cap, host.call(SCORES, "count"));
        assertEquals("BECAD", players().substring(0, 5));
    }
}
