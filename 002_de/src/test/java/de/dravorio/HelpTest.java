/*
 * Walks from the main menu to the help screen and checks the first and last lines gathered from
 * the scroll pane's text blocks. It then scrolls with DOWN and leaves with the right soft key.
 */
package de.dravorio;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class HelpTest extends PuzzleTest {
    @Test
    public void helpShowsTheTextsAndScrolls() throws Exception {
        toMenu();
        host.press(Host.DOWN, Host.DOWN, Host.DOWN, Host.DOWN, Host.FIRE);
        until("HelpScreen");
        Object pane = host.get(screen(), "scrollPane");
        String help = texts(pane);
        assertTrue(help, help.startsWith("Welcome to\nSlide Puzzle\nSlide the tiles"));
        assertTrue(help, help.endsWith("Have fun!\n"));
        host.press(Host.DOWN);
        // Polled rather than read once, because the offset only has to rise above zero at some
        // point after DOWN.
        Host.until("the text scrolls", () -> (Integer) host.get(pane, "scrollY") > 0);
        host.press(Host.SOFT_RIGHT);
        until("MainMenuScreen");
    }
}
