package de.dravorio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class HighscoreTest extends PuzzleTest {
    private Object shown(int row, int column) throws Exception {
        return ((String[][]) host.get(screen(), "rows"))[row][column];
    }

    @Test
    public void tablesSwitchAroundAndDeleteClearsAfterConfirming() throws Exception {
        toMenu();
        Object entry = host.type("de.dravorio.GridCell").getConstructor(int.class, String.class, int.class).newInstance(5000, "ANN", 0);
        host.call("de.dravorio.HighscoreTable2", "notifyListener", entry);
        host.press(Host.DOWN, Host.DOWN, Host.FIRE);
        until("HighscoreScreen");
        assertEquals("ANN", shown(0, 1));
        assertEquals("5000", shown(0, 2));
        assertEquals(" - - -", shown(9, 1));
        assertEquals("Delete", host.get(screen(), "leftLabel"));
        host.press(Host.RIGHT);
        assertEquals(1, host.get(screen(), "selectedTable"));
        assertEquals(null, host.get(screen(), "leftLabel"));
        host.press(Host.SOFT_LEFT);
        assertEquals(false, host.get(screen(), "confirmingDelete"));
        host.press(Host.LEFT, '4');
        assertEquals(2, host.get(screen(), "selectedTable"));
        host.press('6');
        host.press(Host.SOFT_LEFT);
        assertEquals("Yes", host.get(screen(), "rightLabel"));
        host.paint();
        host.press(Host.SOFT_RIGHT);
        until("MainMenuScreen");
        assertEquals(true, host.call(host.call("de.dravorio.HighscoreTable2", "getEntry", 0), "isEmpty"));
    }
}
