package de.fendevia.state;

import de.obrora.Frame;
import de.obrora.Handset;
import de.obrora.Label;
import de.obrora.LanguageScreen;
import de.obrora.Scene;
import de.obrora.SoundPlayer;
import de.obrora.SplashScene;
import de.obrora.VolumeScreen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Base class for MIDlets which uses the state machine concept.
 * It creates a main loop and instantiates the first scene.
 */

public class StateMIDlet extends MIDlet implements Runnable {

    public StateMIDlet() {
        Scene.display = Display.getDisplay(this);
        Scene.midlet = this;

        try {
            // The canvas class is loaded by name; if that fails, canvas stays null and startApp
            // and run will fail on it.
            Scene.canvas = (Canvas) Class.forName(
                    "de.obrora.GameCanvas").newInstance();
        } catch (Exception e) {
        }
    }

    /**
     * Starts the midlet. Can be called multiple times.
     * If it is already running, nothing happens.
     * If it was running but has been suspended it continues running.
     */
    public void startApp() throws MIDletStateChangeException {
        Scene.display.setCurrent(Scene.canvas);
        // Guards against a second main thread when startApp is called again after a pause.
        if (!running) {
            running = true;
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * Stops sound playback when the midlet is paused.
     */
    public void pauseApp() {
        SoundPlayer.stop();
    }

    /**
     * Stops execution of the midlet by ending the main loop
     * and waiting for its thread.
     */
    public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        stop();
    }

    private volatile boolean running = false;

    public final void stop() {

        // The loop in run reads this flag; when it sees false, it exits and frees the sound player
        // before the join returns.
        running = false;

        try {
            // Key handlers, such as the fatal error screen's, run on the event thread, not on the
            // main loop thread, so the join waits for the loop to end.
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        notifyDestroyed();
    }

    public Thread thread;

    /**
     * Main loop.
     */

    public void run() {
        // These colors and fonts must be set before the first scene is built, since the labels and
        // frames read the static values.
        Label.defaultEnabledTextColor = 0xCCFF00;
        Label.defaultEnabledOutlineColor = 0x3300;
        Label.defaultFocusedTextColor = 0xFFFFFF;
        Label.defaultFocusedOutlineColor = 0x666666;
        Frame.focusedBackgroundColor = 0xB41300;
        Frame.focusedBorderColor = 0xE11700;
        Label.defaultFont = Scene.canvas.getHeight() <= 160 ? Handset.smallBoldFont : Handset.largeBoldFont;
        Scene.hintY = Scene.canvas.getHeight() - Handset.smallBoldFont.getHeight();
        Scene.setScene(new LanguageScreen(new VolumeScreen(new SplashScene())));
        // It yields while the canvas is shown and sleeps 100 ms while it is hidden, so it uses
        // little CPU in the background.
        while (running) {
            Scene.repaintCurrent();
            SoundPlayer.refreshPlayback();
            if (Scene.canvas.isShown()) {
                Thread.yield();
            } else {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
            }
        }
        SoundPlayer.release();
    }
}
