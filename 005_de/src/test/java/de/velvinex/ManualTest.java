/*
 * Opens the manual as the fourth menu entry. It checks that the first paragraph is the translated
 * manual-1 text at offset 0, then uses three DOWN presses and the '8' key until the offset is
 * positive.
 */
package de.velvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class ManualTest extends FallingBlocksTest {
    @Test
    public void theManualShowsItsTextAndScrolls() throws Exception {
        toMenu();
        host.press(Host.DOWN, Host.DOWN, Host.DOWN, Host.FIRE);
        until("ManualScreen");
        Object menu = host.get(screen(), "menu");
        Object first = ((java.util.Vector<?>) host.get(menu, "items")).elementAt(0);
        assertEquals(translate("manual-1"), host.get(first, "displayText"));
        assertTrue(((String) host.get(first, "displayText")).startsWith("Blocks fall"));
        assertEquals(0, host.call(menu, "getOffsetY"));
        host.press(Host.DOWN, Host.DOWN, Host.DOWN, '8');
        assertTrue((Integer) host.call(menu, "getOffsetY") > 0);
        // A paint after scrolling, as the host would do, before leaving with the right soft key.
        host.paint();
        host.press(Host.SOFT_RIGHT);
        until("MainMenuScreen");
    }
}
