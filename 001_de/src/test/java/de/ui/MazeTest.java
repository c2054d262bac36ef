package de.ui;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import de.fendevia.testkit.GameTest;
import de.fendevia.testkit.Host;

/** Starts the maze game in the host and walks it to the screen a job needs. */
public abstract class MazeTest extends GameTest {
    protected static final String STATE = "de.ui.GameState";
    protected static final String GAME = "de.ui.GameScreen";

    protected MazeTest() {
        // Every test starts on the language screen.
        super(STATE, "current", "LocaleSelectScreen");
    }

    /** English, then the sound screen's first choice, then a key on the splash. */
    protected void toMainMenu() throws Exception {
        // Row 0 of the language list is English.
        host.press(Host.FIRE);
        until("VolumeScreen");
        // The left softkey takes the sound screen's first choice.
        host.press(Host.SOFT_LEFT);
        until("SplashScreen");
        host.press(Host.FIRE);
        until("MainMenuScreen");
    }

    /** Moves the cursor of the current screen's menu to the given row and selects it. */
    protected void choose(int row) throws Exception {
        Object menu = host.get(screen(), "menu");
        // Presses DOWN until the cursor reaches the row; a row beyond the menu's end is never
        // reached.
        while ((Integer) host.call(menu, "getCursor") != row) {
            host.press(Host.DOWN);
        }
        host.press(Host.FIRE);
    }

    /** From the game, the main menu's row: 0 CONTINUE, 1 RESTART_LEVEL. */
    protected void menu(int row) throws Exception {
        host.press(Host.SOFT_RIGHT);
        until("MainMenuScreen");
        // During a game the main menu has 7 rows; before one, it has 5.
        assertEquals(7, ((Vector<?>) host.get(host.get(screen(), "menu"), "items")).size());
        choose(row);
        until("GameScreen");
    }

    protected void play(int level) throws Exception {
        toMainMenu();
        start(level);
    }

    /** START from the main menu; past level 1 as if that level were saved: the level list's last row. */
    protected void start(int level) throws Exception {
        // Setting bestLevel makes START open the level list, whose cursor starts on its last row,
        // bestLevel itself.
        if (level > 1) {
            host.set(STATE, "bestLevel", level);
            host.press(Host.FIRE);
            until("LevelSelect");
        }
        // Picks that row, or at level 1, with no list, starts the game directly.
        host.press(Host.FIRE);
        until("GameScreen");
        assertEquals(level, host.get(STATE, "level"));
    }

    /** From the main menu, the last level through to GAME COMPLETED: 150 points. */
    protected void complete() throws Exception {
        start(3);
        slide(Host.RIGHT, "6,3");
        slide(Host.UP, "6,1");
        slide(Host.DOWN, "4,4");
        slide(Host.LEFT, "1,4");
        slide(Host.DOWN, "1,12");
        Host.until("GAME COMPLETED", () -> host.get(GAME, "gameState").equals(host.get(GAME, "STATE_GAME_COMPLETED")));
        assertEquals(150, host.get(STATE, "score"));
    }

    /** A row of the highscore table. */
    static Object record(Host host, int score, String name, int level) throws Exception {
        return host.type("de.ui.ScoreRecord").getConstructor(int.class, String.class, int.class).newInstance(score, name, level);
    }

    /** A row of the highscore screen: #, points, player, level. */
    protected String shown(int row) throws Exception {
        return Arrays.toString(((String[][]) host.get(screen(), "cells"))[row]);
    }

    protected Object map() throws Exception {
        return host.get(GAME, "level");
    }

    protected int tile(int col, int row) throws Exception {
        // tiles is indexed column first.
        return ((int[][]) host.get(map(), "tiles"))[col][row];
    }

    /** The craft's cell and whether it moves. */
    protected String craft() throws Exception {
        int size = (Integer) host.get(STATE, "tileSize");
        // Pixel position minus map offset, over tile size: playerX = offsetX + 5 * 16 gives column
        // 5. Positions in the middle of a slide fall to the lower cell, hence the " moving" mark.
        int col = ((Integer) host.get(GAME, "playerX") - (Integer) host.get(GAME, "offsetX")) / size;
        int row = ((Integer) host.get(GAME, "playerY") - (Integer) host.get(GAME, "offsetY")) / size;
        // moveDirection -1 means the craft rests.
        return col + "," + row + ((Integer) host.get(GAME, "moveDirection") == -1 ? "" : " moving");
    }

    /** Presses a key and waits until the craft rests on the given cell. */
    protected void slide(int key, String cell) throws Exception {
        host.press(key);
        // Waits for the cell rather than the key press, so the whole slide is followed.
        Host.until("the craft rests on " + cell, () -> craft().equals(cell));
    }
}
