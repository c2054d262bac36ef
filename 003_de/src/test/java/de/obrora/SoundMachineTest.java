package de.obrora;

import de.fendevia.testkit.GameTest;
import de.fendevia.testkit.Host;

/** Starts the sound machine in the host and walks it to the screen a job needs. */
public abstract class SoundMachineTest extends GameTest {
    protected SoundMachineTest() {
        // Reads the current screen from Scene.current and starts on LanguageScreen.
        super("de.obrora.Scene", "current", "LanguageScreen");
    }

    /** English, 100 %, then a key on the finished splash. */
    protected void toBoard() throws Exception {
        host.press(Host.FIRE);
        until("VolumeScreen");
        host.press(Host.FIRE);
        until("SplashScene");
        final Object splash = screen();
        // A key before footerImage is loaded is ignored, so the test waits for it.
        Host.until("the splash has loaded", () -> host.get(splash, "footerImage") != null);
        host.press(Host.FIRE);
        until("IconMenuScreen");
    }
}
