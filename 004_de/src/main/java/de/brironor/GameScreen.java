/*
 * Holds the static screen registry and the single active screen, and routes painting and key input
 * from the canvas to it. init registers named screens and shows a loading screen; setScreen
 * switches by calling onExit on the old screen and onEnter on the new one, and a null screen ends
 * the application. paintCurrent draws the active screen, its two pulsing soft key labels and an
 * optional overlay, then calls run on screens that are Runnable so they advance once per paint.
 * Drawing helpers and layout values are static so every screen shares the same canvas and metrics.
 */
package de.brironor;

import de.fendevia.state.StateMIDlet;

import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class GameScreen {

    public static StateMIDlet midlet;
    public static Display display;
    public static Canvas canvas;
    /**
     * Maps screen names to single shared instances, so a screen keeps its fields between visits.
     */
    private static Hashtable screens;
    /**
     * Only written under the class lock in setScreen; null means a switch is under way or onEnter
     * failed, and paintCurrent then shows the loading image.
     */
    private static GameScreen currentScreen;
    public static Image loadingImage;
    public static GameScreen resumeScreen;
    public static boolean gameStarted = false;
    public static boolean splashDone = false;
    public static boolean inputLocked = false;
    public static boolean overlayVisible = false;
    public Vector wrappedLines;
    public static Random random = new Random();
    public static StringBuffer buffer;
    public String leftLabel;
    public String rightLabel;
    public static Image backgroundImage;
    public static Image overlayImage;
    public static Image menuBar;
    public static Image upArrowImage;
    public static Image downArrowImage;
    public static long startTime = 0L;
    public static long enterTime = 0L;
    public static int mainMenuIndex = 0;
    public static int settingsMenuIndex = 0;
    public static int spacing;
    public static int textTop;
    public static int bottomBarHeight;
    public static int centerX;
    public static int marginY;
    public static int areaHeight;
    public static int heldKeys = 0;
    public static int penalty = 0;
    public static DiceCup diceCup;

    public static void init() {
        screens = new Hashtable();
        // A constructor that throws ends the registrations at that point; later names stay absent
        // and setScreenByName ignores them.
        try {
            screens.put("mainmenu", new TitleScreen());
            screens.put("settings", new OptionsScreen());
            screens.put("about", new AboutScreen());
            screens.put("help", new HelpScreen());
            screens.put("language", new LanguageScreen());
            screens.put("sound", new SoundScreen());
            screens.put("dice", new DiceScreen());
            screens.put("shake", new ShakeScreen());
            screens.put("query", new QueryScreen());
            screens.put("meier", new MeierScreen());
            screens.put("choose_penalty", new ChoosePenaltyScreen());
            screens.put("show_penalty", new PenaltyScreen());
        } catch (Exception ex) {
        }
        loadingImage = Utility.loadImage("/loading.png");
        // The loading screen is not registered by name, so it is reachable only through this call.
        setScreen(new LoadingScreen());
    }

    /**
     * Synchronized with setScreen so a frame never paints a screen that is halfway through being
     * switched.
     */
    public static synchronized void paintCurrent(Graphics g) {
        try {
            // The clip is reset first because an earlier paint or a screen may have narrowed it.
            g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
            if (currentScreen == null) {
                g.setColor(0xFFFFFF);
                g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
                if (loadingImage != null) {
                    g.drawImage(loadingImage, canvas.getWidth() / 2, canvas.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                }
            } else {
                currentScreen.paint(g);
                int t;
                if (currentScreen.leftLabel != null) {
                    // Masking to the low 23 bits keeps the time a non-negative int for the wave.
                    t = (int) (System.currentTimeMillis() & 8388607L);
                    g.setFont(Theme.getSecondaryFont());
                    g.setColor(0);
                    // A black copy one pixel right and down, then the pulsing gray text on top.
                    g.drawString(currentScreen.leftLabel, 3, canvas.getHeight(), Graphics.LEFT | Graphics.BOTTOM);
                    g.setColor(Utility.blendColor(0xCCCCCC, 0x404040, triangleWave(t, 500, 256)));
                    g.drawString(currentScreen.leftLabel, 2, canvas.getHeight() - 1, Graphics.LEFT | Graphics.BOTTOM);
                }
                if (currentScreen.rightLabel != null) {
                    t = (int) (System.currentTimeMillis() & 8388607L);
                    g.setFont(Theme.getSecondaryFont());
                    g.setColor(0);
                    g.drawString(currentScreen.rightLabel, canvas.getWidth() - 2, canvas.getHeight(), Graphics.RIGHT | Graphics.BOTTOM);
                    // The right label's wave is shifted by half a cycle, so the two labels pulse
                    // in opposite phase.
                    g.setColor(Utility.blendColor(0xCCCCCC, 0x404040, triangleWave(t + 500, 500, 256)));
                    g.drawString(currentScreen.rightLabel, canvas.getWidth() - 3, canvas.getHeight() - 1, Graphics.RIGHT | Graphics.BOTTOM);
                }
                if (overlayVisible) {
                    g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
                    if (overlayImage != null) {
                        g.drawImage(overlayImage, canvas.getWidth() / 2, canvas.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                    }
                }
                // Runs after drawing, on the paint thread, so Runnable screens update their state
                // once per frame.
                if (currentScreen instanceof Runnable) {
                    ((Runnable) currentScreen).run();
                }
            }
        } catch (Exception ex) {
        }
    }

    public static void repaint() {
        try {
            canvas.repaint();
            // Yielding gives the paint thread a chance to run the queued repaint.
            Thread.yield();
        } catch (Exception ex) {
        }
    }

    public static GameScreen getScreen(Object name) {
        // Returns null for any name that was not registered.
        return (GameScreen) screens.get(name);
    }

    public static final GameScreen current() {
        return currentScreen;
    }

    public static final synchronized void setScreen(GameScreen screen) {
        try {
            GameScreen previous = currentScreen;
            // Cleared before onExit so a paint during the switch finds no screen instead of one
            // being torn down.
            currentScreen = null;
            if (previous != null) {
                previous.onExit();
            }

            if (screen != null) {
                screen.onEnter();
                currentScreen = screen;
                // Each newly entered screen starts with the overlay hidden.
                overlayVisible = false;
            } else {
                // With no next screen the MIDlet is marked stopped and destroyed.
                midlet.started = false;
                midlet.destroyApp(true);
            }
        } catch (Exception ex) {
        }
    }

    public static final void setScreenByName(String name) {
        GameScreen screen;
        if ((screen = getScreen(name)) == null) {
            return;
        }
        setScreen(screen);
    }

    /**
     * All three dispatchers do nothing unless the current screen is a KeyListener, and they
     * swallow its exceptions.
     */
    public static void dispatchKeyPressed(int keyCode) {
        try {
            if (!(currentScreen instanceof KeyListener)) {
                return;
            }
            ((KeyListener) currentScreen).keyPressed(keyCode);
        } catch (Exception ex) {
        }
    }

    public static void dispatchKeyRepeated(int keyCode) {
        try {
            if (!(currentScreen instanceof KeyListener)) {
                return;
            }
            ((KeyListener) currentScreen).keyRepeated(keyCode);
        } catch (Exception ex) {
        }
    }

    public static void dispatchKeyReleased(int keyCode) {
        try {
            if (!(currentScreen instanceof KeyListener)) {
                return;
            }
            ((KeyListener) currentScreen).keyReleased(keyCode);
        } catch (Exception ex) {
        }
    }

    // Triangle wave over time, ranging from 0 to amplitude with the given half period.
    public static int triangleWave(int time, int period, int amplitude) {
        // Example with period 500 and amplitude 256: time 0 gives 0, 250 gives 128, 500 gives 256,
        // 750 gives 128 and 1000 returns to 0.
        return Math.abs(((time + period) % (period << 1) - period) * amplitude / period);
    }

    public static void fillBackground(Graphics g, int color) {
        g.setColor(color);
        g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
    }

    public static void paintBackground(Graphics g) {
        fillBackground(g, Theme.backgroundColor);
        if (backgroundImage != null) {
            g.drawImage(backgroundImage, canvas.getWidth() / 2, canvas.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    public static void drawLines(Graphics g, Vector lines, int x, int y, int anchor, int shadow, int color) {
        for (int i = 0; i < lines.size(); ++i) {
            // Lines are spaced by the current font's height, so the font must be set on the
            // Graphics before calling.
            drawOutlinedString(g, (String) lines.elementAt(i), x, y + i * g.getFont().getHeight(), anchor, shadow, color);
        }
    }

    public static void drawOutlinedString(Graphics g, String s, int x, int y, int anchor, int shadow, int color) {
        // The eight neighbouring positions get the shadow color first, forming a one-pixel outline
        // under the text.
        g.setColor(shadow);
        g.drawString(s, x + 1, y + 1, anchor);
        g.drawString(s, x - 1, y + 1, anchor);
        g.drawString(s, x + 1, y - 1, anchor);
        g.drawString(s, x - 1, y - 1, anchor);
        g.drawString(s, x - 1, y, anchor);
        g.drawString(s, x + 1, y, anchor);
        g.drawString(s, x, y - 1, anchor);
        g.drawString(s, x, y + 1, anchor);
        g.setColor(color);
        g.drawString(s, x, y, anchor);
    }

    public static void loadMenuBar() {
        try {
            // Loaded only once; a later language change does not replace it while menuBar is set.
            if (menuBar != null) {
                return;
            }
            // Every locale other than German gets the English bar.
            if (!LanguageScreen.currentLocale().equals("de")) {
                menuBar = Utility.loadCachedImage("/menubar_en.png");
            } else {
                menuBar = Utility.loadCachedImage("/menubar_de.png");
            }
        } catch (Exception ex) {
        }
    }

    public static void updateLayout() {
        centerX = canvas.getWidth() / 2;
        // A 320-pixel-high canvas gives a margin of 10.
        marginY = canvas.getHeight() / 32;
    }

    public abstract void onEnter();

    public abstract void onExit();

    public abstract void paint(Graphics g);
}
