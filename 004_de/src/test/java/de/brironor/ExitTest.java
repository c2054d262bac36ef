/*
 * Checks that the right soft key in the main menu ends the program, waiting until the host reports
 * it has ended.
 */
package de.brironor;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class ExitTest extends DiceTest {
    @Test
    public void exitInTheMainMenuEndsTheMidlet() throws Exception {
        toMenu();
        host.press(Host.SOFT_RIGHT);
        Host.until("the host's launcher returns", host::ended);
    }
}
