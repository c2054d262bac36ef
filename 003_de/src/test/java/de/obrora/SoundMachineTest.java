package de.obrora;

import static org.junit.Assert.assertEquals;

import org.junit.Before;

import de.fendevia.testkit.Host;

/** Starts the sound machine in the host and walks it to the screen a job needs. */
public abstract class SoundMachineTest {
    protected Host host;

    @Before
    public void start() throws Exception {
        host = Host.start();
        until("LanguageScreen");
    }

    protected Object scene() throws Exception {
        return host.get("de.obrora.Scene", "current");
    }

    /** Waits until the current scene is of the given class, and paints it without a fault. */
    protected void until(final String sceneClass) throws Exception {
        Host.until(sceneClass, () -> {
            Object s = scene();
            return s != null && s.getClass().getSimpleName().equals(sceneClass);
        });
        host.paint();
        assertEquals(sceneClass, scene().getClass().getSimpleName());
    }

    /** English, 100 %, then a key on the finished splash. */
    protected void toBoard() throws Exception {
        host.press(Host.FIRE);
        until("VolumeScreen");
        host.press(Host.FIRE);
        until("SplashScene");
        final Object splash = scene();
        Host.until("the splash has loaded", () -> host.get(splash, "footerImage") != null);
        host.press(Host.FIRE);
        until("IconMenuScreen");
    }
}
