package de.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class ExitTest extends MazeTest {
    @Test
    public void exitEndsTheMidletOnceTheMenuHasBeenShownForASecond() throws Exception {
        toMainMenu();
        Object menu = host.get(screen(), "menu");
        assertEquals(5, ((java.util.Vector<?>) host.get(menu, "items")).size());
        long shown = (Long) host.get(STATE, "lastFrameTime");
        host.press(Host.SOFT_RIGHT);
        if (System.currentTimeMillis() - shown < 1000) {
            assertEquals("MainMenuScreen", screen().getClass().getSimpleName());
        }
        Thread.sleep(1100);
        host.press(Host.SOFT_RIGHT);
        Host.until("the host's launcher returns", host::ended);
    }
}
