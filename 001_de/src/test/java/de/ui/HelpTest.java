/*
 * Walks through the help screen. A down press starts the craft sprite's animation, and the 8 key
 * steps through pages 3 to 9. On the last page, down and up scroll the content panel, and up at
 * the top turns back to the previous page.
 */
package de.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class HelpTest extends MazeTest {
    private int page() throws Exception {
        return (Integer) host.get(screen(), "helpPage");
    }

    private int scrolled() throws Exception {
        return (Integer) host.get(host.get(screen(), "content"), "scrollY");
    }

    @Test
    public void downTurnsThePagesAndScrollsTheLastOne() throws Exception {
        toMainMenu();
        choose(3);
        until("HelpScreen");
        host.press(Host.DOWN);
        Object craft = host.get(screen(), "craftSprite");
        Host.until("the craft turns", () -> (Integer) host.call(craft, "getFrame") != 0);
        // Each page is painted once after it is reached.
        for (int page = 3; page <= 9; page++) {
            host.press('8');
            assertEquals(page, page());
            host.paint();
        }
        // The last page is a line and more taller than the view: it scrolls a line a key, and past its end
        // nothing follows.
        host.press(Host.DOWN);
        // 12 is ScrollPanel's default scrollStep, so one press scrolls one step.
        assertEquals(12, scrolled());
        host.press(Host.DOWN, Host.DOWN);
        // Down at the end of the last page does not go on to another page.
        assertEquals(9, page());
        host.press(Host.UP, Host.UP);
        // Two ups bring the scroll back to 0, as setScroll keeps it at 0 or more.
        assertEquals(0, scrolled());
        host.press(Host.UP);
        // With the scroll already at 0, up turns back to page 8.
        assertEquals(8, page());
        host.press(Host.SOFT_RIGHT);
        until("MainMenuScreen");
    }
}
