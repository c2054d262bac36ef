/*
 * Checks two things about the MIDlet's lifecycle. The right soft key on the main menu ends the
 * application only after the menu has been shown for at least a second. Pausing and restarting
 * again and again still leaves exactly one main loop thread running.
 */
package de.ui;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.microedition.lcdui.Display;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class ExitTest extends MazeTest {
    @Test
    public void exitEndsTheMidletOnceTheMenuHasBeenShownForASecond() throws Exception {
        toMainMenu();
        Object menu = host.get(screen(), "menu");
        // Five rows before any game is played; MazeTest.menu expects seven once a game is running.
        assertEquals(5, ((java.util.Vector<?>) host.get(menu, "items")).size());
        long shown = (Long) host.get(STATE, "lastFrameTime");
        host.press(Host.SOFT_RIGHT);
        // On a slow run the press can come after the second has passed, so staying on the menu is
        // checked only when the press surely fell inside it.
        if (System.currentTimeMillis() - shown < 1000) {
            assertEquals("MainMenuScreen", screen().getClass().getSimpleName());
        }
        // Waiting more than 1000 ms lets the second press end the MIDlet.
        Thread.sleep(1100);
        host.press(Host.SOFT_RIGHT);
        Host.until("the host's launcher returns", host::ended);
    }

    private static long loops() {
        // Counts the threads whose stack holds StateMIDlet.run, that is, the main loops running
        // right now.
        return Thread.getAllStackTraces().values().stream().filter(s -> Arrays.stream(s)
                .anyMatch(f -> f.getClassName().equals("de.fendevia.state.StateMIDlet") && f.getMethodName().equals("run"))).count();
    }

    @Test
    public void aPauseAndAQuickResumeLeaveOneMainLoop() throws Exception {
        // All five pause and start pairs run one after another inside a single callSerially task.
        Display.getDisplay(host.midlet).callSerially(() -> {
            try {
                for (int i = 0; i < 5; i++) {
                    host.call(host.midlet, "pauseApp");
                    host.call(host.midlet, "startApp");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        host.sync();
        // Any extra loops started by startApp must end, leaving exactly one.
        Host.until("one main loop runs", () -> loops() == 1);
    }
}
