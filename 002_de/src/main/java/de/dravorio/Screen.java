/*
 * Central static screen manager that keeps one current Screen and switches screens by running the
 * old one's exit and the new one's enter under the same lock paintCurrent holds. paintCurrent
 * draws the current screen, then the soft-key labels and the loading spinner, and last calls
 * update on an Updatable screen. Key and size events reach the current screen only if it
 * implements the matching listener. Named screens and named text styles sit in static tables
 * filled by registerStates and registerFonts, with styles also reachable through aliases. Shared
 * layout numbers, palettes and background and menubar images are kept here as statics.
 */
package de.dravorio;

import de.fendevia.state.StateMIDlet;

import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Screen {
    private static final int FEEDBACK_LEN = 256;
    /**
     * Must be set before setCurrent(null), which uses it to stop the application.
     */
    public static StateMIDlet midlet;
    public static Display display;
    /**
     * Must be set before painting, repainting or size handling; most methods here dereference it.
     */
    public static MainCanvas canvas;
    /**
     * Null until registerStates runs, so findState throws NullPointerException before then.
     */
    private static Hashtable stateMap;
    /**
     * Maps style names to TextStyle objects. The alias map maps extra names to other names, which
     * resolveAlias follows until it reaches a key of this map.
     */
    private static Hashtable rendererMap = new Hashtable();
    private static Hashtable aliasMap = new Hashtable();
    /**
     * Null before the first screen and for the whole time a switch is running.
     */
    private static Screen current;
    public static Image loadingImage;
    /**
     * Shown by the first paint when no screen is current yet.
     */
    public static Screen initialState = new ErrorScreen();
    /**
     * While true, each size change recomputes contentHeight and contentCenterY.
     */
    public static boolean layoutPending = false;
    public static boolean startupDone = false;
    public static boolean spinnerVisible = false;
    /**
     * True while setCurrent runs; key events arriving meanwhile are dropped.
     */
    public static boolean switching = false;
    /**
     * Soft-key captions that paintCurrent draws in the bottom corners whenever they are non-null.
     */
    public String leftLabel;
    public String rightLabel;
    public static int tileWidth;
    public static int tileHeight;
    public static int boardX;
    public static int boardY;
    public static int fieldSpacing;
    public static final String[] boardSizes = {"3x3", "3x4", "4x4"};
    public static Random random = new Random();
    public static Image background;
    public static Image spinnerImage;
    public static Image menubarImage;
    public static ScrollArrow topBar;
    public static ScrollArrow bottomBar;
    public static int padding;
    public static int menubarY;
    public static int contentCenterY;
    public static int topMargin = 0;
    public static int contentHeight;
    public static int bottomMargin;
    /**
     * Four parallel color tables of twelve entries each, indexed alike.
     */
    public static final int[] palettePrimary = {0x7E5F4B, 0xFEA5BB, 0xCF879B, 0x9ABAD3, 0xEB81AF, 0x8EAADA, 0xB17291, 0xD8AFB3, 0xA6B3C4, 0xF385A2,
            0x98C4CD, 0x7E61A3};
    public static final int[] paletteSecondary = {0x644C3F, 0xCD8497, 0xA66C7B, 0x7A95AA, 0xBD678C, 0x7189AF, 0x8F5A74, 0xAC8C8F, 0x868F9E, 0xC26A82,
            0x789DA5, 0x654E82};
    public static final int[] paletteFill = {0xE88E22, 0xE88E22, 0xE88E22, 0xE88E22, 0xE88E22, 0xE88E22, 0xE88E22, 0xE88E22, 0xE88E22, 0xE88E22,
            0xE88E22, 0xE88E22};
    public static final int[] paletteHighlight = {0xFFFF00, 0xFFFF00, 0xFFFF00, 0xFFFF00, 0xFFFF00, 0xFFFF00, 0xFFFF00, 0xFFFF00, 0xFFFF00, 0xFFFF00,
            0xFFFF00, 0xFFFF00};

    public abstract void enter();

    public abstract void exit();

    public abstract void paint(Graphics graphics);

    /**
     * The image is loaded before the switch, so it is already set when the loading screen's enter
     * runs.
     */
    public static void showLoading() {
        loadingImage = ImageUtils.loadImage("/loading.png");
        setCurrent(new LoadingScreen());
    }

    /**
     * Shares the class lock with setCurrent, so a paint never overlaps a switch. Any Throwable is
     * swallowed, so a failing screen never propagates an error to the caller.
     */
    public static synchronized void paintCurrent(Graphics graphics) {
        int labelX;
        int bottomY;
        int baseColor;
        int shadeColor;
        String labelText;
        int phase;
        int delta;

        try {
            graphics.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
            // With no screen yet, switch to initialState and skip drawing this frame.
            if (current == null) {
                setCurrent(initialState);
                return;
            }
            current.paint(graphics);
            if (current.leftLabel != null) {
                // Keeps only the low bits of the clock so the value fits a non-negative int for
                // wrapDelta.
                phase = (int) (System.currentTimeMillis() & 0x7FFFFFL);
                labelX = 0;
                bottomY = canvas.getHeight();
                labelText = current.leftLabel;
                graphics.setFont(Handset.smallBoldFont);
                graphics.setColor(0);
                // Each label is drawn twice: first in black, then in the blended color one pixel
                // up and left, so the black copy shows as a shadow.
                graphics.drawString(labelText, labelX + 3, bottomY, Graphics.LEFT | Graphics.BOTTOM);
                delta = GraphicsUtil.wrapDelta(phase, 500, FEEDBACK_LEN);
                baseColor = 0xCCCCCC;
                shadeColor = 0x404040;
                // The blend between two grays depends on the clock through wrapDelta, so the label
                // color changes from frame to frame.
                graphics.setColor(GraphicsUtil.blendColor(baseColor, shadeColor, delta));
                graphics.drawString(labelText, labelX + 2, bottomY - 1, Graphics.LEFT | Graphics.BOTTOM);
            }
            if (current.rightLabel != null) {
                phase = (int) (System.currentTimeMillis() & 0x7FFFFFL);
                // The right label is anchored at its right edge two pixels in from the canvas
                // edge; its colored copy is shifted one pixel up and left like the left one.
                labelX = canvas.getWidth() - 2;
                bottomY = canvas.getHeight();
                labelText = current.rightLabel;
                graphics.setFont(Handset.smallBoldFont);
                graphics.setColor(0);
                graphics.drawString(labelText, labelX, bottomY, Graphics.RIGHT | Graphics.BOTTOM);
                delta = GraphicsUtil.wrapDelta(phase, 500, FEEDBACK_LEN);
                baseColor = 0xCCCCCC;
                shadeColor = 0x404040;
                graphics.setColor(GraphicsUtil.blendColor(baseColor, shadeColor, delta));
                graphics.drawString(labelText, labelX - 1, bottomY - 1, Graphics.RIGHT | Graphics.BOTTOM);
            }
            if (Screen.spinnerVisible && Screen.spinnerImage != null) {
                graphics.drawImage(spinnerImage, canvas.getWidth() / 2, canvas.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
            // update runs after the frame is drawn, so its changes show on the next paint.
            if (!(current instanceof Updatable)) {
                return;
            }
            ((Updatable) current).update();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Yields so the paint thread gets a chance to run. Exceptions are ignored, including a
     * NullPointerException when canvas is not set.
     */
    public static void requestRepaint() {
        try {
            canvas.repaint();
            Thread.yield();
        } catch (Exception ignored) {
        }
    }

    public static Screen findState(Object key) {
        return (Screen) stateMap.get(key);
    }

    public final static Screen getCurrent() {
        return current;
    }

    /**
     * Passing null shuts the application down. If exit or enter throws, the exception is swallowed
     * with current left null and switching left true; the next paint then switches to
     * initialState, which clears switching again.
     */
    public final static synchronized void setCurrent(Screen next) {
        Screen previous;

        try {
            switching = true;
            previous = current;
            // Clearing current first makes key and size dispatch ignore the screen that is
            // leaving.
            current = null;
            if (previous != null) {
                previous.exit();
            }
            // Runs between the old screen's exit and the new screen's enter.
            System.gc();
            if (next != null) {
                next.enter();
                // current is published only after enter completes, so the new screen is never seen
                // half-entered.
                current = next;
                spinnerVisible = false;
                switching = false;
                return;
            }
            midlet.running = false;
            midlet.destroyApp(true);
        } catch (Throwable ignored) {
        }
    }

    public final static void goTo(String stateName) {
        Screen next;

        try {
            // For "playfield", a spinner frame is forced onto the screen and the call waits half a
            // second before switching.
            if (stateName.equals("playfield")) {
                showSpinner();
                Thread.sleep(500L);
            }
            // Unknown names leave the current screen unchanged.
            if ((next = findState(stateName)) == null) {
                return;
            }
            setCurrent(next);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Input is dropped during a switch or before any screen exists, and only a KeyListener screen
     * receives it. Exceptions are swallowed, but Errors are not.
     */
    public static void dispatchKeyPressed(int keyCode) {
        if (switching || current == null) {
            return;
        }
        try {
            if (!(current instanceof KeyListener)) {
                return;
            }
            ((KeyListener) current).keyPressed(keyCode);
        } catch (Exception ignored) {
        }
    }

    /**
     * Same gating as dispatchKeyPressed, for held keys.
     */
    public static void dispatchKeyRepeated(int keyCode) {
        if (switching || current == null) {
            return;
        }
        try {
            if (!(current instanceof KeyListener)) {
                return;
            }
            ((KeyListener) current).keyRepeated(keyCode);
        } catch (Exception ignored) {
        }
    }

    public static void dispatchSizeChanged(int width, int height) {
        try {
            // Layout is recomputed on each size change while pending, from the soft-key font
            // height and both bars.
            if (layoutPending) {
                // For example, canvas height 320, topMargin 0, soft-key height 12, bars of 10 each
                // and padding 4 give 320 - 12 - 10 - 10 - 16 = 272, and a center of 0 + 10 + 8 +
                // 136 = 154. If the bars or the soft-key style are missing, the
                // NullPointerException is caught and the screen is not notified either.
                contentHeight = canvas.getHeight() - topMargin
                        - getRenderer("softkey_main").getHeight() - topBar.height - bottomBar.height - (4 * padding);
                contentCenterY = topMargin + topBar.height + (2 * padding) + contentHeight / 2;
            }
            if (current == null) {
                return;
            }
            if (!(current instanceof SizeChangeListener)) {
                return;
            }
            ((SizeChangeListener) current).sizeChanged(width, height);
        } catch (Exception ignored) {
        }
    }

    public static void fillBackground(Graphics graphics, int color) {
        graphics.setColor(color);
        graphics.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
    }

    /**
     * Each call replaces the whole table. If one constructor throws, screens put before it stay
     * registered and the rest are missing.
     */
    public static void registerStates() {
        stateMap = new Hashtable();
        try {
            stateMap.put("mainmenu", new MainMenuScreen());
            stateMap.put("settings", new SettingsScreen());
            stateMap.put("about", new AboutScreen());
            stateMap.put("help", new HelpScreen());
            stateMap.put("language", new LocaleScreen());
            stateMap.put("sound", new VolumeScreen());
            stateMap.put("highscore", new HighscoreScreen());
            stateMap.put("player_menu", new PlayerMenuScreen());
            stateMap.put("player_list", new PlayerListScreen());
            stateMap.put("player_input", new PlayerNameScreen());
            stateMap.put("playfield", new PuzzleScreen());
            stateMap.put("gallery", new GalleryScreen());
            stateMap.put("game_setup", new GameSetupScreen());
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the named text styles and aliases, then installs the menu styles as MenuItem and
     * TextBlock defaults. Each CompositeFont pairs a sheet for '!'..'~' with one for '¡'..'ü', and
     * findRenderer chooses between them by char range.
     */
    public static void registerFonts() {
        Font font;
        Vector enabledCore;

        font = Handset.boldFont;
        enabledCore = new Vector();
        enabledCore.addElement(new FontRenderer(new GlyphSheet("/font_main_enabled_core_1.png", '!', '~', 0xFFFFFF, font), Font.STYLE_BOLD));
        enabledCore.addElement(new FontRenderer(new GlyphSheet("/font_main_enabled_core_2.png", '¡', 'ü', 0xFFFFFF, font), Font.STYLE_BOLD));
        Vector focusedCore = new Vector();
        focusedCore.addElement(new FontRenderer(new GlyphSheet("/font_main_focused_core_1.png", '!', '~', 0xFFFFFF, font), Font.STYLE_BOLD));
        focusedCore.addElement(new FontRenderer(new GlyphSheet("/font_main_focused_core_2.png", '¡', 'ü', 0xFFFFFF, font), Font.STYLE_BOLD));
        Vector enabledOutline = new Vector();
        enabledOutline.addElement(new FontRenderer(new GlyphSheet("/font_main_enabled_outline_1.png", '!', '~', 0xDF006D, font), Font.STYLE_BOLD));
        enabledOutline.addElement(new FontRenderer(new GlyphSheet("/font_main_enabled_outline_2.png", '¡', 'ü', 0xDF006D, font), Font.STYLE_BOLD));
        rendererMap.put("menu_main_enabled", new CompositeFont(enabledCore));
        // LayeredFont gets the outline set and the core set in that order.
        rendererMap.put("menu_main_focused", new LayeredFont(new CompositeFont(enabledOutline), new CompositeFont(focusedCore), null));
        // Aliases may point at other aliases: for example, "highscore_message" goes to
        // "menu_message" and then to "menu_main_enabled".
        aliasMap.put("menu_message", "menu_main_enabled");
        aliasMap.put("player_setup_headline", "menu_main_enabled");
        rendererMap.put("player_setup_name", new FontRenderer(new GlyphSheet("", '!', 'ü', 0x00000, font), Font.STYLE_BOLD));
        aliasMap.put("player_setup_letter_focused", "menu_main_focused");
        aliasMap.put("player_setup_letter_enabled", "menu_main_enabled");
        Vector highscoreCore = new Vector();
        highscoreCore.addElement(new FontRenderer(new GlyphSheet("/font_highscore_main_core_1.png", '!', '~', 0xFFFFFF, Handset.smallBoldFont), Font.STYLE_BOLD));
        highscoreCore.addElement(new FontRenderer(new GlyphSheet("/font_highscore_main_core_2.png", '¡', 'ü', 0xFFFFFF, Handset.smallBoldFont), Font.STYLE_BOLD));
        rendererMap.put("highscore_headline", new CompositeFont(highscoreCore));
        aliasMap.put("highscore_message", "menu_message");
        aliasMap.put("highscore_entry", "highscore_headline");
        aliasMap.put("highscore_list_name", "menu_main_enabled");
        aliasMap.put("gallery_headline", "player_setup_headline");
        aliasMap.put("gallery_message", "menu_message");
        aliasMap.put("game_message", "menu_message");
        FontRenderer iconsWhite = new FontRenderer(new GlyphSheet("/numbers_icons.png", '!', 'ü', 0xFFFFFF, Handset.smallBoldFont), Font.STYLE_BOLD);
        FontRenderer iconsPurple = new FontRenderer(new GlyphSheet("/numbers_icons.png", '!', 'ü', 0x6C1F7F, Handset.smallBoldFont), Font.STYLE_BOLD);
        LayeredFont gameIcons = new LayeredFont(iconsWhite, iconsPurple, null);
        rendererMap.put("game_icons", gameIcons);
        Vector helpCore = new Vector();
        helpCore.addElement(new FontRenderer(new GlyphSheet("/font_help_about_main_core_1.png", '!', '~', 0x00000, Handset.smallFont), Font.STYLE_PLAIN));
        helpCore.addElement(new FontRenderer(new GlyphSheet("/font_help_about_main_core_2.png", '¡', 'ü', 0x00000, Handset.smallFont), Font.STYLE_PLAIN));
        rendererMap.put("help_main", new CompositeFont(helpCore));
        aliasMap.put("about_main", "help_main");
        Vector urlCore = new Vector();
        urlCore.addElement(new FontRenderer(new GlyphSheet("/font_about_urls_core_1.png", '!', '~', 0x00000, Handset.smallFont), Font.STYLE_PLAIN));
        urlCore.addElement(new FontRenderer(new GlyphSheet("/font_about_urls_core_2.png", '¡', 'ü', 0x00000, Handset.smallFont), Font.STYLE_PLAIN));
        rendererMap.put("about_url", new CompositeFont(urlCore));
        FontRenderer softkeyRenderer = new FontRenderer(new GlyphSheet("/font_softkey_main_core.png", '!', 'ü', 0x00000, Handset.smallBoldFont), Font.STYLE_BOLD);
        rendererMap.put("softkey_main", softkeyRenderer);
        // Only objects constructed after this point pick up these styles, because MenuItem copies
        // the defaults in its constructor.
        MenuItem.focusedStyle = getRenderer("menu_main_focused");
        MenuItem.enabledStyle = getRenderer("menu_main_enabled");
        TextBlock.defaultFocusedStyle = getRenderer("menu_main_focused");
        TextBlock.defaultEnabledStyle = getRenderer("menu_main_enabled");
    }

    /**
     * Returns null when the resolved name has no renderer.
     */
    public static TextStyle getRenderer(String styleName) {
        return (TextStyle) rendererMap.get(resolveAlias(styleName));
    }

    /**
     * A name that is not an alias is returned unchanged. "gallery_headline" goes to
     * "player_setup_headline", which is not a renderer name, so resolution recurses and ends at
     * "menu_main_enabled". A chain ending at a name in neither map returns that name, so
     * getRenderer gives null.
     */
    private static String resolveAlias(String styleName) {
        String name;

        name = styleName;
        if (aliasMap.containsKey(name)) {
            name = (String) aliasMap.get(name);
            if (!rendererMap.containsKey(name)) {
                return resolveAlias(name);
            }
        }
        return name;
    }

    /**
     * Loads at most once; createBackground only fills in when this left background null.
     */
    public static void loadBackground() {
        if (background == null) {
            background = ImageUtils.loadImageAnyFormat("/background");
        }
    }

    public static void createBackground() {
        int[] gradientColors;
        int[] gradientPositions;

        // Builds the canvas-sized gradient only if no background image was loaded.
        if (background == null) {
            gradientColors = new int[] {0xE9DEEC, 0x8A4C99};
            gradientPositions = new int[] {0, 1024};
            background = ImageUtils.createGradient(canvas.getWidth(), canvas.getHeight(), gradientColors, gradientPositions);
        }
    }

    /**
     * Tiles the image across the canvas from the top-left corner, so a canvas-sized image is drawn
     * once. Without an image, the canvas is filled with the gradient's first color.
     */
    public static void paintBackground(Graphics graphics) {
        int tileX;
        int tileY;

        if (background != null) {
            tileX = 0;
            while (tileX < canvas.getWidth()) {
                tileY = 0;
                while (tileY < canvas.getHeight()) {
                    graphics.drawImage(background, tileX, tileY, 0);
                    tileY += background.getHeight();
                }
                tileX += background.getWidth();
            }
            return;
        }
        fillBackground(graphics, 0xE9DEEC);
    }

    public static void loadMenubar() {
        if (menubarImage == null) {
            menubarImage = ImageUtils.loadImage("/menubar.png");
        }
    }

    /**
     * Centered horizontally, with its top edge at menubarY.
     */
    public static void paintMenubar(Graphics graphics) {
        if (menubarImage != null) {
            graphics.drawImage(menubarImage, canvas.getWidth() / 2, menubarY, Graphics.HCENTER | Graphics.TOP);
        }
    }

    /**
     * serviceRepaints blocks until the pending paint completes, so the spinner is on screen before
     * this returns; goTo relies on this before its wait.
     */
    public static void showSpinner() {
        spinnerVisible = true;
        canvas.repaint();
        canvas.serviceRepaints();
    }

    /**
     * Both scroll bars share one owner, so they always reflect the same scrollable content.
     */
    public static void setScrollTarget(Scrollable target) {
        topBar.setOwner(target);
        bottomBar.setOwner(target);
    }

    /**
     * Places the top bar's bottom edge padding pixels above the content area and the bottom bar's
     * top edge padding pixels below it. With the numbers from the size-change example, the bars
     * end at 154 - 136 - 4 = 14 and start at 154 + 136 + 4 = 294.
     */
    public static void paintSoftkeys(Graphics graphics) {
        topBar.drawAt(graphics, canvas.getWidth() / 2, 
                      contentCenterY - contentHeight / 2 - padding, Graphics.HCENTER | Graphics.BOTTOM);
        bottomBar.drawAt(graphics, canvas.getWidth() / 2, 
                         contentCenterY + contentHeight / 2 + padding, Graphics.HCENTER | Graphics.TOP);
    }
}
