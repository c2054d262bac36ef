/*
 * Takes the midlet's loop thread first, then presses the right soft key on the main menu. It
 * checks that the launcher returns and that the thread ends within ten seconds.
 */
package de.velvinex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class ExitTest extends FallingBlocksTest {
    @Test
    public void exitEndsTheMidletAndItsLoop() throws Exception {
        toMenu();
        Thread loop = (Thread) host.get(host.midlet, "loopThread");
        host.press(Host.SOFT_RIGHT);
        Host.until("the host's launcher returns", host::ended);
        loop.join(10000);
        assertEquals(false, loop.isAlive());
    }
}
