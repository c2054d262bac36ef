/*
 * Fills nine highscore rows with 200 points, then checks two finished games. The first is left
 * through the player menu without a name, which leaves no pending entry and the tenth row at 0.
 * The second is played after a tenth 200 fills the table, and it is not entered either.
 */
package de.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class NoHighscoreTest extends MazeTest {
    private static final String TABLE = "de.fenridex.HighScores";

    @Test
    public void aCancelledScoreAndOneBelowAFullTableAreNotEntered() throws Exception {
        for (int i = 0; i < 9; i++) {
            host.call(TABLE, "insert", record(host, 200, "TOP", 3));
        }
        toMainMenu();
        complete();
        host.press(Host.FIRE);
        until("PlayerMenuScreen");
        host.press(Host.UP, Host.FIRE);
        until("MainMenuScreen");
        assertEquals(null, host.get(TABLE, "pendingEntry"));
        assertEquals(0, host.get(host.call(TABLE, "getEntry", 9), "score"));

        host.call(TABLE, "insert", record(host, 200, "TOP", 3));
        complete();
        host.press(Host.FIRE);
        until("MainMenuScreen");
        assertEquals(null, host.get(TABLE, "pendingEntry"));
        assertEquals(200, host.get(host.call(TABLE, "getEntry", 9), "score"));
    }
}
