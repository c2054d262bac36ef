/*
 * Passes the sound prompt and the splash, then checks what the splash loaded and that menu keys
 * move the selection one entry per press.
 */
package de.velvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class SplashTest extends FallingBlocksTest {
    @Test
    public void theSplashLoadsEveryScreenAndAKeyThenOpensTheMenuWhereOnePressIsOneStep() throws Exception {
        host.press(Host.FIRE);
        until("SoundOptionScreen");
        host.press(Host.FIRE);
        until("SplashScreen");
        // A key pressed while loading leaves the splash in place.
        host.press(Host.FIRE);
        assertEquals("SplashScreen", screen().getClass().getSimpleName());
        toSplashEnd();
        // After loading, stage is 9 and each of the seven screens is found by its id.
        assertEquals(9, host.get(screen(), "stage"));
        assertNotNull(host.get(SCREENS, "titleImage"));
        for (String id : new String[] {"menu", "game", "highscore", "player", "options", "manual", "info"}) {
            assertNotNull(id, host.call(SCREENS, "findScreen", id));
        }
        // Any key, here '7', then opens the main menu.
        host.press('7');
        until("MainMenuScreen");
        Object menu = host.get(screen(), "menu");
        host.press(Host.DOWN);
        assertEquals(1, host.call(menu, "getSelected"));
        // The selection returns to 1 only if '8' moved it down one entry and UP moved it back.
        host.press('8', Host.UP);
        assertEquals(1, host.call(menu, "getSelected"));
    }
}
