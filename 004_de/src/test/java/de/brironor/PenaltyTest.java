/*
 * Checks the penalty chooser reached by START: it begins at penalty 0, UP wraps to the last one
 * (6), and DOWN and '8' both step forward. FIRE then opens the dice screen with the "Throw!"
 * prompt.
 */
package de.brironor;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class PenaltyTest extends DiceTest {
    /**
     * Checks both the stored index and the single wrapped line on screen.
     */
    private void shows(int penalty, String text) throws Exception {
        assertEquals(penalty, host.get(SCREEN, "penalty"));
        assertEquals(Arrays.asList(text), host.get(screen(), "wrappedLines"));
    }

    @Test
    public void startChoosesThePenaltyInACycleAndFireAsksForAThrow() throws Exception {
        toMenu();
        host.press(Host.FIRE);
        until("ChoosePenaltyScreen");
        shows(0, "Lose a life");
        host.press(Host.UP);
        shows(6, "Random penalty");
        // From 6, DOWN wraps to 0, and '8' and DOWN add two more steps, ending at 2.
        host.press(Host.DOWN, '8', Host.DOWN);
        shows(2, "Do ten push-ups");
        host.press(Host.FIRE);
        until("DiceScreen");
        assertEquals("Throw!", host.get(SCREEN, "buffer").toString());
        assertEquals(0, host.get("de.brironor.DiceScreen", "state"));
    }
}
