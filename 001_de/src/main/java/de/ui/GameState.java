/*
 * Keeps the single current screen state and the data all screens share: colours, layout, fonts,
 * game progress and scroll arrows. registerStates builds the named states and enters a loading
 * state. switchTo and setState later swap states, disposing the old one before initialising the
 * new one, and renderCurrent paints the current state each frame and then runs it if it is
 * Runnable. Key and resize events reach the state only when it implements KeyHandler or
 * ResizeListener, and fonts are looked up by skin name through an alias table that loadFonts
 * fills.
 */
package de.ui;

import de.fendevia.state.StateMIDlet;
import de.fenridex.*;

import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Base class of the screen states, holding the shared values and methods.
public abstract class GameState {
	
	// ============================================================
	// State management
	// ============================================================
	public abstract void init();     // Called when the state is entered
	public abstract void dispose();  // Called when the state is left
	public abstract void paint(Graphics g);

	public static StateMIDlet midlet;
	public static Display display;
	public static Canvas canvas;

	public static Hashtable fontsByName = new Hashtable();   // Fonts by skin name
	public static Hashtable fontAliases = new Hashtable();   // Skin names standing for other skin names
	/**
	 * Null only before the first state and between dispose and init in setState; keyDown and
	 * keyRepeated then drop keys, and renderCurrent falls back to blankState.
	 */
	private static GameState current;
	private static Hashtable states;   // States by name

	public static Image loadingImage;
	public static GameState blankState = new ErrorScreen(); // Set when there is no current state

	public String leftLabel;
	public String rightLabel;

	public static boolean layoutReady = false; // When true, onResize works out the layout again
	public static boolean transitioning = false; // True while the state changes; keys are ignored
	public static boolean playfieldActive = false; // True while switching to the playfield; the banner is shown
	static public boolean running = true;
	
	static {
		new Random();
	}
	
	// Colours
	static public int backColor = 0x372A93;
	static public int menuColor = 0x211171;
	static public int focusColor = 0xFFE200;
	static public int coreColor = 0xB1B9E1;
	static public int outlineColor = 0x211171;
	static public int panelColor = 0x100060;
	static public int textColor = 0x261679;
	static public int whiteColor = 0xFFFFFF;

	static public int frameCounter = 0;
	static public Image logoImage;
	static public Image bannerImage;
	static public long startTime = 0;
	static public long lastFrameTime = 0;
	static public long lastMoveTime = 0;

	// Layout
	static public int gap;              // Gap between the elements
	static public int centerY;          // Centre y of the content area
	static public int topOffset = 0;
	static public int contentHeight;    // Height of the content area
	static public int reservedF;
	static public int cullMargin = 12;  // Culling margin in pixels

	static public int padding;
	static public int tileSize;         // Tile edge in pixels

	// Game progress
	static public int level;
	static public int lives;
	static public int score;
	static public int savedScore;       // Score at the start of the level
	static public int bestLevel;        // Highest level reached
	static public int maxLevel = 3;     // Last level
	static public boolean started = false; // The splash was shown: the first start is over

	static public int reservedK;
	static public int reservedL;
	static public int reservedM;

	static public int mode = 0;
	static public int step = 1;
	static public int frameRate = 30;

	public static ScrollArrow topArrow;  // Drawn above the content area
	public static ScrollArrow bottomArrow; // Drawn below the content area

	static public void registerStates() {
		states = new Hashtable();
		// All states are created in one try, so a constructor that throws leaves every state after
		// it unregistered, and switchTo with those names does nothing.
		try {
			states.put("mainmenu", new MainMenuScreen());
			states.put("settings", new OptionsScreen());
			states.put("about", new AboutScreen());
			states.put("help", new HelpScreen());
			states.put("language", new LocaleSelectScreen());
			states.put("sound", new VolumeScreen());
			states.put("highscore", new HighscoreScreen());
			states.put("player_menu", new PlayerMenuScreen());
			states.put("player_list", new PlayerListScreen());
			states.put("player_input", new PlayerSetupScreen());
			states.put("playfield", new GameScreen());
			states.put("level_list", new LevelSelect());
		} catch (Exception e) {}
		loadingImage = ResourceLoader.loadImage("/loading.png");
		setState(new LoadingScreen());
	}

