/*
 * Checks the query after a throw. FIRE returns to a dice screen waiting for a new throw. The right
 * soft key first shows the dice, and one more FIRE asks for a throw.
 */
package de.brironor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class QueryTest extends DiceTest {
    /**
     * The query ignores keys for a second, like the main menu, so it must be unlocked before any
     * key press.
     */
    private void query() throws Exception {
        throwDice();
        host.press(Host.FIRE);
        until("QueryScreen");
        unlocked();
    }

    @Test
    public void yesAsksForANewThrowAndNoShowsTheDiceFirst() throws Exception {
        toDice();
        query();
        host.press(Host.FIRE);
        until("DiceScreen");
        assertEquals(0, host.get("de.brironor.DiceScreen", "state"));
        query();
        host.press(Host.SOFT_RIGHT);
        until("DiceScreen");
        // State 2 goes with the dice shown, so one more FIRE is needed to get back to state 0.
        assertEquals(2, host.get("de.brironor.DiceScreen", "state"));
        assertEquals(true, host.get(host.get(SCREEN, "diceCup"), "shown"));
        host.press(Host.FIRE);
        until("DiceScreen");
        assertEquals(0, host.get("de.brironor.DiceScreen", "state"));
        assertEquals("Throw!", host.get(SCREEN, "buffer").toString());
    }
}
