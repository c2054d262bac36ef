/*
 * The right soft key on the board ends the midlet, and the test waits until the host reports it.
 */
package de.obrora;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class QuitTest extends SoundMachineTest {
    @Test
    public void quitEndsTheMidlet() throws Exception {
        toBoard();
        host.press(Host.SOFT_RIGHT);
        Host.until("the host's launcher returns", host::ended);
    }
}
