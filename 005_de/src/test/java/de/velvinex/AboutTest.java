/*
 * Opens the about screen with UP then FIRE from the main menu. It checks that the first three of
 * its four list entries are the name, the version and the translated text, then leaves with the
 * right soft key.
 */
package de.velvinex;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class AboutTest extends FallingBlocksTest {
    @Test
    public void aboutShowsTheNameAndVersionFromTheDescriptor() throws Exception {
        toMenu();
        host.press(Host.UP, Host.FIRE);
        until("AboutScreen");
        // Reads the private menu list and its items through the host's reflection.
        Vector<?> items = (Vector<?>) host.get(host.get(screen(), "menu"), "items");
        assertEquals(4, items.size());
        assertEquals("Falling Blocks", host.get(items.elementAt(0), "displayText"));
        assertEquals("v. 1.0.0", host.get(items.elementAt(1), "displayText"));
        assertEquals(translate("about-text"), host.get(items.elementAt(2), "displayText"));
        host.press(Host.SOFT_RIGHT);
        until("MainMenuScreen");
    }
}
