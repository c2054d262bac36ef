/*
 * Opens the manual from board cell 1 and checks its scrolling: 12 a step by DOWN, '8' or UP,
 * clamped at the maximum minus the minimum height. Leaving returns to cell 1 with the scroll
 * reset.
 */
package de.obrora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class ManualTest extends SoundMachineTest {
    @Test
    public void theManualScrollsAndGoesBackToTheSameCell() throws Exception {
        toBoard();
        host.press(Host.RIGHT, Host.SOFT_LEFT);
        until("ManualScene");
        Object pane = host.get(screen(), "list");
        host.press(Host.DOWN, '8');
        assertEquals(24, host.call(pane, "getScrollY"));
        host.press(Host.UP);
        assertEquals(12, host.call(pane, "getScrollY"));
        // A hundred steps are enough to reach the end, where scrolling must stop.
        for (int i = 0; i < 100; i++) {
            host.press(Host.DOWN);
        }
        int end = (Integer) host.call(pane, "getMaxHeight") - (Integer) host.call(pane, "getMinHeight");
        assertTrue(end > 24);
        assertEquals(end, host.call(pane, "getScrollY"));
        host.paint();
        host.press(Host.SOFT_RIGHT);
        until("IconMenuScreen");
        assertEquals(1, host.get(screen(), "selected"));
        assertEquals(0, host.call(pane, "getScrollY"));
    }
}
