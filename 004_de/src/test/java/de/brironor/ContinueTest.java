/*
 * Checks that leaving a round for the main menu and picking its first entry resumes the same dice
 * screen instance, with the thrown faces unchanged.
 */
package de.brironor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class ContinueTest extends DiceTest {
    @Test
    public void menuDuringARoundAndContinueReturnToTheSameThrow() throws Exception {
        toDice();
        Object dice = screen();
        Object cup = throwDice();
        // Cloned, so the later comparison does not pass merely because the cup changed the same
        // array in place.
        int[] faces = ((int[]) host.get(cup, "faceIndex")).clone();
        host.press(Host.SOFT_RIGHT);
        until("TitleScreen");
        // The main menu ignores keys for a second, so a FIRE before the unlock would be lost.
        unlocked();
        host.press(Host.FIRE);
        until("DiceScreen");
        assertSame(dice, screen());
        // In the other tests, state 0 goes with the "Throw!" prompt; here it must stay 1.
        assertEquals(1, host.get("de.brironor.DiceScreen", "state"));
        assertArrayEquals(faces, (int[]) host.get(cup, "faceIndex"));
    }
}
