/*
 * Checks the game's rules through one Host started for the whole class, building the game's own
 * objects by reflection in the MIDlet's class loader. Every field and method name passed to
 * host.get and host.call must match a game member exactly. The tests share that one host and the
 * game's static state, so the highscore test clears the table before it starts.
 */
package de.velvinex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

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
        // Tests run only once ScreenManager.currentScreen is non-null, that is, once the MIDlet
        // has its first screen.
        Host.until("the first screen, after the layout", () -> host.get(SCREENS, "currentScreen"));
    }

    private static Object board(int[]... rows) throws Exception {
        // The rows are cast to a single Object so that newInstance takes the whole array as the
        // one argument instead of spreading it. Row 0 is the top row.
        Object board = host.type("de.velvinex.Board").getConstructor(int[][].class).newInstance((Object) rows);
        host.call(board, "reset");
        return board;
    }

    private static int[][] grid(Object board) throws Exception {
        return (int[][]) host.get(board, "grid");
    }

    @Test
    public void aDropMarksEveryLineOfThreeThroughItInAllEightDirectionsWithWildcardsButNotPastABlocker() throws Exception {
        // Type 1 dropped in column 2 lands in row 3, on top of the 1 in row 4. From there, row 3
        // gives three 1s to the left and stops at the 10, so the 1s past the 10 stay unmarked. The
        // column gives three cells downwards, and each diagonal adds two more cells. The up-right
        // diagonal runs through the 9, which becomes -9.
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

        // The 9 completes 2,2,9 and 9,3,3 at once. The 10 dropped beside them stays unmarked, and
        // marked cells stay in the grid as negatives.
        board = board(new int[6], new int[6], new int[] {2, 2, 0, 3, 3, 0});
        host.call(board, "drop", 9, 2);
        host.call(board, "drop", 10, 5);
        assertArrayEquals(new int[] {-2, -2, -9, -3, -3, 10}, grid(board)[2]);
        // This 3 lands in row 1, on the marked -3, so marked cells still hold up what falls on
        // them.
        host.call(board, "drop", 3, 4);
        assertArrayEquals(new int[] {0, 0, 0, 0, 3, 0}, grid(board)[1]);
        assertEquals(true, host.call(board, "drop", 3, 4));
        assertEquals(false, host.get(board, "failed"));
        // Column 4 is full after the 3 in row 0, so this drop returns false and sets failed.
        assertEquals(false, host.call(board, "drop", 3, 4));
        assertEquals(true, host.get(board, "failed"));
        // Column 6 lies outside the six columns and also gives false.
        assertEquals(false, host.call(board, "drop", 1, 6));
    }

    @Test
    public void clearingDissolvedBlocksLetsTheBlocksAboveFallAgain() throws Exception {
        Object board = board(new int[6], new int[6], new int[] {4, 0, 0, 0, 0, 0}, new int[] {1, 1, 0, 0, 0, 0});
        host.call(board, "setPosition", 0, 100);
        // Block.blocks is static, so it is emptied first. That leaves only the block that
        // clearMarked sets falling.
        host.call("de.velvinex.Block", "clearAll");
        host.call(board, "drop", 1, 2);
        // The three 1s of row 3 are counted and removed. The 4 resting on them leaves the grid and
        // becomes a falling Block, so no cell stays set.
        assertEquals(3, host.call(board, "clearMarked"));
        assertArrayEquals(new int[4][6], grid(board));
        Vector<?> blocks = (Vector<?>) host.get("de.velvinex.Block", "blocks");
        assertEquals(1, blocks.size());
        Object block = blocks.elementAt(0);
        assertEquals(4, host.get(block, "type"));
        assertEquals(true, host.get(block, "stacked"));
        assertEquals(6, host.get(block, "posX"));
        // The expected y works out to 88, derived from the 100 given to setPosition.
        assertEquals(100 - 48 + 3 * 12, host.get(block, "posY"));
    }

    @Test
    public void levelValuesFallBackToTheirDefaultsAndArraysTakeTwoDigitFields() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Same layout that Host.prop builds: a four-byte tag, the pair count, then keys and values
        // alternating as writeUTF.
        out.writeInt(0x50524F50);
        out.writeInt(3);
        for (String s : new String[] {"brickSpeed", "2", "vaultInitLine3", ",01,10,09,", "tilerow0", ",1"}) {
            out.writeUTF(s);
        }
        Object level = host.call("de.velvinex.PropertyMap", "load", new ByteArrayInputStream(bytes.toByteArray()));
        final String game = "de.velvinex.GameScreen";
        assertEquals(2, host.call(game, "readInt", level, "brickSpeed", 1));
        // maximumVault is absent, so the default 4 comes back.
        assertEquals(4, host.call(game, "readInt", level, "maximumVault", 4));
        // Each field between commas has two digits, so ",01,10,09," reads as 1, 10, 9.
        assertArrayEquals(new int[] {1, 10, 9}, (int[]) host.call(game, "readIntArray", level, "vaultInitLine3"));
        // A one-digit field is expected to give null, just as a missing key does below.
        assertNull(host.call(game, "readIntArray", level, "tilerow0"));
        assertNull(host.call(game, "readIntArray", level, "vaultInitLine0"));
        assertEquals("Dissolve 2 lines", host.call(game, "fillPlaceholder", "Dissolve %% lines", 2));
    }

    private static Object entry(int points, String player, int level) throws Exception {
        return host.type("de.velvinex.HighscoreEntry").getConstructor(int.class, String.class, int.class).newInstance(points, player, level);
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
        // B leads on points. Among the 100s, C's level 2 ranks first, and A and D, fully tied,
        // keep their submission order.
        assertEquals("BCAD", players());
        // A high level does not get zero points into the table.
        assertEquals(false, host.call(SCORES, "qualifies", entry(0, null, 5)));

        // The table's cap is HighscoreScreen.rowsPerPage. The loop fills the table up to it with
        // 50-point, level-1 entries.
        int cap = (Integer) host.get("de.velvinex.HighscoreScreen", "rowsPerPage");
        for (int i = 4; i < cap; i++) {
            host.call(SCORES, "submit", entry(50, "x", 1));
        }
        // With the table full, 50 at level 1 only ties the last entry and fails to qualify. At
        // level 2 it would rank above that entry.
        assertEquals(false, host.call(SCORES, "qualifies", entry(50, null, 1)));
        assertEquals(true, host.call(SCORES, "qualifies", entry(50, null, 2)));
        // E ranks between B and C, and the count stays at the cap, so one entry drops out.
        host.call(SCORES, "submit", entry(200, "E", 1));
        assertEquals(cap, host.call(SCORES, "count"));
        assertEquals("BECAD", players().substring(0, 5));
    }

    @Test
    public void aBitmapFontWrapsAfterAHyphenOrAtTheFirstSpacePastTheWidth() throws Exception {
        // 4 glyphs over the 48 pixel wide image: 12 pixels each, so 60 pixels hold 5 characters.
        Object font = host.type("de.velvinex.BitmapFont").getConstructors()[0].newInstance("/explosion.png", 'a', 'd', 7, 0, null);
        Object text = host.type("de.velvinex.TextRenderer").getConstructors()[0].newInstance(font, 0);
        // "abcdefgh" is wider than 60 pixels but has no break before the space, so it stays whole
        // on one line.
        assertEquals(Arrays.asList("abcdefgh", "ij"), host.call(text, "wrap", "abcdefgh ij", 60));
        // The hyphen gives an earlier break and stays at the end of its line.
        assertEquals(Arrays.asList("ab-", "cdefgh", "ij"), host.call(text, "wrap", "ab-cdefgh ij", 60));
    }

    @Test
    public void aPadTakesItsContentsNewSizeABottomSplitPanelDrawsAtItsBottomAndColoursBlendDownwards() throws Exception {
        Object item = host.type("de.velvinex.TextItem").getConstructor(String.class).newInstance("x");
        Class<?> component = host.type("de.velvinex.Component"), pad = host.type("de.velvinex.Pad");
        Object box = pad.getConstructor(component, int.class, int.class).newInstance(item, 0, 0);
        host.call(item, "setText", "a longer text");
        // Once the text has grown, layout brings the pad's width up to the item's new width.
        host.call(box, "layout");
        assertEquals(host.get(item, "width"), host.get(box, "width"));

        Object right = host.type("de.velvinex.TextItem").getConstructor(String.class).newInstance("x");
        Object panel = host.type("de.velvinex.SplitPanel").getConstructor(component, component)
                .newInstance(pad.getConstructor(component, int.class, int.class).newInstance(item, 0, 40), right);
        host.set(panel, "alignment", Graphics.BOTTOM);
        // left is the x where the right item's column begins.
        int w = (Integer) host.get(panel, "width"), left = w - (Integer) host.get(right, "width");
        // A new mutable MIDP image starts white, so any pixel that is not white was painted.
        Image image = Image.createImage(w, 40);
        host.call(panel, "paint", image.getGraphics());
        int[] rgb = new int[w * 40];
        image.getRGB(rgb, 0, w, 0, 0, w, 40);
        int lowest = 0;
        // Indices run top to bottom, so lowest ends as the last row holding a painted pixel in the
        // right column.
        for (int i = 0; i < rgb.length; i++) {
            lowest = (i % w >= left && (rgb[i] & 0xffffff) != 0xffffff) ? i / w : lowest;
        }
        assertTrue("the right text ends at row " + lowest, lowest > 20);

        // Per channel, 0xcc (204) and 0x40 (64) at weight 128 meet halfway: (204 + 64) / 2 = 134,
        // which is 0x86.
        assertEquals(0x868686, host.call("de.velvinex.Utils", "blend", 0xcccccc, 0x404040, 128));
    }
}
