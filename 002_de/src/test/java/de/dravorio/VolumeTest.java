/*
 * Row 2 is preselected on the volume screen. UP, UP moves to row 0 and '5' chooses it, which sets
 * volume 0, turns sound off and opens the splash.
 */
package de.dravorio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class VolumeTest extends PuzzleTest {
    private static final String SOUND = "de.dravorio.SoundManager";

    @Test
    public void theChosenRowSetsTheVolumeAndZeroTurnsSoundOff() throws Exception {
        host.press(Host.FIRE);
        until("VolumeScreen");
        assertEquals(true, host.call(SOUND, "isVolumeSupported"));
        assertEquals(2, host.get(host.get(screen(), "menu"), "selected"));
        host.press(Host.UP, Host.UP, '5');
        until("SplashScreen");
        assertEquals(0, host.get(SOUND, "volume"));
        assertEquals(false, host.get(SOUND, "enabled"));
    }
}
