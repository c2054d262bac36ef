/*
 * Picks a motif and a size on the setup screen and checks the board, difficulty and highscore
 * table the puzzle screen starts with.
 */
package de.dravorio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class GameSetupTest extends PuzzleTest {
    @Test
    public void motifAndSizeChooseTheBoardTheDifficultyAndTheTable() throws Exception {
        toMenu();
        host.press(Host.FIRE);
        until("GameSetupScreen");
        for (int key : new int[] {'4', Host.LEFT}) {
            host.press(key);
            // Each key starts a slide; the next key is pressed only after slideState returns to 0.
            Host.until("the slide ends", () -> host.get(screen(), "slideState").equals(0));
        }
        assertEquals(10, host.get(screen(), "index"));
        // Two rows down selects the third size: layout 2, difficulty 3, a board of 16 tiles and
        // highscore table 2.
        host.press(Host.DOWN, Host.DOWN, Host.FIRE);
        until("PuzzleScreen");
        assertEquals(32, host.get(GAME, "state"));
        assertEquals(10, host.get(GAME, "themeIndex"));
        assertEquals(2, host.get(GAME, "layoutIndex"));
        assertEquals(3, host.get(GAME, "difficulty"));
        assertEquals(16, ((int[]) host.get(GAME, "tiles")).length);
        assertEquals(2, host.call("de.dravorio.HighscoreTables", "getCurrentIndex"));
        assertEquals("OK", host.get(screen(), "leftLabel"));
    }
}
