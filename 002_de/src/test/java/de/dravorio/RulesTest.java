/*
 * Checks game rules and data formats on one puzzle host, shared by every test in the class and
 * walked once to a 3x3 game. Through the host's get, set and call, the tests set the board,
 * cursor, state and counters, then press keys or call methods. They then compare fields, record
 * store contents or computed layout values. Because the host is shared, each test sets the fields
 * it relies on and puts back values others read, such as rows, the table limit and state 32.
 */
package de.dravorio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import de.fendevia.testkit.Host;

/**
 * Slides, the solved check, the score, the highscore tables, the record stores, colour blends and
 * the layout and name entry widgets, in a running game.
 */
public class RulesTest {
    private static final String GAME = "de.dravorio.PuzzleScreen", TABLES = "de.dravorio.HighscoreTables";
    private static Host host;

    /** Starts a 3x3 game, so that the playfield is the current screen. */
    @BeforeClass
    public static void start() throws Exception {
        // An empty subclass lends the walking helpers of the abstract puzzle test; its host is
        // then kept for every test here.
        PuzzleTest walk = new PuzzleTest() { };
        walk.start();
        host = walk.host;
        walk.toMenu();
        walk.play(0, 0);
    }

    /**
     * Builds a highscore entry with the given score and name and 0 as the third constructor
     * argument.
     */
    private static Object cell(int score, String name) throws Exception {
        return host.type("de.dravorio.HighscoreEntry").getConstructor(int.class, String.class, int.class).newInstance(score, name, 0);
    }

    /**
     * Copies the tiles into the game's own array in place, so the array keeps its length, then
     * moves the gap index to match.
     */
    private static void board(int gap, int... tiles) throws Exception {
        System.arraycopy(tiles, 0, host.get(GAME, "tiles"), 0, tiles.length);
        host.set(GAME, "gapIndex", gap);
    }

    /**
     * Opens the store without creating it, so a store the game never wrote makes the read throw
     * instead of yielding an empty one.
     */
    private static DataInputStream record(String store, int id) throws Exception {
        return new DataInputStream(new ByteArrayInputStream(RecordStore.openRecordStore(store, false).getRecord(id)));
    }

    @Test
    public void fireSlidesOnlyTilesInTheGapsRowOrColumnAndTheCursorWraps() throws Exception {
        host.set(GAME, "columns", 3);
        host.set(GAME, "rows", 3);
        host.set(GAME, "state", 1);
        board(8, 0, 1, 2, 3, 4, 5, 6, 7, -1);
        host.set(GAME, "moveCount", 0);
        host.set(GAME, "cursor", 0);
        // Cursor 0 is neither in the gap's row nor its column (gap 8), so FIRE moves nothing. UP
        // then wraps 0 to 6, and LEFT wraps 6 to 8.
        host.press(Host.FIRE);
        host.press(Host.UP, Host.LEFT);
        assertEquals(8, host.get(GAME, "cursor"));
        // FIRE on the gap itself is no move either, so both presses leave moveCount at 0.
        host.press(Host.FIRE);
        assertEquals(0, host.get(GAME, "moveCount"));

        host.set(GAME, "cursor", 2);
        // Square 2 shares the gap's column: tiles 2 and 5 move down one row, the gap goes to 2 and
        // the cursor to 5, next to the new gap.
        host.press(Host.FIRE);
        assertArrayEquals(new int[] {0, 1, -1, 3, 4, 2, 6, 7, 5}, (int[]) host.get(GAME, "tiles"));
        assertEquals(5, host.get(GAME, "cursor"));
        host.set(GAME, "cursor", 0);
        // Square 0 shares the row of the gap at 2, so tiles 0 and 1 move right; a slide of two
        // tiles still counts as one move.
        host.press(Host.FIRE);
        assertArrayEquals(new int[] {-1, 0, 1, 3, 4, 2, 6, 7, 5}, (int[]) host.get(GAME, "tiles"));
        assertEquals(0, host.get(GAME, "gapIndex"));
        assertEquals(1, host.get(GAME, "cursor"));
        assertEquals(2, host.get(GAME, "moveCount"));
        assertEquals(1, host.get(GAME, "state"));
    }

