package de.ui;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;

import de.fendevia.testkit.Host;

/** Starts the maze game in the host and walks it to the screen a job needs. */
public abstract class MazeTest {
    protected static final String STATE = "de.ui.GameState";
    protected static final String GAME = "de.ui.GameScreen";

    protected Host host;

    @Before
    public void start() throws Exception {
        host = Host.start();
        until("LocaleSelectScreen");
    }

    @After
    public void stop() throws Exception {
        if (!host.ended()) {
            host.midlet.notifyDestroyed();
        }
    }

    protected Object state() throws Exception {
        return host.get(STATE, "current");
    }

    /** Waits until the current state is of the given class, and paints it without a fault. */
    protected void until(final String stateClass) throws Exception {
        Host.until(stateClass, () -> {
            Object s = state();
            return s != null && s.getClass().getSimpleName().equals(stateClass);
        });
        host.paint();
        assertEquals(stateClass, state().getClass().getSimpleName());
    }

    /** English, then the sound screen's first choice, then a key on the splash. */
    protected void toMainMenu() throws Exception {
        host.press(Host.FIRE);
        until("VolumeScreen");
        host.press(Host.SOFT_LEFT);
        until("SplashScreen");
        host.press(Host.FIRE);
        until("MainMenuScreen");
    }

    /** START from the main menu; past level 1 as if that level were saved: the level list's last row. */
    protected void play(int level) throws Exception {
        toMainMenu();
        if (level > 1) {
            host.set(STATE, "bestLevel", level);
            host.press(Host.FIRE);
            until("LevelSelect");
        }
        host.press(Host.FIRE);
        until("GameScreen");
        assertEquals(level, host.get(STATE, "level"));
    }

    protected Object map() throws Exception {
        return host.get(GAME, "level");
    }

    protected int tile(int col, int row) throws Exception {
        return ((int[][]) host.get(map(), "tiles"))[col][row];
    }

    /** The craft's cell and whether it moves. */
    protected String craft() throws Exception {
        int size = (Integer) host.get(STATE, "tileSize");
        int col = ((Integer) host.get(GAME, "playerX") - (Integer) host.get(GAME, "offsetX")) / size;
        int row = ((Integer) host.get(GAME, "playerY") - (Integer) host.get(GAME, "offsetY")) / size;
        return col + "," + row + ((Integer) host.get(GAME, "queuedDirection") == -1 ? "" : " moving");
    }

    /** Presses a key and waits until the craft rests on the given cell. */
    protected void slide(int key, String cell) throws Exception {
        host.press(key);
        Host.until("the craft rests on " + cell, () -> craft().equals(cell));
    }
}
