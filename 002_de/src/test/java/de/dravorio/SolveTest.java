/*
 * Solves a 3x3 game with one slide, then checks the gallery flag [0][0], the score and the rank
 * line of the result dialog.
 */
package de.dravorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class SolveTest extends PuzzleTest {
    @Test
    public void theLastSlideSolvesAndTheResultShowsScoreAndRank() throws Exception {
        toMenu();
        play(0, 0);
        solve();
        until("PuzzleScreen");
        assertEquals("OK", host.get(screen(), "leftLabel"));
        assertEquals(true, ((boolean[][]) host.get("de.dravorio.GalleryStore", "solved"))[0][0]);
        // The clock is read as digits without colons, so 0:00:07 gives 7. The expected score is 9
        // tiles × 3000, less the clock × 25, less one move × 100.
        int clock = Integer.parseInt(((String) host.get(GAME, "elapsedText")).replace(":", ""));
        host.press(Host.FIRE);
        assertEquals(2, host.get(GAME, "state"));
        int score = 9 * 3000 - clock * 25 - 100;
        assertEquals(score, host.get(GAME, "score"));
        String dialog = texts(host.get(screen(), "dialog"));
        assertTrue(dialog, dialog.contains("Puzzle solved!\nWith " + score + " points you are number 1 in the highscore.\n"));
        host.paint();
        host.press(Host.FIRE);
        until("PlayerMenuScreen");
    }
}
