/*
 * Checks the state right after start-up. The screen state map has 13 entries and there are three
 * highscore tables, the third holding 10 entries. The two-item language menu owns the shared top
 * bar and shows the Select label.
 */
package de.dravorio;

import static org.junit.Assert.assertEquals;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

public class LoadingTest extends PuzzleTest {
    @Test
    public void loadingEndsOnTheLanguageListWithItsSoftKeyLabel() throws Exception {
        assertEquals(13, ((Hashtable<?, ?>) host.get("de.dravorio.Screen", "stateMap")).size());
        Vector<?> tables = (Vector<?>) host.get("de.dravorio.HighscoreTables", "tables");
        assertEquals(3, tables.size());
        assertEquals(10, host.call(tables.get(2), "size"));
        Object menu = host.get(screen(), "localeMenu");
        assertEquals(2, ((Vector<?>) host.get(menu, "items")).size());
        assertEquals(menu, host.get(host.get("de.dravorio.Screen", "topBar"), "owner"));
        assertEquals("Select", host.get(screen(), "leftLabel"));
    }
}
