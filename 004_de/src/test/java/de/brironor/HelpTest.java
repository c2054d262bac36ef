/*
 * Opens help as the third menu entry and checks that DOWN and '8' each scroll the text one
 * 12-pixel step and UP one step back. Back then returns to the title screen.
 */
package de.brironor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class HelpTest extends DiceTest {
    @Test
    public void theHelpTextScrollsInStepsAndBackLeads() throws Exception {
        toMenu();
        host.press(Host.DOWN, Host.DOWN, Host.FIRE);
        until("HelpScreen");
        Object text = host.get(screen(), "helpText");
        host.press(Host.DOWN, '8');
        assertEquals(24, host.call(text, "getScrollY"));
        host.press(Host.UP);
        assertEquals(12, host.call(text, "getScrollY"));
        // Paints once while the text is scrolled, so drawing at an offset runs in the test.
        host.paint();
        host.press(Host.SOFT_RIGHT);
        until("TitleScreen");
    }
}
