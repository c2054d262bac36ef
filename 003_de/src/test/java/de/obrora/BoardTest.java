/*
 * Plays sounds from the board with digits and FIRE, moves the selection with the arrows and stops
 * with 0. It also changes the volume with STAR and POUND.
 */
package de.obrora;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class BoardTest extends SoundMachineTest {
    private static final String PLAYER = "de.obrora.SoundPlayer";

    /** The sound the player was last asked for, whether or not the host could start it. */
    private String requested() throws Exception {
        // A sound still waiting to start counts before the one playing, so a request is seen even
        // when the host cannot play it.
        Object pending = host.get(PLAYER, "pendingSound");
        return (String) (pending != null ? pending : host.get(PLAYER, "currentSound"));
    }

    private void sound(int key, String expected) throws Exception {
        Thread.sleep(350);
        // Presses the key after a 350 ms pause and polls until the player has been asked for the
        // given sound.
        host.press(key);
        Host.until("the player is asked for " + expected, () -> expected.equals(requested()));
    }

    @Test
    public void digitsAndFirePlayCellsArrowsMoveZeroStopsAndStarPoundSetTheVolume() throws Exception {
        toBoard();
        Object board = screen();
        // Digit 5 plays cell 4.
        sound('5', "/sound5.amr");
        assertEquals(4, host.get(board, "selected"));
        // Moves wrap at the board's edges: from 4, RIGHT, DOWN, DOWN end on 0, and UP, LEFT from 0
        // end on 7.
        host.press(Host.RIGHT, Host.DOWN, Host.DOWN);
        assertEquals(0, host.get(board, "selected"));
        host.press(Host.UP, Host.LEFT);
        assertEquals(7, host.get(board, "selected"));
        sound(Host.FIRE, "/sound8.amr");
        host.press('0');
        assertEquals(null, host.get(PLAYER, "pendingSound"));
        assertEquals(0, host.get(PLAYER, "loopCount"));
        // Four STAR presses leave the volume at 25, and POUND adds 25. Three more POUND presses
        // stop at 100, short of 50 + 75.
        host.press(Host.STAR, Host.STAR, Host.STAR, Host.STAR);
        assertEquals(25, host.get(PLAYER, "volume"));
        host.press(Host.POUND);
        assertEquals(50, host.get(PLAYER, "volume"));
        host.press(Host.POUND, Host.POUND, Host.POUND);
        assertEquals(100, host.get(PLAYER, "volume"));
        host.paint();
        assertEquals(board, screen());
    }
}
