/*
 * Handles the MIDlet lifecycle. The constructor stores the Display, the MIDlet itself and a
 * GameCanvas created by reflection in ScreenManager's static fields. startApp shows the canvas and
 * starts one worker thread. run sets the theme colours and fonts, shows the splash screen, then
 * calls ScreenManager.update and SoundPlayer.update in a loop until running is cleared. shutdown
 * clears the flag, waits for that thread and reports destruction.
 */
package de.fendevia.state;

import de.fendevia.SplashScreen;
import de.fendevia.UiConstants;
import de.fendevia.Theme;
import de.fendevia.ScreenManager;
import de.fendevia.ButtonColors;
import de.fendevia.TransitionScreen;
import de.fendevia.SoundPlayer;
import de.fendevia.ScreenHolder;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class StateMIDlet extends MIDlet implements Runnable {

    /**
     * volatile so the worker loop sees the false written by shutdown from another thread.
     */
    private volatile boolean running;
    public Thread thread;

    public void run() {
        Theme.accentColor = 0xCCFF00;
        Theme.highlightColor = 0x003300;
        Theme.lightColor = 0xFFFFFF;
        Theme.shadowColor = 0x666666;
        ButtonColors.focusColor = 0xE11700;
        ButtonColors.idleColor = 0xB41300;

        // Canvases 160 pixels tall or less get the small bold title font. These fonts come from
        // the GameCanvas constructor.
        Theme.titleFont = (ScreenManager.canvas.getHeight() <= 160) ? UiConstants.fontSmallBold : UiConstants.fontLargeBold;
        ScreenManager.footerY = ScreenManager.canvas.getHeight() - UiConstants.fontSmallBold.getHeight() + 2;

        ScreenManager.setScreen(new TransitionScreen(new ScreenHolder(new SplashScreen())));

        while (this.running) {
            ScreenManager.update();
            SoundPlayer.update();
            // The loop only yields while the canvas is visible, but sleeps 100 ms per pass while
            // it is hidden.
            if (ScreenManager.canvas.isShown()) {
                Thread.yield();
            } else {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                }
            }
        }
        // Runs on the worker thread after the loop ends, so shutdown's join also waits for the
        // players to close.
        SoundPlayer.releaseAll();
    }

    public StateMIDlet() {
        this.running = false;
        ScreenManager.display = Display.getDisplay(this);
        ScreenManager.midlet = this;
        try {
            // The canvas class is loaded by name; its constructor sets the fonts and keys that
            // run() relies on.
            ScreenManager.canvas = (Canvas) Class.forName("de.fendevia.GameCanvas").newInstance();
        } catch (Exception e) {
        }
    }

    public void startApp() throws MIDletStateChangeException {
        ScreenManager.display.setCurrent(ScreenManager.canvas);
        // startApp can be called again after a pause; the flag keeps a second loop thread from
        // starting.
        if (!running) {
            this.running = true;
            this.thread = new Thread(this);
            this.thread.start();
        }
    }
    public void destroyApp(boolean unconditional) throws MIDletStateChangeException{
        this.shutdown();
    }
    public final void shutdown() {
        this.running = false;
        try {
            this.thread.join();
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }
        this.notifyDestroyed();
    }
    public void pauseApp() {
        // Pausing only queues a sound stop; the worker thread keeps looping.
        SoundPlayer.stop();
    }
}