    @Test
    public void theBoardIsSolvedWhenEveryTileStandsOnItsOwnSquare() throws Exception {
        host.set(GAME, "state", 32);
        board(8, 0, 1, 2, 3, 4, 5, 6, 7, -1);
        assertEquals(true, host.call(GAME, "isSolved"));
        // The tiles are in order but the gap is at 7, so the board is not solved: the gap must
        // stand on the last square.
        board(7, 0, 1, 2, 3, 4, 5, 6, -1, 7);
        assertEquals(false, host.call(GAME, "isSolved"));
        board(8, 1, 0, 2, 3, 4, 5, 6, 7, -1);
        assertEquals(false, host.call(GAME, "isSolved"));
    }

    @Test
    public void scoreIsTilesTimesDifficultyLessTheClockDigitsAndMovesAndNeverBelow200() throws Exception {
        host.set(GAME, "state", 32);
        host.set(GAME, "columns", 3);
        host.set(GAME, "rows", 4);
        host.set(GAME, "difficulty", 2);
        host.set(GAME, "moveCount", 7);
        host.set(GAME, "elapsedText", "0:01:05");
        host.call(GAME, "computeScore");
        // 12 tiles × 3000 × difficulty 2 = 72000. Less the clock read as digits, 105 × 25 = 2625,
        // and less 7 moves × 100 = 700, this gives 68675.
        assertEquals(12 * 3000 * 2 - 105 * 25 - 700, host.get(GAME, "score"));
        // The clock digits 95959 would drive the formula far below zero, yet the score must end
        // between 200 and 299.
        host.set(GAME, "elapsedText", "9:59:59");
        host.call(GAME, "computeScore");
        int score = (Integer) host.get(GAME, "score");
        assertTrue(String.valueOf(score), score >= 200 && score < 300);
        // Puts back the 3x3 board size the other tests build on.
        host.set(GAME, "rows", 3);
    }

    @Test
    public void highscoresRankDescendingKeepTiesInOrderAndHoldTenOrNineEntries() throws Exception {
        Object table = host.type("de.dravorio.HighscoreTable").getConstructor(String.class, String.class, int.class).newInstance("cap", "Test", 3);
        // The table is built with 3 as its last argument and, as the insertions show, holds three
        // entries. Loaded fresh it is empty, and even then a score of 0 does not qualify.
        host.call(table, "load");
        assertEquals(true, host.call(table, "isEmpty"));
        assertEquals(false, host.call(table, "qualifies", cell(0, null)));
        for (Object entry : new Object[] {cell(500, "A"), cell(700, "B"), cell(500, "C"), cell(800, "D")}) {
            // The inserts are 500 A, 700 B, 500 C and 800 D. They rank descending with A kept
            // ahead of the tied, later C, which then falls off.
            host.call(table, "insert", entry);
        }
        String names = "";
        for (int i = 0; i < 3; i++) {
            names += host.get(host.call(table, "get", i), "name");
        }
        assertEquals("DBA", names);
        // A score equal to the lowest one is not enough. 600 would take third place, and qualifies
        // sets its rank to 3, counting from 1.
        assertEquals(false, host.call(table, "qualifies", cell(500, null)));
        Object better = cell(600, null);
        assertEquals(true, host.call(table, "qualifies", better));
        assertEquals(3, host.get(better, "rank"));

        assertEquals(10, host.call(TABLES, "getMaxEntries"));
        // A table added while the limit is 9 still holds 9 rows on load after the limit goes back
        // to 10, the value the other tables use.
        host.call(TABLES, "setMaxEntries", 9);
        host.call(TABLES, "add", "narrow", 10);
        host.call(TABLES, "setMaxEntries", 10);
        Object narrow = host.call(TABLES, "getTable", 3);
        host.call(narrow, "load");
        assertEquals(9, host.call(narrow, "size"));
    }

