/*
 * Checks that a key on the splash is ignored until it has loaded, and that any key opens the icon
 * menu after that. Here the key is '7'.
 */
package de.obrora;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class SplashTest extends SoundMachineTest {
    @Test
    public void aKeyOpensTheBoardOnlyOnceLoadingIsDone() throws Exception {
        host.press(Host.FIRE);
        until("VolumeScreen");
        host.press(Host.FIRE);
        until("SplashScene");
        host.press(Host.FIRE);
        // A key pressed before footerImage is set must leave the splash in place.
        assertEquals("SplashScene", screen().getClass().getSimpleName());
        final Object splash = screen();
        Host.until("the splash has loaded", () -> host.get(splash, "footerImage") != null);
        host.press('7');
        until("IconMenuScreen");
    }
}
