/*
 * Opens the about screen from the main menu and checks that its text begins with the name,
 * version, rights line and web address, then that the right softkey returns to the main menu.
 */
package de.dravorio;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class AboutTest extends PuzzleTest {
    @Test
    public void aboutShowsTheManifestsNameAndVersion() throws Exception {
        toMenu();
        host.press(Host.UP, Host.FIRE);
        until("AboutScreen");
        String about = texts(host.get(screen(), "scrollPane"));
        assertTrue(about, about.startsWith("Slide Puzzle\nv. 1.0.0\nAll rights reserved.\nwww.example.org\n"));
        host.press(Host.SOFT_RIGHT);
        until("MainMenuScreen");
    }
}
