/*
 * Forces each level end by zeroing a counter. Clearing linesLeft on level one gives 300 points and
 * a level two set-up that is checked field by field. Clearing it again shows the last-level
 * message and leads to name entry. A new game with no lives ends in the game-over message and the
 * menu.
 */
package de.velvinex;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class LevelTest extends FallingBlocksTest {
    private Object game;

    /** Waits for the level's end, once the lines it asks for are dissolved (or the lives lost). */
    private void end(String field, int state) throws Exception {
        // The game's own loop notices the zero. State 3 follows a solved level that has a next
        // one, and 4 ends the game, whether it was won or lost.
        host.set(game, field, 0);
        Host.until("the level ends", () -> host.get(game, "state").equals(state));
        host.paint();
    }

    @Test
    public void aSolvedLevelOpensTheNextTheLastEndsTheGameAndSoDoLostLives() throws Exception {
        game = toGame();
        end("linesLeft", 3);
        assertEquals(300, host.get(game, "score"));
        host.press(Host.FIRE);
        assertEquals(1, host.get(game, "state"));
        assertEquals(2, host.get(game, "level"));
        assertEquals(3, host.get(game, "solveLines"));
        assertEquals(4, host.get(game, "bricksToUse"));
        assertEquals(2000, host.get(game, "dropIntervalMs"));
        assertEquals(4, host.get(game, "lives"));
        host.press(Host.FIRE);

        end("linesLeft", 4);
        Vector<?> dialog = (Vector<?>) host.get(host.get(game, "dialog"), "items");
        assertEquals(translate("game-solved-last"), host.get(dialog.elementAt(1), "displayText"));
        host.press(Host.FIRE);
        until("NameEntryScreen");
        host.press(Host.UP, Host.FIRE);
        until("MainMenuScreen");

        host.press(Host.FIRE);
        until("GameScreen");
        host.press(Host.FIRE);
        end("lives", 4);
        dialog = (Vector<?>) host.get(host.get(game, "dialog"), "items");
        assertEquals(translate("game-over"), host.get(dialog.elementAt(1), "displayText"));
        host.press(Host.FIRE);
        until("MainMenuScreen");
    }
}
