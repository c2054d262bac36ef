/*
 * Drives the volume screen that opens first and checks the audio manager afterwards, then builds a
 * sound player directly. With volume control, the screen shows a five-row menu. Without it there
 * is no menu, and the right softkey silences the sound.
 */
package de.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class SoundTest extends MazeTest {
    private static final String AUDIO = "de.fenridex.AudioManager";

    @Test
    public void theZeroRowSilencesTheSoundAndLeadsToTheSplash() throws Exception {
        host.press(Host.FIRE);
        until("VolumeScreen");
        Object menu = host.get(screen(), "menu");
        assertEquals(5, ((java.util.Vector<?>) host.get(menu, "items")).size());
        // The cursor starts on row 2; UP and then the digit 2, which maps to UP_ALT, take it to
        // row 0.
        assertEquals(2, host.call(menu, "getCursor"));
        host.press(Host.UP, '2');
        assertEquals(0, host.call(menu, "getCursor"));
        host.press(Host.FIRE);
        until("SplashScreen");
        // Choosing row 0 disables audio, sets the volume to 0 and leaves the theme unplayed.
        assertFalse((Boolean) host.get(AUDIO, "enabled"));
        assertEquals(0, host.call(AUDIO, "getVolume"));
        assertFalse((Boolean) host.call(AUDIO, "isPlaying", "/theme.mid"));
    }

    @Test
    public void withoutVolumeControlTheScreenAsksAndNoSilencesTheSound() throws Exception {
        host.set(AUDIO, "volumeControlAvailable", false);
        host.press(Host.FIRE);
        until("VolumeScreen");
        assertNull(host.get(screen(), "menu"));
        host.call(screen(), "handleRepeat", Host.FIRE);
        host.press(Host.SOFT_RIGHT);
        until("SplashScreen");
        assertFalse((Boolean) host.get(AUDIO, "enabled"));
    }

    /** The host makes no AMR players. */
    @Test
    public void aSoundWhosePlayerCannotBeMadeStopsAndLeavesTheList() throws Exception {
        Object player = host.type("de.ui.SoundPlayer").getConstructor(String.class, int.class).newInstance("/theme.amr", 1);
        host.call(player, "play");
        // isPlaying turns false once play has given up on this file.
        Host.until("the sound has stopped", () -> !(Boolean) host.call(AUDIO, "isPlaying", "/theme.amr"));
    }
}
