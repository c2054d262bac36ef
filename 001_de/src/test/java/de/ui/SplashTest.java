/*
 * Leaves the volume screen with the left softkey and checks the splash: image loaded, volume 50,
 * game started and theme playing. It then checks that the main menu follows no sooner than about
 * five seconds.
 */
package de.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class SplashTest extends MazeTest {
    @Test
    public void theSplashPlaysTheThemeAndOpensTheMainMenuAfterFiveSeconds() throws Exception {
        host.press(Host.FIRE);
        until("VolumeScreen");
        host.press(Host.SOFT_LEFT);
        until("SplashScreen");
        long shown = System.currentTimeMillis();
        assertNotNull(host.get(screen(), "splashImage"));
        assertEquals(50, host.call("de.fenridex.AudioManager", "getVolume"));
        assertTrue((Boolean) host.get(STATE, "started"));
        assertTrue((Boolean) host.call("de.fenridex.AudioManager", "isPlaying", "/theme.mid"));
        until("MainMenuScreen");
        // Timed from when the splash was seen, with 100 ms to spare.
        assertTrue(System.currentTimeMillis() - shown >= 4900);
    }
}
