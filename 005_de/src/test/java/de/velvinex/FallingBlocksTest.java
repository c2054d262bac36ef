package de.velvinex;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import de.fendevia.testkit.GameTest;
import de.fendevia.testkit.Host;

/** Starts the falling-block game in the host (a first run) and walks it to the screen a job needs. */
public abstract class FallingBlocksTest extends GameTest {
    protected static final String SCREENS = "de.velvinex.ScreenManager";

    protected FallingBlocksTest() {
        // A first run starts on LanguageScreen.
        super(SCREENS, "currentScreen", "LanguageScreen");
    }

    protected String translate(String key) throws Exception {
        return (String) host.call("de.velvinex.Localization", "translate", key);
    }

    /** Paints the screen, as the host does on each repaint, until the condition holds. */
    protected void painting(String what, Callable<Boolean> condition) throws Exception {
        Host.until(what, () -> {
            // Some progress happens only while painting, so each poll paints first.
            host.paint();
            return condition.call();
        });
    }

    /** The first language and sound entry, then a key on the finished splash. */
    protected void toMenu() throws Exception {
        // FIRE takes the first language, then the first sound entry.
        host.press(Host.FIRE);
        until("SoundOptionScreen");
        host.press(Host.FIRE);
        toSplashEnd();
        host.press(Host.FIRE);
        until("MainMenuScreen");
    }

    protected void toSplashEnd() throws Exception {
        until("SplashScreen");
        final Object splash = screen();
        // The splash has loaded once its loadingBar field is null.
        Host.until("the splash has loaded", () -> host.get(splash, "loadingBar") == null);
    }

    /** START, then FIRE on the level's goal: the game runs. */
    protected Object toGame() throws Exception {
        toMenu();
        host.press(Host.FIRE);
        until("GameScreen");
        Object game = screen();
        // State 1 shows the goal; FIRE switches to 2, the running game.
        assertEquals(1, host.get(game, "state"));
        host.press(Host.FIRE);
        assertEquals(2, host.get(game, "state"));
        return game;
    }
}
