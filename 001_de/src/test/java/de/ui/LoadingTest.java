/*
 * Checks that loading leaves everything ready by the first screen: the soft key font, the two
 * scroll arrows with directions 0 and 1, a ten-row high score table and volume control. It also
 * checks the locales "en" and "de", best level 1, the level loader, 16-pixel tiles and the layout
 * flag.
 */
package de.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class LoadingTest extends MazeTest {
    @Test
    public void loadingRunsEveryStepAndShowsTheLanguages() throws Exception {
        assertNotNull(host.call(STATE, "getFont", "softkey_main"));
        assertEquals(0, host.get(host.get(STATE, "topArrow"), "direction"));
        assertEquals(1, host.get(host.get(STATE, "bottomArrow"), "direction"));
        assertEquals(10, host.call("de.fenridex.HighScores", "size"));
        assertTrue((Boolean) host.call("de.fenridex.AudioManager", "isVolumeControlAvailable"));
        assertEquals(Arrays.asList("en", "de"), host.get("de.ui.LocaleSelectScreen", "localeNames"));
        assertEquals(1, host.get(STATE, "bestLevel"));
        assertNotNull(host.get("de.ui.GameScreen", "levelLoader"));
        assertEquals(16, host.get(STATE, "tileSize"));
        assertTrue((Boolean) host.get(STATE, "layoutReady"));
        // The first screen, the locale list, has two rows, one for each of the languages listed
        // above.
        assertEquals(2, ((java.util.Vector<?>) host.get(host.get(screen(), "menu"), "items")).size());
    }
}
