package de.fendevia.state;

import de.velvinex.OptionsStore;
import de.velvinex.LanguageScreen;
import de.velvinex.StarField;
import de.velvinex.Handset;
import de.velvinex.TextItem;
import de.velvinex.ScreenManager;
import de.velvinex.SoundManager;
import de.velvinex.SoundOptionScreen;
import de.velvinex.SplashScreen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class StateMIDlet extends MIDlet implements Runnable {

    private Thread loopThread;
    private boolean running = false;

    /**
     * Initialization. Sets default font and item colors, creates the
     * background, registers the screens, shows the first one and then runs
     * the main loop until the MIDlet is shut down.
     */
    public void run() {
        SoundManager.yieldCpu();
        TextItem.defaultFont = Handset.fontTitle;
        TextItem.defaultFocusedTextColor = 0x999999;
        TextItem.defaultSelectedTextColor = 0xffffff;
        TextItem.defaultSelectedOutlineColor = -1;
        ScreenManager.backdrop = new StarField(
                ScreenManager.canvas.getWidth(),
                ScreenManager.canvas.getHeight());
        ScreenManager.computeLayout();
        ScreenManager.registerScreen("splash", new SplashScreen());
        // The first constructor argument is the name of the screen registered just before this
        // one.
        ScreenManager firstScreen = new SoundOptionScreen("splash", "options");
        ScreenManager.registerScreen("sound", firstScreen);
        LanguageScreen languageScreen = new LanguageScreen("sound", "options");
        ScreenManager.registerScreen("language", languageScreen);
        // If the options could not be loaded, display the language menu first.
        LanguageScreen.firstRun = !OptionsStore.isLoaded();
        if (LanguageScreen.firstRun) {
            // When options are not loaded, the language screen is shown first instead of the sound
            // screen.
            firstScreen = languageScreen;
        }
        ScreenManager.setScreen(firstScreen);

        // Exits only when shutdown clears running; while the canvas is hidden the loop sleeps 100
        // ms per pass instead of yielding. Each pass holds the screens' lock, as painting and keys do.
        while (true) {
            synchronized (ScreenManager.class) {
                if (!running) {
                    break;
                }
                if (ScreenManager.active) {
                    ScreenManager.refreshCurrent();
                }
            }
            if (ScreenManager.canvas.isShown()) {
                Thread.yield();
            } else {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                }
            }
        }
    }

    public StateMIDlet() {
        super();
        ScreenManager.display = Display.getDisplay(this);

        ScreenManager.midlet = this;
        try {
            // The canvas class is loaded by name; if that fails the constructor returns and canvas
            // stays unset, so startApp has nothing to show.
            ScreenManager.canvas = (Canvas) Class.forName(
                    "de.velvinex.GameCanvas").newInstance();
        } catch (Exception e) {
            return;
        }
    }

    public void startApp() throws MIDletStateChangeException {
        ScreenManager.display.setCurrent(ScreenManager.canvas);
        // The running flag tells a first start apart from a resume, so only one loop thread is
        // ever created.
        if (!running) {
            running = true;
            loopThread = new Thread(this);
            loopThread.start();
        } else {
            ScreenManager.resumeGame();
        }
    }

    public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        shutdown();
    }

    /**
     * Tells the game loop to shut down under the screens' lock, which the loop holds for each
     * pass; the exit key calls this inside that lock, so it does not wait for the thread.
     */
    public final void shutdown() {
        synchronized (ScreenManager.class) {
            running = false;
            SoundManager.release();
            OptionsStore.save();
        }
        this.notifyDestroyed();
    }

    public void pauseApp() {
        ScreenManager.pauseGame();
    }
}
