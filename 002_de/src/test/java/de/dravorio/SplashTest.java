/*
 * Takes English and the volume screen's preselected choice, then checks that start-up has finished
 * and the splash images are loaded. Any key, here '7', then opens a six-entry main menu without
 * continue and with Exit on the right soft key.
 */
package de.dravorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Vector;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class SplashTest extends PuzzleTest {
    @Test
    public void aKeyOpensTheMainMenuWithoutContinue() throws Exception {
        host.press(Host.FIRE);
        until("VolumeScreen");
        host.press(Host.FIRE);
        until("SplashScreen");
        assertEquals(true, host.get("de.dravorio.Screen", "startupDone"));
        for (String image : new String[] {"splashImage", "menuBarImage", "copyrightImage"}) {
            assertNotNull(image, host.get(screen(), image));
        }
        host.press('7');
        until("MainMenuScreen");
        assertEquals(6, ((Vector<?>) host.get(host.get(screen(), "menu"), "items")).size());
        assertEquals("Exit", host.get(screen(), "rightLabel"));
    }
}
