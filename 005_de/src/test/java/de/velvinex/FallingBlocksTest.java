package de.velvinex;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;

import de.fendevia.testkit.Host;

/** Starts the falling-block game in the host (a first run) and walks it to the screen a job needs. */
public abstract class FallingBlocksTest {
    protected static final String SCREENS = "de.velvinex.ScreenManager";
    protected Host host;

    @Before
    public void start() throws Exception {
        host = Host.start();
        until("LanguageScreen");
    }

    @After
    public void stop() throws Exception {
        if (!host.ended()) {
            host.midlet.notifyDestroyed();
        }
    }

    protected Object screen() throws Exception {
        return host.get(SCREENS, "currentScreen");
    }

    protected String translate(String key) throws Exception {
        return (String) host.call("de.velvinex.Localization", "translate", key);
    }

    /** Waits until the current screen is of the given class, and paints it without a fault. */
    protected void until(final String screenClass) throws Exception {
        Host.until(screenClass, () -> {
            Object s = screen();
            return s != null && s.getClass().getSimpleName().equals(screenClass);
        });
        host.paint();
        assertEquals(screenClass, screen().getClass().getSimpleName());
    }

    /** Paints the screen, as the host does on each repaint, until the condition holds. */
    protected void painting(String what, Callable<Boolean> condition) throws Exception {
        Host.until(what, () -> {
            host.paint();
            return condition.call();
        });
    }

    /** The first language and sound entry, then a key on the finished splash. */
    protected void toMenu() throws Exception {
        host.press(Host.FIRE);
        until("SoundOptionScreen");
        host.press(Host.FIRE);
        toSplashEnd();
        host.press(Host.FIRE);
        until("MainMenuScreen2");
    }

    protected void toSplashEnd() throws Exception {
        until("SplashScreen");
        final Object splash = screen();
        Host.until("the splash has loaded", () -> host.get(splash, "loadingBar") == null);
    }

    /** START, then FIRE on the level's goal: the game runs. */
    protected Object toGame() throws Exception {
        toMenu();
        host.press(Host.FIRE);
        until("GameScreen");
        Object game = screen();
        assertEquals(1, host.get(game, "state"));
        host.press(Host.FIRE);
        assertEquals(2, host.get(game, "state"));
        return game;
    }
}
