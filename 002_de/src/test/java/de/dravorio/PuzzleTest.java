package de.dravorio;

import java.util.Vector;

import de.fendevia.testkit.GameTest;
import de.fendevia.testkit.Host;

/** Starts the slide puzzle in the host and walks it to the screen a job needs. */
public abstract class PuzzleTest extends GameTest {
    protected static final String GAME = "de.dravorio.PuzzleScreen";

    protected PuzzleTest() {
        // Every walk starts on the LocaleScreen, read from Screen.current.
        super("de.dravorio.Screen", "current", "LocaleScreen");
    }

    protected void untilState(int state) throws Exception {
        Host.until("state " + state, () -> host.get(GAME, "state").equals(state));
    }

    protected String text(String key) throws Exception {
        return (String) host.call("de.dravorio.Localizer", "localize", key);
    }

    /** English, the sound screen's choice, then a key on the splash. */
    protected void toMenu() throws Exception {
        host.press(Host.FIRE);
        until("VolumeScreen");
        // SOFT_LEFT accepts the sound screen's current choice.
        host.press(Host.SOFT_LEFT);
        until("SplashScreen");
        host.press(Host.FIRE);
        until("MainMenuScreen");
    }

    /** From the main menu: START, motif steps to the right, size steps down, fire, the scramble. */
    protected void play(int motif, int size) throws Exception {
        host.press(Host.FIRE);
        until("GameSetupScreen");
        for (int i = 0; i < motif; i++) {
            host.press(Host.RIGHT);
            // Each motif step animates, so the next key waits until slideState is 0 again.
            Host.until("the slide ends", () -> host.get(screen(), "slideState").equals(0));
        }
        for (int i = 0; i < size; i++) {
            host.press(Host.DOWN);
        }
        host.press(Host.FIRE);
        until("PuzzleScreen");
        // The game waits in state 32 until the first FIRE starts play in state 1.
        untilState(32);
        host.press(Host.FIRE);
        untilState(1);
    }

    /** Lays the board out one slide from solved, the cursor on the last tile, and slides it home. */
    protected void solve() throws Exception {
        int[] tiles = (int[]) host.get(GAME, "tiles");
        int n = tiles.length;
        for (int i = 0; i < n; i++) {
            tiles[i] = i;
        }
        // The board is solved except for the last two squares. On 3x3 it reads 0 to 6, the gap,
        // then 7.
        tiles[n - 2] = -1;
        tiles[n - 1] = n - 2;
        host.set(GAME, "gapIndex", n - 2);
        host.set(GAME, "cursor", n - 1);
        host.press(Host.FIRE);
        // State 256 is reached once the slide leaves the board solved.
        untilState(256);
    }

    /** Plays motif 0 in the given size (0 3x3, 1 3x4, 2 4x4) to the result dialog. */
    protected void win(int size) throws Exception {
        play(0, size);
        solve();
        host.press(Host.FIRE);
    }

    /** The texts of the text blocks in a scroll pane, one a line. */
    protected String texts(Object pane) throws Exception {
        StringBuilder b = new StringBuilder();
        for (Object child : (Vector<?>) host.get(pane, "children")) {
            // Only TextBlock children are collected. Other children are skipped.
            if (child.getClass().getSimpleName().equals("TextBlock")) {
                b.append(host.get(child, "text")).append('\n');
            }
        }
        return b.toString();
    }
}
