/*
 * Opens the highscore screen from the main menu with DOWN, DOWN, FIRE, after preparing tables
 * through the static table registry. It checks that scrolling, resizing and painting follow the
 * table chosen with the screen's own keys. It also checks that switching wraps around and that
 * Delete exists only on table 0, which it clears after a confirmation.
 */
package de.dravorio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class HighscoreTest extends PuzzleTest {
    private static final String TABLES = "de.dravorio.HighscoreTables";

    /**
     * Reads a cell of the screen's string grid; as the assertions show, column 1 holds the name
     * and column 2 the score.
     */
    private Object shown(int row, int column) throws Exception {
        return ((String[][]) host.get(screen(), "rows"))[row][column];
    }

    /** The screen above the soft key labels, whose colour pulses. */
    private int[] pixels() throws Exception {
        int[] rgb = new int[176 * 200];
        host.paint().getRGB(rgb, 0, 176, 0, 0, 176, 200);
        return rgb;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aSwitchedToTableShowsScrollsAndResizesByItsOwnRows() throws Exception {
        toMenu();
        // The current table holds 20 rows, more than fit; the next one 3, the last one 10.
        Vector<Object> current = (Vector<Object>) host.get(host.call(TABLES, "getTable", 0), "entries");
        // Appends a copy of the table's own entries, so its 10 rows become 20.
        current.addAll(new Vector<Object>(current));
        ((Vector<?>) host.get(host.call(TABLES, "getTable", 1), "entries")).setSize(3);
        host.press(Host.DOWN, Host.DOWN, Host.FIRE);
        until("HighscoreScreen");
        host.press(Host.RIGHT);
        // RIGHT shows table 1, cut to 3 rows. A resize to 176 by 220 and a DOWN must then leave
        // the scroll offset at 0, since those rows fit.
        host.call(screen(), "sizeChanged", 176, 220);
        host.press(Host.DOWN);
        assertEquals(0, host.get(screen(), "scrollOffset"));
        host.press(Host.RIGHT);
        host.set(screen(), "animStart", 0L);
        // Table 2 is on screen and the pulse start is zeroed for both paints. Selecting 1 and then
        // 2 in the registry must leave the painted pixels unchanged.
        host.call(TABLES, "select", 1);
        int[] shown = pixels();
        host.call(TABLES, "select", 2);
        assertArrayEquals(shown, pixels());
    }

    @Test
    public void tablesSwitchAroundAndDeleteClearsAfterConfirming() throws Exception {
        toMenu();
        Object entry = host.type("de.dravorio.HighscoreEntry").getConstructor(int.class, String.class, int.class).newInstance(5000, "ANN", 0);
        host.call("de.dravorio.HighscoreTables", "addToCurrent", entry);
        host.press(Host.DOWN, Host.DOWN, Host.FIRE);
        until("HighscoreScreen");
        assertEquals("ANN", shown(0, 1));
        assertEquals("5000", shown(0, 2));
        assertEquals(" - - -", shown(9, 1));
        assertEquals("Delete", host.get(screen(), "leftLabel"));
        host.press(Host.RIGHT);
        assertEquals(1, host.get(screen(), "selectedTable"));
        assertEquals(null, host.get(screen(), "leftLabel"));
        host.press(Host.SOFT_LEFT);
        assertEquals(false, host.get(screen(), "confirmingDelete"));
        // LEFT returns to table 0, and the '4' key moves left again, wrapping to table 2; '6' then
        // wraps right to table 0.
        host.press(Host.LEFT, '4');
        assertEquals(2, host.get(screen(), "selectedTable"));
        host.press('6');
        host.press(Host.SOFT_LEFT);
        assertEquals("Yes", host.get(screen(), "rightLabel"));
        host.paint();
        // The right soft key, labelled Yes while confirming, clears table 0 and returns to the
        // main menu.
        host.press(Host.SOFT_RIGHT);
        until("MainMenuScreen");
        assertEquals(true, host.call(host.call("de.dravorio.HighscoreTables", "getTable", 0), "isEmpty"));
    }
}