	public static synchronized void renderCurrent(Graphics g) {
		// Called from the main loop: paints the state, the soft key labels and the banner, then runs
		// the state's animation.
		try {
			// The clip is reset to the full canvas before any state draws, so every state starts
			// unclipped.
			g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());

			// A null current state paints nothing this frame and is replaced by blankState for the
			// next one.
			if (current == null) {
				GameState.setState(blankState);
				return;
			}

			current.paint(g);

			// Soft key labels are drawn with a shadow, their colour swinging back and forth over time
			if (current.leftLabel != null) {
				// Masking to 23 bits keeps the time a non-negative int, so the modulus in pingPong
				// stays non-negative. The black shadow is drawn first, one pixel right of and
				// below the coloured text.
				int now = (int)(System.currentTimeMillis() & 0x7FFFFFL);
				g.setFont(DeviceKeys.fontSmall);
				g.setColor(0x000000);
				g.drawString(current.leftLabel, 3, GameState.canvas.getHeight(),
						Graphics.BOTTOM | Graphics.LEFT);
				g.setColor(Utility.blendColor(0xCCCCCC,
						0x404040, GameState.pingPong(now, 500, 256)));
				g.drawString(current.leftLabel, 2, GameState.canvas.getHeight()-1,
						Graphics.BOTTOM | Graphics.LEFT);
			}

			if (current.rightLabel != null) {
				// The phase is shifted by 500 ms, half a swing, so when the left label's weight is
				// 0 the right one's is 256.
				int now = (int)(System.currentTimeMillis() & 0x7FFFFFL);
				g.setFont(DeviceKeys.fontSmall);
				g.setColor(0x000000);
				g.drawString(current.rightLabel, GameState.canvas.getWidth()-2, GameState.canvas.getHeight(),
						Graphics.BOTTOM | Graphics.RIGHT);
				g.setColor(Utility.blendColor(0xCCCCCC,
						0x404040, GameState.pingPong(now+500, 500, 256)));
				g.drawString(current.rightLabel, GameState.canvas.getWidth()-3, GameState.canvas.getHeight()-1,
						Graphics.BOTTOM | Graphics.RIGHT);
			}


			// switchTo sets playfieldActive before the playfield state is entered, and setState
			// clears it once the new state is current.
			if (GameState.playfieldActive && bannerImage != null) {
				g.drawImage(bannerImage, canvas.getWidth() / 2, canvas.getHeight() / 2,
						Graphics.VCENTER | Graphics.HCENTER);
			}

			// A Runnable state is run once per frame
			if (!(current instanceof Runnable)) return;
			((Runnable)current).run();
		} catch (Throwable t) {}
	}

	/**
	 * repaint only queues a paint request; the yield gives the paint thread a chance to run it.
	 */
	public static void repaintCanvas() {
		try {
			canvas.repaint();
			Thread.yield();
		} catch (Exception e) {}
	}

	public static GameState getState(Object strState) {
		return (GameState)states.get(strState);
	}

	public final static GameState getCurrentState() {
		return current;
	}

	public final static synchronized void setState(GameState state) {
		// Disposes the current state and starts the given one; a null state ends the application.
		try {
			// While transitioning is true, keyDown and keyRepeated drop every key, so no key
			// reaches a state that is being disposed or initialised.
			transitioning = true;

			GameState last = current;
			// current is cleared before dispose. If dispose or init throws, the catch leaves
			// current null and transitioning true, and the next renderCurrent enters blankState.
			current = null;

			if (last != null) {
				last.dispose();
			}

			System.gc();

			if (state != null) {
				state.init();
				current = state;
				playfieldActive = false;
				transitioning = false;
				return;
			}

			// A null state ends the application: the MIDlet's started flag is cleared and
			// destroyApp is called unconditionally.
			midlet.started = false;
			midlet.destroyApp(true);
		} catch (Throwable thrown) {}
	}

	public final static void switchTo(String gameState) {
		try {
			// For the playfield, a synchronous repaint forces the banner onto the screen and holds
			// it for 500 ms before the state changes; setState then clears playfieldActive.
			if (gameState.equals("playfield")) {
				playfieldActive = true;
				canvas.repaint();
				canvas.serviceRepaints();
				Thread.sleep(500);
			}

			GameState state;
			// An unknown name leaves the current state in place.
			if ((state = getState(gameState)) == null) return;

			GameState.setState(state);
		} catch (Throwable thrown) {}
	}

	public static void keyDown(int keyCode) {
		if (transitioning) return;

		try {
			// Only a current state that implements KeyHandler receives keys; other states and a
			// null state ignore them, and exceptions from the handler are swallowed.
			if (!(current instanceof KeyHandler)) return;

			((KeyHandler)current).handleKey(keyCode);
		} catch (Exception e) {}
	}

	public static void keyRepeated(int keyCode) {
		if (transitioning) return;

		try {
			if (!(current instanceof KeyHandler)) return;

			((KeyHandler)current).handleRepeat(keyCode);
		} catch (Exception e) {}
	}

	public static void onResize(int w, int h) {
		try {
			if (current == null) return;

			// The layout is recomputed only once layoutReady is set, and it needs the softkey_main
			// font registered by loadFonts and both scroll arrows assigned.
			if (layoutReady) {
				// The content area is the height minus the top offset, the softkey font height,
				// both arrows and four gaps; for example, 320-0-12-20-20-16 gives 252.
				contentHeight = h - topOffset - GameState.getFont("softkey_main").getHeight() - topArrow.height - bottomArrow.height - 4*gap;
				// The center sits below the top arrow and two gaps: 0+20+8+126 gives 154 for the
				// example above.
				centerY = topOffset + topArrow.height + 2*gap + contentHeight / 2;
			}

			// The resize reaches the state only if it implements ResizeListener, after the shared
			// layout values are updated.
			if (!(current instanceof ResizeListener)) return;

			((ResizeListener)current).sizeChanged(w, h);
		} catch (Exception e) {}
	}

	static public int pingPong(int time, int timeInMs, int intensity) {
		// A triangle wave between 0 and intensity that takes timeInMs each way.
		int t = (time + timeInMs) % (timeInMs * 2);
		t = t - timeInMs;
		t = t * intensity / timeInMs;
		return Math.abs(t);
	}

	static public void fillBackground(Graphics g, int color) {
		g.setColor(color);
		g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
	}

	public static void loadFonts() {
		// Registers the fonts under the skin names that the screens look up.
		Vector fontImages = new Vector();
		// Each skin joins two glyph strips, '!' to '~' and '¡' to 'ü', in a CompositeFont, and a
		// DualFont pairs the core strips with the outline strips.
		fontImages.addElement(new BitmapFont(new CharGlyph("/font_main_enabled_core_1.png", '!', '~', coreColor, DeviceKeys.fontMedium), Font.STYLE_BOLD));
		fontImages.addElement(new BitmapFont(new CharGlyph("/font_main_enabled_core_2.png", '¡', 'ü', coreColor, DeviceKeys.fontMedium), Font.STYLE_BOLD));

		Vector focusedImages = new Vector();
		focusedImages.addElement(new BitmapFont(new CharGlyph("/font_main_focused_core_1.png", '!', '~', focusColor, DeviceKeys.fontMedium), Font.STYLE_BOLD));
		focusedImages.addElement(new BitmapFont(new CharGlyph("/font_main_focused_core_2.png", '¡', 'ü', focusColor, DeviceKeys.fontMedium), Font.STYLE_BOLD));

		Vector enabledOutlineImages = new Vector();
		enabledOutlineImages.addElement(new BitmapFont(new CharGlyph("/font_main_enabled_outline_1.png", '!', '~', outlineColor, DeviceKeys.fontMedium), Font.STYLE_BOLD));
		enabledOutlineImages.addElement(new BitmapFont(new CharGlyph("/font_main_enabled_outline_2.png", '¡', 'ü', outlineColor, DeviceKeys.fontMedium), Font.STYLE_BOLD));

		Vector focusedOutlineImages = new Vector();
		// The focused outline reuses the enabled outline images, tinted with menuColor instead of
		// outlineColor.
		focusedOutlineImages.addElement(new BitmapFont(new CharGlyph("/font_main_enabled_outline_1.png", '!', '~', menuColor, DeviceKeys.fontMedium), Font.STYLE_BOLD));
		focusedOutlineImages.addElement(new BitmapFont(new CharGlyph("/font_main_enabled_outline_2.png", '\u00a1', '\u00fc', menuColor, DeviceKeys.fontMedium), Font.STYLE_BOLD));

		DualFont mainOutlined = new DualFont(new CompositeFont(fontImages), new CompositeFont(enabledOutlineImages), null);

		fontsByName.put("menu_main_enabled", mainOutlined);
		fontsByName.put("menu_main_focused", new DualFont(new CompositeFont(focusedImages), new CompositeFont(focusedOutlineImages), null));
		// Aliases may point to other aliases: highscore_message resolves through menu_message to
		// menu_main_focused.
		fontAliases.put("menu_message", "menu_main_focused");
		fontAliases.put("player_setup_headline", "menu_main_enabled");
		fontAliases.put("player_setup_name", "menu_main_enabled");
		fontAliases.put("player_setup_letter_focused", "menu_main_focused");
		fontAliases.put("player_setup_letter_enabled", "menu_main_enabled");

		Vector highscoreImages = new Vector();
		highscoreImages.addElement(new BitmapFont(new CharGlyph("/font_highscore_main_core_1.png", '!', '~', coreColor, DeviceKeys.fontSmallBold), Font.STYLE_BOLD));
		highscoreImages.addElement(new BitmapFont(new CharGlyph("/font_highscore_main_core_2.png", '¡', 'ü', coreColor, DeviceKeys.fontSmallBold), Font.STYLE_BOLD));

		Vector outlineImages = new Vector();
		outlineImages.addElement(new BitmapFont(new CharGlyph("/font_highscore_main_outline_1.png", '!', '~', outlineColor, DeviceKeys.fontSmallBold), Font.STYLE_BOLD));
		outlineImages.addElement(new BitmapFont(new CharGlyph("/font_highscore_main_outline_2.png", '¡', 'ü', outlineColor, DeviceKeys.fontSmallBold), Font.STYLE_BOLD));

		fontsByName.put("highscore_headline", new DualFont(new CompositeFont(highscoreImages), new CompositeFont(outlineImages), null));
		fontAliases.put("highscore_message", "menu_message");
		fontAliases.put("highscore_entry", "highscore_headline");
		fontAliases.put("game_message", "menu_message");
		CharGlyph iconGlyphs = new CharGlyph("/numbers_icons.png", '0', 'B', 0x00FFFFFF, DeviceKeys.fontSmallBold);
		fontsByName.put("game_icons", new BitmapFont(iconGlyphs, Font.STYLE_BOLD));

		Vector aboutImages = new Vector();
		aboutImages.addElement(new BitmapFont(new CharGlyph("/font_help_about_main_core_1.png", '!', '~', whiteColor, DeviceKeys.fontSmall), Font.STYLE_PLAIN));
		aboutImages.addElement(new BitmapFont(new CharGlyph("/font_help_about_main_core_2.png", '¡', 'ü', whiteColor, DeviceKeys.fontSmall), Font.STYLE_PLAIN));
		fontsByName.put("help_main", new CompositeFont(aboutImages));
		fontAliases.put("about_main", "help_main");


		CharGlyph softkeys = new CharGlyph("/font_softkey_main_core.png", '!', '\u00fc', 0x00000000, DeviceKeys.fontSmallBold);
		fontsByName.put("softkey_main", new BitmapFont(softkeys, Font.STYLE_BOLD));

		// These replace the defaults that TextItem builds statically; items made before loadFonts
		// keep the old skins, because TextItem copies them in its constructor.
		TextItem.defaultFocusedSkin = GameState.getFont("menu_main_focused");
		TextItem.defaultEnabledSkin = GameState.getFont("menu_main_enabled");

		TextBlock.focusedStyle = GameState.getFont("menu_main_focused");
		TextBlock.enabledStyle = GameState.getFont("menu_main_enabled");
	}

	/**
	 * Returns null when the resolved name has no registered font.
	 */
	public static GameFont getFont(String fontName) {
		return (GameFont)fontsByName.get(resolveAlias(fontName));
	}

	private static String resolveAlias(String fontName) {
		String name = fontName;

		// Follows the alias chain one step at a time until it reaches a name registered in
		// fontsByName or a name with no alias; a name that is neither is returned unchanged.
		if (fontAliases.containsKey(name)) {
			name = (String)fontAliases.get(name);
			if (!fontsByName.containsKey(name)) return resolveAlias(name);
		}

		return name;
	}

	/**
	 * Draws the logo centred on the top edge; without a logo, the whole canvas is filled with
	 * backColor instead.
	 */
	public static void drawLogo(Graphics g) {
		if (logoImage != null) {
			g.drawImage(logoImage, GameState.canvas.getWidth() / 2, 0, Graphics.TOP | Graphics.HCENTER);
			return;
		}
		GameState.fillBackground(g, backColor);
	}

	public static void setScrollTarget(Scrollable target) {
		topArrow.target = target;
		bottomArrow.target = target;
	}

	public static void drawArrows(Graphics g) {
		// The top arrow ends one gap above the content area and the bottom arrow starts one gap
		// below it; with the onResize example (centerY 154, contentHeight 252, gap 4) they sit at
		// y 24 and y 284.
		topArrow.paintAt(g, GameState.canvas.getWidth() / 2, GameState.centerY - GameState.contentHeight / 2 - GameState.gap, Graphics.BOTTOM | Graphics.HCENTER);
		bottomArrow.paintAt(g, GameState.canvas.getWidth() / 2, GameState.centerY + GameState.contentHeight / 2 + GameState.gap, Graphics.TOP | Graphics.HCENTER);
	}
}
