/*
 * An exit press right after opening the menu is ignored. After 1.1 seconds a second press ends the
 * program and leaves one saved-game record.
 */
package de.dravorio;

import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class ExitTest extends PuzzleTest {
    @Test
    public void exitIsIgnoredJustAfterOpeningThenSavesAndEnds() throws Exception {
        toMenu();
        host.press(Host.SOFT_RIGHT);
        assertEquals(false, host.ended());
        Thread.sleep(1100);
        host.press(Host.SOFT_RIGHT);
        Host.until("the host's launcher returns", host::ended);
        assertEquals(1, RecordStore.openRecordStore("SavedGame", false).getNumRecords());
    }
}
