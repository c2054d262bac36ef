/*
 * Checks that holding FIRE keeps the shake screen up, even after a second. Releasing throws the
 * dice: "Pass it on!" and the Hide label appear while they still move, and then they come to rest.
 */
package de.brironor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class ThrowTest extends DiceTest {
    @Test
    public void holdingShakesAndReleasingThrowsTheDiceUntilTheyRest() throws Exception {
        toDice();
        host.down(Host.FIRE);
        until("ShakeScreen");
        // A full second of holding must not leave the shake screen.
        Thread.sleep(1000);
        until("ShakeScreen");
        host.up(Host.FIRE);
        until("DiceScreen");
        assertEquals("Pass it on!", host.get(SCREEN, "buffer").toString());
        assertEquals("Hide", host.get(screen(), "leftLabel"));
        Object cup = host.get(SCREEN, "diceCup");
        // Checked straight after the release, while the dice are still moving.
        assertFalse(atRest(cup));
        Host.until("the dice rest", () -> atRest(cup));
    }
}