    @Test
    public void theStoresKeepTheirRecordLayouts() throws Exception {
        // Setting the same player twice leaves a single record, holding the name in UTF form.
        host.call("de.dravorio.PlayerStore", "setCurrentPlayer", "Zed");
        host.call("de.dravorio.PlayerStore", "setCurrentPlayer", "Zed");
        assertEquals(1, RecordStore.openRecordStore("Players", false).getNumRecords());
        assertEquals("Zed", record("Players", 1).readUTF());

        host.set(GAME, "state", 32);
        board(4, 0, 1, 2, 3, -1, 5, 6, 7, 4);
        host.set(GAME, "previousState", 1);
        host.set(GAME, "layoutIndex", 0);
        host.set(GAME, "difficulty", 1);
        host.set(GAME, "elapsedSeconds", 65);
        host.set(GAME, "elapsedText", "0:01:05");
        host.set(GAME, "moveCount", 7);
        host.set(GAME, "cursor", 5);
        // State 16 is the value both records must start their ints with.
        host.set(GAME, "state", 16);
        host.call("de.dravorio.SettingsStore", "save");
        host.call("de.dravorio.SaveGame", "saveGame");
        host.set(GAME, "state", 32);
        for (String store : new String[] {"Settings", "SavedGame"}) {
            DataInputStream in = record(store, 1);
            if (store.equals("Settings")) {
                assertEquals("Zed", in.readUTF());
            }
            // Both records hold five leading ints and the nine tiles, and the saved game has one
            // int more. The elapsed seconds come last, followed by the clock text, moves and
            // cursor, with nothing left over.
            int[] ints = new int[5 + 9 + (store.equals("SavedGame") ? 2 : 1)];
            for (int i = 0; i < ints.length; i++) {
                ints[i] = in.readInt();
            }
            int[] head = {16, 1, 0, 0, 1, 0, 1, 2, 3, -1, 5, 6, 7, 4};
            for (int i = 0; i < head.length; i++) {
                assertEquals(store + " " + i, head[i], ints[i]);
            }
            assertEquals(65, ints[ints.length - 1]);
            assertEquals(4, ints[13]);
            assertEquals("0:01:05", in.readUTF());
            assertEquals(7, in.readInt());
            assertEquals(5, in.readInt());
            assertEquals(0, in.available());
        }
        host.set(GAME, "moveCount", 0);
        // Loading brings back the moveCount of 7 cleared just before and the state 16 from the
        // record.
        host.call("de.dravorio.SaveGame", "loadGame");
        assertEquals(7, host.get(GAME, "moveCount"));
        assertEquals(16, host.get(GAME, "state"));
        host.set(GAME, "state", 32);

        boolean[][] solved = (boolean[][]) host.get("de.dravorio.GalleryStore", "solved");
        // One byte per flag, row by row: with 12 flags a row, [2][11] is byte 2 × 12 + 11 = 35 of
        // 36, and all other bytes stay 0.
        solved[2][11] = true;
        host.call("de.dravorio.GalleryStore", "save");
        byte[] gallery = new byte[36];
        gallery[35] = 1;
        assertArrayEquals(gallery, RecordStore.openRecordStore("Gallery", false).getRecord(1));
        host.call("de.dravorio.GalleryStore", "load");
        assertEquals(true, ((boolean[][]) host.get("de.dravorio.GalleryStore", "solved"))[2][11]);

        host.call(TABLES, "select", 1);
        host.call(TABLES, "addToCurrent", cell(900, "ANN"));
        // The 3x4 store holds a one-byte record 0, then ten entry records of score, name and an
        // int, then a one-byte record 1. The new entry is record 2, and the empty tenth slot,
        // record 11, holds 0 and the placeholder name.
        RecordStore scores = RecordStore.openRecordStore("Highscore_3x4", false);
        assertEquals(12, scores.getNumRecords());
        assertArrayEquals(new byte[] {0}, scores.getRecord(1));
        DataInputStream entry = record("Highscore_3x4", 2);
        assertEquals(900, entry.readInt());
        assertEquals("ANN", entry.readUTF());
        assertEquals(0, entry.readInt());
        DataInputStream empty = record("Highscore_3x4", 11);
        assertEquals(0, empty.readInt());
        assertEquals(" - - -", empty.readUTF());
        assertArrayEquals(new byte[] {1}, scores.getRecord(12));
    }

