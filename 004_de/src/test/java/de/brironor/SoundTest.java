/*
 * Checks that the sound screen's slider starts at step 2 and that one step UP sets the player's
 * volume to 25 with sound still on.
 */
package de.brironor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class SoundTest extends DiceTest {
    private static final String PLAYER = "de.brironor.SoundPlayer";

    @Test
    public void theSliderStartsAtHalfAndTheChosenStepSetsTheVolume() throws Exception {
        host.press(Host.FIRE);
        until("SoundScreen");
        assertEquals(2, host.call(host.get(screen(), "slider"), "getSelected"));
        host.press(Host.UP, Host.FIRE);
        until("SplashScreen");
        assertEquals(25, host.get(PLAYER, "volume"));
        assertEquals(true, host.get(PLAYER, "enabled"));
    }
}
