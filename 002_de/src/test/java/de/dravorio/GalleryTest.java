/*
 * Marks the first motif solved in two sizes, wins the third, and checks the unlock message and the
 * gallery. The gallery's reset softkey then asks for confirmation, and yes clears every solved
 * flag in memory and in the store.
 */
package de.dravorio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class GalleryTest extends PuzzleTest {
    private static final String STORE = "de.dravorio.GalleryStore";

    @Test
    public void theThirdSizeSolvedUnlocksTheMotifAndResetLocksAllAgain() throws Exception {
        toMenu();
        boolean[][] solved = (boolean[][]) host.get(STORE, "solved");
        // Saved before the win, so that win(2) completes the third size.
        solved[0][0] = solved[1][0] = true;
        host.call(STORE, "save");
        win(2);
        String dialog = texts(host.get(screen(), "dialog"));
        assertTrue(dialog, dialog.contains("A new motif is unlocked in the gallery."));
        host.press(Host.FIRE);
        until("PlayerMenuScreen");
        host.press(Host.DOWN, Host.DOWN, Host.FIRE);
        until("MainMenuScreen");
        host.press(Host.DOWN, Host.DOWN, Host.DOWN, Host.FIRE);
        until("GalleryScreen");
        assertEquals(true, host.call(STORE, "isMotifSolved", 0));
        assertEquals(false, host.call(STORE, "isMotifSolved", 1));
        assertEquals("Reset", host.get(screen(), "leftLabel"));
        host.press(Host.SOFT_LEFT);
        assertEquals("Yes", host.get(screen(), "rightLabel"));
        host.paint();
        host.press(Host.SOFT_RIGHT);
        assertEquals(null, host.get(screen(), "leftLabel"));
        assertEquals(false, host.call(STORE, "hasAnySolved"));
        // After reset, the single gallery record is 36 zero bytes.
        assertArrayEquals(new byte[36], RecordStore.openRecordStore("Gallery", false).getRecord(1));
    }
}