    @Test
    public void blendsStayInRangeAndPadsAndListsFollowTheirContent() throws Exception {
        // Weight 128 of 256 halves each channel: 255 × 128 / 256 = 127.5, cut to 0x7F.
        assertEquals(0x7F7F7F, host.call("de.dravorio.GraphicsUtil", "blendColor", 0xFFFFFF, 0, 128));

        Object sprite = host.type("de.dravorio.SpriteWidget").getConstructor(Image.class).newInstance(Image.createImage(10, 5));
        Class<?> component = host.type("de.dravorio.Component");
        Object pad = host.type("de.dravorio.Pad").getConstructor(component, int.class, int.class, int.class)
                .newInstance(sprite, 40, 20, Graphics.RIGHT | Graphics.BOTTOM);
        // A 10 by 5 sprite aligned right and bottom in a 40 by 20 pad starts at 40 - 10 = 30 and
        // 20 - 5 = 15.
        assertEquals(30, host.get(pad, "contentX"));
        assertEquals(15, host.get(pad, "contentY"));
        host.call(host.get(sprite, "sprite"), "setImage", Image.createImage(50, 5), 50, 5);
        // After the image grows to 50 wide, layout widens the pad from 40 to 50 to fit it.
        host.call(pad, "layout");
        assertEquals(50, host.get(pad, "width"));

        Object list = host.type("de.dravorio.MenuList").getConstructor(int.class).newInstance(100);
        host.call(list, "addItem", pad);
        // Index 1 is past the only item, so the selection stays at 0.
        host.call(list, "setSelected", 1);
        assertEquals(0, host.call(list, "getSelected"));
    }

    @Test
    public void theNameFieldKeepsItsCursorInTheTextAndInView() throws Exception {
        Object field = host.type("de.dravorio.NameInputField").getConstructor(int.class).newInstance(100);
        // setText leaves the cursor at the end. LEFT moves it between A and B, where KEY_NUM1
        // inserts 1.
        host.call(field, "setText", "AB");
        host.call(field, "keyPressed", Host.LEFT);
        host.call(field, "keyPressed", Canvas.KEY_NUM1);
        assertEquals("A1B", host.call(field, "getText"));
        host.call(field, "keyPressed", Host.LEFT);
        host.call(field, "keyPressed", Host.LEFT);
        // Two LEFT presses reach position 0, and deleteLast leaves the cursor there.
        host.call(field, "deleteLast");
        assertEquals(0, host.get(field, "cursorPos"));
        host.call(field, "keyPressed", Host.RIGHT);
        host.call(field, "keyPressed", Host.RIGHT);
        // Lowering the maximum to 1 cuts the text to one character and pulls the cursor from 2
        // back to 1. A further key then adds nothing.
        host.call(field, "setMaxLength", 1);
        assertEquals(1, host.get(field, "cursorPos"));
        host.call(field, "keyPressed", Canvas.KEY_NUM2);
        assertEquals("A", host.call(field, "getText"));

        host.call(field, "setMaxLength", 64);
        // For every length from 0 to 39 W's, painting in a 100-pixel field must shift the text so
        // that textX + cursorX stays at most 100.
        for (String text = ""; text.length() < 40; text += "W") {
            host.call(field, "setText", text);
            host.call(field, "paint", Image.createImage(100, 20).getGraphics());
            assertTrue(text, (Integer) host.get(field, "textX") + (Integer) host.get(field, "cursorX") <= 100);
        }
    }
}
