/*
 * Checks that the row chosen on the volume screen becomes the sound player's volume.
 */
package de.obrora;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class VolumeTest extends SoundMachineTest {
    @Test
    public void theChosenRowSetsTheSoundPlayersVolume() throws Exception {
        host.press(Host.FIRE);
        until("VolumeScreen");
        // UP moves one row off the preselected one and '5' picks it, which must give 75.
        host.press(Host.UP, '5');
        until("SplashScene");
        assertEquals(75, host.get("de.obrora.SoundPlayer", "volume"));
    }
}
