/*
 * Checks that after the sound screen the title splash is already done, and that any key, here '7',
 * opens the title screen with its four menu entries.
 */
package de.brironor;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class SplashTest extends DiceTest {
    @Test
    public void anyKeyOnTheTitleSplashOpensTheMainMenu() throws Exception {
        host.press(Host.FIRE);
        until("SoundScreen");
        host.press(Host.FIRE);
        until("SplashScreen");
        assertEquals(true, host.get(SCREEN, "splashDone"));
        host.press('7');
        until("TitleScreen");
        assertEquals(4, ((Vector<?>) host.get(host.get(screen(), "menuList"), "items")).size());
    }
}
