/*
 * Inserts a 300-point row into the high score table and checks the screen. Rows show rank, points,
 * name and level, with empty places filled by blanks. A shorter canvas makes the rows scroll. The
 * delete key asks for confirmation: No keeps the table, Yes empties it and goes back to the main
 * menu.
 */
package de.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class HighscoreTest extends MazeTest {
    private static final String TABLE = "de.fenridex.HighScores";

    @Test
    public void theTableShowsItsRowsScrollsAndIsDeletedOnlyAfterYes() throws Exception {
        host.call(TABLE, "insert", record(host, 300, "ANN", 2));
        toMainMenu();
        choose(2);
        until("HighscoreScreen");
        assertEquals("[1, 300, ANN, 2]", shown(0));
        // The tenth row is an empty place: 0 points, the placeholder name and level 0.
        assertEquals("[10, 0,  - - -, 0]", shown(9));
        assertEquals("Delete", host.get(screen(), "leftLabel"));

        // All ten rows fit the 220 pixels; a lower screen shows fewer and scrolls.
        host.call(host.get(STATE, "canvas"), "sizeChanged", 176, 160);
        // Down and 8 each scroll one row, so the index becomes 2; up then takes it back to 1.
        host.press(Host.DOWN, '8');
        assertEquals(2, host.get(screen(), "scrollIndex"));
        host.paint();
        host.press(Host.UP);
        assertEquals(1, host.get(screen(), "scrollIndex"));

        host.press(Host.SOFT_LEFT);
        assertEquals("No", host.get(screen(), "leftLabel"));
        assertEquals("Yes", host.get(screen(), "rightLabel"));
        host.paint();
        // No on the left soft key leaves the table as it was.
        host.press(Host.SOFT_LEFT);
        assertEquals("[1, 300, ANN, 2]", shown(0));
        // Delete again, then Yes on the right soft key clears the table and returns to the main
        // menu.
        host.press(Host.SOFT_LEFT, Host.SOFT_RIGHT);
        until("MainMenuScreen");
        assertTrue((Boolean) host.call(TABLE, "isEmpty"));
        // An emptied table still has its rows, each with the placeholder name.
        assertEquals(" - - -", host.get(host.call(TABLE, "getEntry", 0), "name"));
    }
}
