/*
 * Tests single units of the program by calling their members by name through the test host and
 * asserting on the fields that result, using inputs such as a property stream or a hand-made
 * level. The host is started once for the class and shared by every test. Tests that touch the
 * highscore table, the player store or the game screen therefore act on the same static state and
 * record stores, and they first wait for layoutReady.
 */
package de.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import de.fendevia.testkit.Host;

/**
 * The PROP reader, the keys of handset id 1, text wrapping, the level layout and cell codes, and the
 * slide rules of the boulder and the craft, the highscore table and the player store, in the program's own
 * classes.
 */
public class RulesTest {
    private static final String PROPERTIES = "de.fenridex.Properties";
    private static final String STATE_CLASS = "de.ui.GameState";
    private static final String GAME_CLASS = "de.ui.GameScreen";

    /**
     * Shared by every test and helper here and set once in start, so all tests see one running
     * program.
     */
    private static Host host;

    @BeforeClass
    public static void start() throws Exception {
        host = Host.start();
        // The wrapping tests measure with DeviceKeys.fontSmall, so start does not return until it
        // is set.
        Host.until("the keys are loaded", () -> host.get("de.ui.DeviceKeys", "fontSmall"));
    }

    @Test
    public void propReaderTakesKeyValuePairsAndRefusesOtherData() throws Exception {
        // The key OK appears twice and the later value replaces the earlier, so the table holds
        // two keys and OK maps to Jawohl.
        Hashtable<?, ?> table = (Hashtable<?, ?>) host.call(PROPERTIES, "load",
                new ByteArrayInputStream(Host.prop(0x50524F50, "OK", "Gut", "BACK", "Zurück", "OK", "Jawohl")));
        assertEquals(2, table.size());
        assertEquals("Jawohl", host.call(table, "getProperty", "OK"));
        // A null stream yields an empty table instead of an exception.
        assertEquals(0, ((Hashtable<?, ?>) host.call(PROPERTIES, "load", (Object) null)).size());
        // A header value other than the one above makes load throw IOException.
        assertTrue(host.thrown(PROPERTIES, "load", new ByteArrayInputStream(Host.prop(0x50524F51))) instanceof IOException);
        // loadResource reports this path with an IOException.
        assertTrue(host.thrown(PROPERTIES, "loadResource", "/locale_fr.properties") instanceof IOException);

        host.call("de.ui.Localization", "load", "/locale_de.properties");
        assertEquals("Spiel vorbei", host.call("de.ui.Localization", "translate", "GAME_OVER"));
        // A key without a translation comes back unchanged.
        assertEquals("1/9", host.call("de.ui.Localization", "translate", "1/9"));
    }

