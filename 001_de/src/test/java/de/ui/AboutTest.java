/*
 * Checks that the fifth main-menu row opens the about screen, whose scroll panel shows the game
 * name, the version and a description, and that the right soft key goes back to the main menu.
 */
package de.ui;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class AboutTest extends MazeTest {
    @Test
    public void aboutShowsTheManifestsNameAndVersion() throws Exception {
        toMainMenu();
        choose(4);
        until("AboutScreen");
        // Only children 1, 2 and 4 are checked; children 0 and 3 are left alone.
        Vector<?> texts = (Vector<?>) host.get(host.get(screen(), "content"), "children");
        assertEquals("Maze", host.get(texts.elementAt(1), "text"));
        assertEquals("v. 1.0.0", host.get(texts.elementAt(2), "text"));
        assertEquals("A maze game: steer the craft into every cross.", host.get(texts.elementAt(4), "text"));
        host.press(Host.SOFT_RIGHT);
        until("MainMenuScreen");
    }
}
