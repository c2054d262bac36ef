/*
 * Submits one score straight into the store and opens the highscore table. The left soft key only
 * arms deletion: FIRE cancels it and keeps the entry. A second try, answered with UP then FIRE,
 * empties the table and returns to the menu.
 */
package de.velvinex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class HighscoreTest extends FallingBlocksTest {
    private static final String SCORES = "de.velvinex.HighscoreStore";

    @Test
    public void theTableIsDeletedOnlyOnceConfirmed() throws Exception {
        toMenu();
        Object entry = host.type("de.velvinex.HighscoreEntry").getConstructor(int.class, String.class, int.class).newInstance(70, "Ann", 2);
        host.call(SCORES, "submit", entry);
        host.press(Host.DOWN, Host.FIRE);
        until("HighscoreScreen");
        Object table = screen();
        // Column 2 of the first row holds the player's name.
        assertEquals("Ann", ((String[][]) host.get(table, "cells"))[0][2]);
        assertEquals("Delete", host.get(SCREENS, "leftLabel"));

        host.press(Host.SOFT_LEFT);
        assertEquals(true, host.get(table, "deleting"));
        // A paint runs between the two presses, as the host would do between them.
        host.paint();
        host.press(Host.FIRE);
        assertEquals(false, host.get(table, "deleting"));
        assertEquals(1, host.call(SCORES, "count"));

        host.press(Host.SOFT_LEFT, Host.UP, Host.FIRE);
        until("MainMenuScreen");
        assertEquals(0, host.call(SCORES, "count"));
        host.press(Host.DOWN, Host.FIRE);
        until("HighscoreScreen");
        // With the table now empty, FIRE alone leaves the highscore screen.
        host.press(Host.FIRE);
        until("MainMenuScreen");
    }
}