    @Test
    public void handsetOneTakesTheHostsKeysUnderTheNamesTheScreensRead() throws Exception {
        assertEquals(1, host.get("de.ui.DeviceKeys", "handsetId"));
        String[] names = {"keyUp", "keyDown", "keyFire", "softLeft", "softRight", "keyDigit2", "keyDigit5", "keyDigit8", "keyStar"};
        // Digit keys are compared as their character codes, so '2' stands for 50.
        int[] codes = {Host.UP, Host.DOWN, Host.FIRE, Host.SOFT_LEFT, Host.SOFT_RIGHT, '2', '5', '8', Host.STAR};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], codes[i], host.get("de.ui.DeviceKeys", names[i]));
        }
        names = new String[] {"UP", "DOWN", "LEFT", "RIGHT", "FIRE", "UP_ALT", "DOWN_ALT", "LEFT_ALT", "RIGHT_ALT", "FIRE_ALT", "BACK", "TOGGLE_VIEW"};
        // The ALT names map up, down, left, right and fire to the digits 2, 8, 4, 6 and 5; BACK is
        // the right softkey and TOGGLE_VIEW the left.
        codes = new int[] {Host.UP, Host.DOWN, Host.LEFT, Host.RIGHT, Host.FIRE, '2', '8', '4', '6', '5', Host.SOFT_RIGHT, Host.SOFT_LEFT};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], codes[i], host.get("de.ui.Keys", names[i]));
        }
    }

    private static List<?> wrap(String text, int width) throws Exception {
        // Returns the Vector from TextWrapper, measured with the small font, as a List, so
        // assertEquals can compare it with Arrays.asList.
        return (Vector<?>) host.call("de.ui.TextWrapper", "wrapText", text, host.get("de.ui.DeviceKeys", "fontSmall"), width);
    }

    @Test
    public void wrappingBreaksAtSpacesNewlinesAndSoftHyphens() throws Exception {
        Font font = (Font) host.get("de.ui.DeviceKeys", "fontSmall");
        assertEquals(Arrays.asList("Good luck!"), wrap("Good luck!", 200));
        // The width of "Good luc" is less than the whole text, so the line breaks at the space and
        // the space is dropped.
        assertEquals(Arrays.asList("Good", "luck!"), wrap("Good luck!", font.stringWidth("Good luc")));
        // Each newline ends a line, so two in a row give an empty line between them.
        assertEquals(Arrays.asList("Keys:", "", "2: up"), wrap("Keys:\n\n2: up", 200));
        // The bar marks a soft hyphen: the width fits "Labyrinth-" but not the joined word, so the
        // text breaks there and the first part gets a hyphen.
        assertEquals(Arrays.asList("Labyrinth-", "spiel"), wrap("Labyrinth|spiel", font.stringWidth("Labyrinth-") + 1));
        // A word wider than the limit is not split; it stands whole on its own line between its
        // neighbours.
        assertEquals(Arrays.asList("a", "Unbreakable", "b"), wrap("a Unbreakable b", font.stringWidth("Unbreak")));
    }

    /** A level in LevelLoader's layout: 22 bytes, start column and row, width, height, floor, objects. */
    private static Object level(int startCol, int startRow, int width, int[] floor, int[] objects) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The first 22 bytes are left zero; the loader reads the four layout bytes that follow
        // them.
        bytes.write(new byte[22]);
        // Height is derived, not passed: six floor values at width 3 give 2 rows. Each value is
        // written as one byte, so the grids are row-major with at most 255 per cell.
        bytes.write(new byte[] {(byte) startCol, (byte) startRow, (byte) width, (byte) (floor.length / width)});
        for (int v : floor) {
            bytes.write(v);
        }
        for (int v : objects) {
            bytes.write(v);
        }
        // A fresh loader for each level, so no map carries over between calls.
        Object loader = host.type("de.ui.LevelLoader").getDeclaredConstructor().newInstance();
        host.call(loader, "parseLevel", new ByteArrayInputStream(bytes.toByteArray()));
        return host.get(loader, "map");
    }

    private static int[][] grid(Object map, String name) throws Exception {
        return (int[][]) host.get(map, name);
    }

    @Test
    public void theLoaderReadsColumnsAndRowsFromTheLayoutAndFallsBackToTheFirstLevel() throws Exception {
        // The grids are indexed [column][row], so six row-major bytes become three columns of two.
        // The byte 255 reads back as 10 in both grids, the object byte 1 in that same column also
        // reads 10, and floor byte 1 stays 1.
        Object map = level(2, 1, 3, new int[] {0, 1, 255, 0, 0, 1}, new int[] {20, 0, 255, 30, 0, 1});
        assertEquals(Arrays.asList(2, 1, 3, 2), Arrays.asList(host.get(map, "startCol"), host.get(map, "startRow"), host.get(map, "width"), host.get(map, "height")));
        assertEquals("[[0, 0], [1, 0], [10, 1]]", Arrays.deepToString(grid(map, "floor")));
        assertEquals("[[20, 30], [0, 0], [10, 10]]", Arrays.deepToString(grid(map, "tiles")));

        Object loader = host.type("de.ui.LevelLoader").getDeclaredConstructor().newInstance();
        // The test expects the fallback to the first level, whose map is 7 columns wide.
        assertEquals(7, host.get(host.call(loader, "loadLevel", "level009.pot"), "width"));
    }

    @Test
    public void eachCodeRangeBuildsItsKindOfObjectAndWarpsFindTheirPartner() throws Exception {
        int[] codes = {20, 24, 25, 30, 50, 55, 80, 90, 110, 120, 130, 140, 143, 150, 173, 180, 203, 204, 120};
        // Nineteen codes at width 19 make one row; the floor is all zero, so only the object codes
        // decide what is built.
        Object map = level(2, 0, codes.length, new int[codes.length], codes);
        // buildObjects must run before the counts and lookups below are read.
        host.call(map, "buildObjects");
        String[] counts = {"crossCount", "boulderCount", "arrowCount", "bonusItemCount", "warpCount", "rotateArrowCount", "bonusWallCount", "toggleWallCount"};
        // Pairs with counts by index: two crosses, one boulder, two arrows, and so on.
        int[] expected = {2, 1, 2, 2, 3, 2, 2, 2};
        for (int i = 0; i < counts.length; i++) {
            assertEquals(counts[i], expected[i], host.get(map, counts[i]));
        }
        // Column 2 holds code 25 and is also the start column; after building, its tile reads 10.
        assertEquals(10, grid(map, "tiles")[2][0]);
        // The two cells with code 120, columns 9 and 18, are each other's warp partner, found from
        // either side.
        assertEquals("[18, 0]", Arrays.toString((int[]) host.call(map, "getWarpPair", 9, 0)));
        assertEquals("[9, 0]", Arrays.toString((int[]) host.call(map, "getWarpPair", 18, 0)));
        // Code 203 at column 16 gives a toggle wall that starts at stage 3, and code 173 at column
        // 14 gives a bonus wall of kind 3.
        assertEquals(3, host.get(host.call(map, "getToggleWall", 16, 0), "stage"));
        assertEquals(3, host.get(host.call(map, "getBonusWall", 14, 0), "kind"));
    }

    @Test
    public void aBoulderSlidesOverFreeCellsAndStopsBeforeAnyOther() throws Exception {
        // Boulder code 30 sits in column 2, with free cells 3 to 5 to its right, code 20 in column
        // 6, and 1 at both ends.
        Object map = level(4, 0, 8, new int[8], new int[] {1, 1, 30, 0, 0, 0, 20, 1});
        Object boulder = host.type("de.ui.GridSprite").getConstructor(int.class, int.class).newInstance(2, 0);
        // Binds the sprite to this map; the x check below shows 16 pixels per column.
        host.call(boulder, "init", Image.createImage(16, 16), map, 16, 16, 8);
        host.call(boulder, "reset");
        // Two steps a cell; the host's reflection allows 15 calls of one method.
        host.call(boulder, "setDirection", 3);
        // Three free cells take six calls, and the seventh finds code 20 ahead and ends the slide.
        for (int i = 0; i < 7; i++) {
            host.call(boulder, "setOffset", 5, 7);
        }
        // Direction 3 moved it to higher columns: column 2 is cleared and the boulder code now
        // sits in column 5, right before the 20.
        assertEquals("[1, 1, 0, 0, 0, 30, 20, 1]", Arrays.toString(Arrays.stream(grid(map, "tiles")).mapToInt(c -> c[0]).toArray()));
        assertEquals(-1, host.get(boulder, "direction"));
        // Pixel x is the column times 16 plus the first offset argument: 5 * 16 + 5 = 85.
        assertEquals(5 * 16 + 5, host.call(host.get(boulder, "sprite"), "getX"));
        // Direction 9 slides it back over columns 4, 3 and 2 and stops before the 1 in column 1.
        // Again six calls move it and the seventh stops it, leaving col at 2.
        host.call(boulder, "setDirection", 9);
        for (int i = 0; i < 7; i++) {
            host.call(boulder, "setOffset", 0, 0);
        }
        assertEquals(-1, host.get(boulder, "direction"));
        assertEquals(2, host.get(boulder, "col"));
    }

    @Test
    public void theSoftkeyLabelsFadeChannelByChannelBetweenTheirTwoGreys() throws Exception {
        // Each channel moves from the first colour toward the second by weight / 256. With 0xCC =
        // 204 and 0x40 = 64, 204 + (64 - 204) * 128 / 256 = 134 = 0x86.
        assertEquals(0x868686, host.call("de.ui.Utility", "blendColor", 0xCCCCCC, 0x404040, 128));
        // A weight of 256 gives exactly the second colour.
        assertEquals(0x404040, host.call("de.ui.Utility", "blendColor", 0xCCCCCC, 0x404040, 256));
    }

    @Test
    public void theCraftWalksToTheMiddleOfTheScreenHeightBeforeATallMapScrolls() throws Exception {
        // The game screen is used only after the program reports layoutReady.
        Host.until("loading is done", () -> host.get(STATE_CLASS, "layoutReady"));
        host.set(STATE_CLASS, "level", 3);
        host.call(GAME_CLASS, "startLevel");
        int top = (Integer) host.get(GAME_CLASS, "offsetY");
        // (220 + 16) / 2 = 118 is the playerY from which each direction starts.
        int middle = (220 + 16) / 2;
        // Direction 6 raises playerY and direction 12 lowers it, each by 8 per move.
        host.set(GAME_CLASS, "moveDirection", 6);
        host.set(GAME_CLASS, "playerY", middle);
        host.call(GAME_CLASS, "movePlayer");
        assertEquals(middle + 8, host.get(GAME_CLASS, "playerY"));
        // Past the middle, the craft stays put and the map scrolls instead: offsetY drops by 8.
        host.call(GAME_CLASS, "movePlayer");
        assertEquals(middle + 8, host.get(GAME_CLASS, "playerY"));
        assertEquals(top - 8, host.get(GAME_CLASS, "offsetY"));

        host.set(GAME_CLASS, "moveDirection", 12);
        host.set(GAME_CLASS, "playerY", middle);
        // Moving up, the craft first leaves the middle by 8; after the second move playerY is
        // unchanged and offsetY is back at top.
        host.call(GAME_CLASS, "movePlayer");
        assertEquals(middle - 8, host.get(GAME_CLASS, "playerY"));
        host.call(GAME_CLASS, "movePlayer");
        assertEquals(middle - 8, host.get(GAME_CLASS, "playerY"));
        assertEquals(top, host.get(GAME_CLASS, "offsetY"));
    }

    private static final String TABLE = "de.fenridex.HighScores";

    /**
     * Lists every row as name, score, a slash and level, each followed by a space, so one string
     * compares the whole table in order.
     */
    private static String names() throws Exception {
        String names = "";
        for (int i = 0; i < (Integer) host.call(TABLE, "size"); i++) {
            Object entry = host.call(TABLE, "getEntry", i);
            names += "" + host.get(entry, "name") + host.get(entry, "score") + "/" + host.get(entry, "level") + " ";
        }
        return names;
    }

    private static DataInputStream stored(String store, int id) throws Exception {
        // Opening with false fails if the store does not exist; the record with the given id is
        // wrapped as a data stream.
        return new DataInputStream(new ByteArrayInputStream(RecordStore.openRecordStore(store, false).getRecord(id)));
    }

    @Test
    public void theHighscoreTableKeepsTheBestTenByScoreThenLevelBetweenTwoMarkerRecords() throws Exception {
        Host.until("loading is done", () -> host.get(STATE_CLASS, "layoutReady"));
        // reset empties the shared table, so rows left by other tests do not affect the order
        // checked here.
        host.call(TABLE, "reset");
        assertTrue((Boolean) host.call(TABLE, "isEmpty"));
        // Even an empty table refuses a zero score.
        assertFalse((Boolean) host.call(TABLE, "qualifies", MazeTest.record(host, 0, null, 1)));
        String[] names = {"A", "B", "C", "D"};
        int[] scores = {100, 300, 100, 100};
        int[] levels = {1, 1, 2, 1};
        for (int i = 0; i < names.length; i++) {
            host.call(TABLE, "insert", MazeTest.record(host, scores[i], names[i], levels[i]));
        }
        // Sorted by score, then level: B leads, C beats A on level, and A stays ahead of D at
        // equal score and level, so the earlier insert wins the tie. Unfilled rows follow with
        // score and level 0.
        assertTrue(names().startsWith("B300/1 C100/2 A100/1 D100/1  - - -0/0 "));
        for (int i = 0; i < 7; i++) {
            host.call(TABLE, "insert", MazeTest.record(host, 200, "E", 3));
        }
        String full = names();
        // Seven 200s fill all ten rows and push out D, the last of the equal 100/1 entries.
        assertEquals("B300/1 E200/3 E200/3 E200/3 E200/3 E200/3 E200/3 E200/3 C100/2 A100/1 ", full);
        // 100 at level 1 only ties the last row and is refused. 100 at level 2 ranks above it,
        // qualifies and is kept as pendingEntry, which the test then clears.
        assertFalse((Boolean) host.call(TABLE, "qualifies", MazeTest.record(host, 100, null, 1)));
        Object better = MazeTest.record(host, 100, null, 2);
        assertTrue((Boolean) host.call(TABLE, "qualifies", better));
        assertEquals(better, host.get(TABLE, "pendingEntry"));
        host.set(TABLE, "pendingEntry", null);

        RecordStore store = RecordStore.openRecordStore("FenridexHighscore", false);
        // Twelve records: a one-byte 0 first, the ten rows in order, and a one-byte 1 last.
        assertEquals(12, store.getNumRecords());
        assertArrayEquals(new byte[] {0}, store.getRecord(1));
        DataInputStream first = stored("FenridexHighscore", 2);
        assertEquals(300, first.readInt());
        assertEquals("B", first.readUTF());
        assertEquals(1, first.readInt());
        // Each row record is int score, UTF name and int level, with nothing after the level.
        assertEquals(0, first.available());
        assertArrayEquals(new byte[] {1}, store.getRecord(12));
        // Emptying entries and calling load rebuilds the same table from the store.
        host.set(TABLE, "entries", new Vector<Object>());
        host.call(TABLE, "load");
        assertEquals(full, names());
    }

    @Test
    public void thePlayerStoreKeepsEachNameOnceInAlphabeticalOrderOneRecordEach() throws Exception {
        String players = "de.ui.PlayerStore";
        // A repeated name, a leading space and an empty name are set in turn.
        for (String name : new String[] {"zed", " Amy", "Bob", "zed", ""}) {
            host.call(players, "setCurrentPlayer", name);
        }
        // The empty name becomes current but is neither listed nor stored.
        assertEquals("", host.call(players, "getCurrentPlayer"));
        // Names are sorted by character code, so the leading space comes first and capitals come
        // before lower case.
        assertEquals("[ Amy, Bob, zed]", host.get(players, "players").toString());
        assertEquals(3, RecordStore.openRecordStore("Players", false).getNumRecords());
        // Records keep the order of first entry: zed has id 1 and the space-led name id 2, even
        // though the list is sorted.
        assertEquals("zed", stored("Players", 1).readUTF());
        assertEquals(" Amy", stored("Players", 2).readUTF());
    }
}
