package de.fendevia.testkit;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;

/**
 * A job test: the module's MIDlet starts in the host before each test, up to its first screen, and
 * ends after it. The current screen is read from the static field of the game that holds it.
 */
public abstract class GameTest {
    private final String holder, field, first;
    public Host host;

    protected GameTest(String holder, String field, String first) {
        this.holder = holder;
        this.field = field;
        this.first = first;
    }

    @Before
    public void start() throws Exception {
        host = Host.start();
        // Every test begins with the first screen already current and painted once.
        until(first);
    }

    @After
    public void stop() throws Exception {
        // A test whose keys ended the MIDlet leaves nothing to destroy.
        if (!host.ended()) {
            host.midlet.notifyDestroyed();
        }
    }

    protected Object screen() throws Exception {
        return host.get(holder, field);
    }

    /** Waits until the current screen is of the given class, and paints it without a fault. */
    protected void until(final String screenClass) throws Exception {
        Host.until(screenClass, () -> {
            Object s = screen();
            return s != null && s.getClass().getSimpleName().equals(screenClass);
        });
        // A screen that throws while painting fails the test here rather than later.
        host.paint();
        assertEquals(screenClass, screen().getClass().getSimpleName());
    }
}
