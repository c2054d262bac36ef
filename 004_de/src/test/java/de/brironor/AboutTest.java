/*
 * Opens the about screen as the fourth menu entry and checks that its rows show the name and the
 * version. It then checks that the right soft key returns to the title screen.
 */
package de.brironor;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class AboutTest extends DiceTest {
    @Test
    public void aboutShowsTheManifestsNameAndVersion() throws Exception {
        toMenu();
        host.press(Host.DOWN, Host.DOWN, Host.DOWN, Host.FIRE);
        until("AboutScreen");
        // Only rows 1 and 2 are checked, through their key field; the version carries the "v. "
        // prefix.
        Vector<?> rows = (Vector<?>) host.get(host.get(screen(), "content"), "items");
        assertEquals("Dice", host.get(rows.get(1), "key"));
        assertEquals("v. 1.0.0", host.get(rows.get(2), "key"));
        host.press(Host.SOFT_RIGHT);
        until("TitleScreen");
    }
}
