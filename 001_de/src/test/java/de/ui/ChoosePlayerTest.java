/*
 * A name written straight into the Players store, in the format PlayerStore reads, shows up on the
 * player list after a game over. Picking it puts the 100-point level-1 score under that name and
 * makes it the current player.
 */
package de.ui;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class ChoosePlayerTest extends MazeTest {
    @Test
    public void aStoredPlayerNamesTheScoreOfAGameOver() throws Exception {
        ByteArrayOutputStream name = new ByteArrayOutputStream();
        // writeUTF produces the same record format that PlayerStore decodes with readUTF.
        new DataOutputStream(name).writeUTF("ZOE");
        RecordStore.openRecordStore("Players", true).addRecord(name.toByteArray(), 0, name.size());
        // The last life's restart keeps the bonus taken in that life.
        play(1);
        // Two restarts take lives from 3 to 1. The bonus then gives 100 points, and the third
        // restart ends the game with that score kept.
        menu(1);
        menu(1);
        slide(Host.DOWN, "1,3");
        slide(Host.RIGHT, "5,3");
        menu(1);
        assertEquals(host.get(GAME, "STATE_GAME_OVER"), host.get(GAME, "gameState"));
        host.press(Host.FIRE);
        until("PlayerMenuScreen");
        // The list is opened, left with the right soft key, and opened again before a name is
        // picked.
        host.press(Host.DOWN, Host.FIRE);
        until("PlayerListScreen");
        host.press(Host.SOFT_RIGHT);
        until("PlayerMenuScreen");
        host.press(Host.FIRE);
        until("PlayerListScreen");
        // Fire on the list picks the first name, ZOE.
        host.press(Host.FIRE);
        until("HighscoreScreen");
        assertEquals("[1, 100, ZOE, 1]", shown(0));
        assertEquals("ZOE", host.call("de.ui.PlayerStore", "getCurrentPlayer"));
    }
}
