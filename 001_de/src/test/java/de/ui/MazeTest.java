package de.ui;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;

import de.fendevia.testkit.Host;

/** Starts the maze game in the host and walks it to the screen a job needs. */
public abstract class MazeTest {
    protected static final String STATE = "de.ui.GameState";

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

    /**
     * Waits until the current state is of the given class, and paints it without a fault. Up to
     * three times the host's wait: loading probes the MIDI player, which is slow on a busy machine.
     */
    protected void until(final String stateClass) throws Exception {
        for (int i = 1; ; i++) {
            try {
                Host.until(stateClass, () -> {
                    Object s = state();
                    return s != null && s.getClass().getSimpleName().equals(stateClass);
                });
                break;
            } catch (AssertionError e) {
                if (i == 3) {
                    throw e;
                }
            }
        }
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
}
