/*
 * Forces a 1+2 on the dice screen and checks that it passes through the Meier screen to the
 * penalty chosen at the start. It then checks the return to a dice screen that asks for a fresh
 * throw.
 */
package de.brironor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class MeierTest extends DiceTest {
    /** A seed whose re-roll gives 1+2, found with a spare cup of the game's own class. */
    private long meierSeed() throws Exception {
        // A separate instance, so the seed search changes only its own rng and never the game's
        // cup.
        Object spare = host.type("de.brironor.DiceCup").getConstructor(int.class, int.class).newInstance(176, 192);
        // Tries seeds from 0 upward with no limit and returns the first whose single reroll totals
        // three.
        for (long seed = 0;; seed++) {
            host.set(host.get(spare, "rng"), "seed", seed);
            host.call(spare, "reroll");
            if ((Boolean) host.call(spare, "isTotalThree")) {
                return seed;
            }
        }
    }

    @Test
    public void aOneAndTwoSoundsTheSirenAndShowsTheChosenPenalty() throws Exception {
        toMenu();
        host.press(Host.FIRE);
        until("ChoosePenaltyScreen");
        // Three DOWNs pick the fourth penalty, whose text is "Tell a joke".
        host.press(Host.DOWN, Host.DOWN, Host.DOWN, Host.FIRE);
        until("DiceScreen");
        Object cup = throwDice();
        // The game's cup gets the found seed, so its next reroll repeats the spare cup's 1+2.
        host.set(host.get(cup, "rng"), "seed", meierSeed());
        // The key '0' triggers that reroll.
        host.press('0');
        until("MeierScreen");
        assertTrue((Boolean) host.call(cup, "isTotalThree"));
        until("PenaltyScreen");
        assertEquals(Arrays.asList("Tell a joke"), host.get(screen(), "wrappedLines"));
        host.press(Host.FIRE);
        until("DiceScreen");
        // After the penalty, the dice screen is back in state 0, waiting for a throw.
        assertEquals(0, host.get("de.brironor.DiceScreen", "state"));
    }
}
