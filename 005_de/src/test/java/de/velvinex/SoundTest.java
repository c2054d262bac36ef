/*
 * Walks the volume menu, first at start and then from the options, checking the volume each way
 * out leaves behind.
 */
package de.velvinex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class SoundTest extends FallingBlocksTest {
    private static final String SOUND = "de.velvinex.SoundManager";

    @Test
    public void theChosenVolumeLeadsOnToTheSplashAndFromTheOptionsBackThere() throws Exception {
        host.press(Host.FIRE);
        until("SoundOptionScreen");
        assertEquals(true, host.call(SOUND, "supportsVolume"));
        // UP then FIRE at start picks the entry that sets volume 25.
        host.press(Host.UP, Host.FIRE);
        toSplashEnd();
        assertEquals(25, host.call(SOUND, "getVolume"));
        host.press(Host.FIRE);
        until("MainMenuScreen");
        host.press(Host.DOWN, Host.DOWN, Host.FIRE);
        until("OptionsScreen");
        host.press(Host.FIRE);
        until("SoundOptionScreen");
        // Reopened, the menu shows entry 1 selected, which matches the stored 25.
        assertEquals(1, host.call(host.get(screen(), "menu"), "getSelected"));
        assertEquals("Back", host.get(SCREENS, "rightLabel"));
        // Three steps down from entry 1 pick 100 and return to the options.
        host.press(Host.DOWN, Host.DOWN, Host.DOWN, Host.FIRE);
        until("OptionsScreen");
        assertEquals(100, host.call(SOUND, "getVolume"));
        host.press(Host.FIRE);
        until("SoundOptionScreen");
        // SOFT_RIGHT, labelled Back, leaves without applying the moved selection, so the volume
        // stays 100.
        host.press(Host.UP, Host.SOFT_RIGHT);
        until("OptionsScreen");
        assertEquals(100, host.call(SOUND, "getVolume"));
    }
}
