package de.ui;

import de.fendevia.state.StateMIDlet;
import de.fenridex.*;

import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// GameState（画面ステートの基底クラス＋グローバル定数・メソッドの集約）
public abstract class GameState {
	
	// ============================================================
	// 状態管理（ステート管理）
	// ============================================================
	public abstract void init();     // ステートへ遷移したときに呼ばれる
	public abstract void dispose();  // ステートから離れるときに呼ばれる
	public abstract void paint(Graphics g); // 描画メソッド

	// static フィールド（シーングラフ・コンテキスト）
	public static StateMIDlet midlet; // MIDlet インスタンス
	public static Display display;    // ディスプレイ
	public static Canvas canvas;      // キャンバス（全描画先）

	public static Hashtable fontsByName = new Hashtable();   // フォント管理マップ（キー=スキン名, 値=Drawable）
	public static Hashtable fontAliases = new Hashtable();   // フォント参照用エイリアスマップ
	private static GameState current;  // 現在稼働中のステート参照
	private static Hashtable states;   // 実行ステート管理マップ（キー=ステート名, 値=GameState）

	public static Image loadingImage;          // ロード中表示イメージ
	public static GameState blankState = new ErrorScreen(); // 現在ステートが無いときに設定するステート

	public String leftLabel; // 左ソフトキー割当
	public String rightLabel;   // 右ソフトキー割当

	public static boolean layoutReady = false; // true のとき onResize でレイアウトを再計算
	public static boolean transitioning = false; // ステート遷移中フラグ（キー入力を無効化）
	public static boolean playfieldActive = false; // プレイフィールドへの遷移中フラグ（バナー表示）
	static public boolean running = true;
	
	// 乱数生成器を生成（参照は保持しない）
	static {
		new Random();
	}
	
	// 色定数
	static public int backColor = 0x372A93;  // 背景色
	static public int menuColor = 0x211171;    // メニュー色
	static public int focusColor = 0xFFE200;  // フォーカス色
	static public int coreColor = 0xB1B9E1;   // コア色
	static public int outlineColor = 0x211171; // 輪郭色
	static public int panelColor = 0x100060;  // パネル色
	static public int textColor = 0x261679;    // テキスト色
	static public int whiteColor = 0xFFFFFF;

	static public int frameCounter = 0;
	static public Image logoImage;    // ロゴイメージ
	static public Image bannerImage;  // バナーイメージ
	static public long startTime = 0;
	static public long lastFrameTime = 0;
	static public long pausedTime = 0;

	// レイアウト
	static public int gap;              // 各要素間のギャップ
	static public int centerY;          // コンテンツ領域の中心Y座標
	static public int topOffset = 0;    // 上部オフセット
	static public int contentHeight;    // コンテンツ表示エリアの高さ
	static public int reservedF;
	static public int cullMargin = 12;  // カリング判定マージン（px）

	static public int padding;          // 余白
	static public int tileSize;         // タイルの一辺（px）

	// ゲームの進行
	static public int level;            // 現在のレベル
	static public int lives;            // 残りライフ
	static public int score;            // 得点
	static public int savedScore;       // レベル開始時の得点
	static public int bestLevel;        // 到達した最高レベル
	static public int maxLevel = 3;     // 最終レベル
	static public boolean started = false; // スプラッシュ表示済み（初回起動が終わった）

	static public int reservedK;
	static public int reservedL;
	static public int reservedM;

	// 各種フラグ
	static public int mode = 0;
	static public int step = 1;
	static public int frameRate = 30;

	public static ArrowSprite leftSoftkey;  // コンテンツ領域の上側に描画される要素
	public static ArrowSprite rightSoftkey; // コンテンツ領域の下側に描画される要素

	static public void registerStates() {
		// 全画面ステートを states テーブルに登録するエントリポイント
		states = new Hashtable();
		// UI 系の各ステートを生成・登録する
		// states テーブルのキー名と各ステートの対応を定義。
		try {
			// メインメニュー
			states.put("mainmenu", new MainMenuScreen());
			// 設定画面
			states.put("settings", new OptionsScreen());
			states.put("about", new AboutScreen());
			// ヘルプ
			states.put("help", new HelpScreen());
			states.put("language", new LocaleSelectScreen());
			states.put("sound", new VolumeScreen());
			states.put("highscore", new HighscoreScreen());
			// プレイヤー関連
			states.put("player_menu", new PlayerMenuScreen());
			states.put("player_list", new PlayerListScreen());
			states.put("player_input", new PlayerSetupScreen());
			// プレイフィールド
			states.put("playfield", new GameScreen());
			// レベル選択
			states.put("level_list", new LevelSelect());
		} catch (Exception e) {}
		loadingImage = ResourceLoader.loadImage("/loading.png"); // ロード画面用画像を読み込む
		setState(new LoadingScreen());  // 起動時はローディング画面を表示
	}

	public static synchronized void renderCurrent(Graphics g) {
		// メインループの描画エントリポイント。
		// クリッピング設定 → 現ステートによる描画 → ソフトキーラベル・バナー描画 → アニメーション更新を行う。
		try {
			// クリッピング領域を画面サイズに設定（毎フレームリセット）
			g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());

			// 現在ステートが存在しない場合は blankState に切り替え
			if (current == null) {
				// The blank state is installed, but it is first painted only on the next frame.
				GameState.setState(blankState);
				return;
			}

			// 現在ステートによる描画
			current.paint(g);

			// 左ソフトキー：影付きでラベルを描画し、色を時間で往復させる
			if (current.leftLabel != null) {
				// Masking keeps the millisecond clock positive within int range, so pingPong never
				// sees a negative time.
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

			// 右ソフトキー：同様の処理
			if (current.rightLabel != null) {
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


			// The banner is drawn on top of the state and the labels while switchTo waits before
			// entering the playfield.
			if (GameState.playfieldActive && bannerImage != null) {
				g.drawImage(bannerImage, canvas.getWidth() / 2, canvas.getHeight() / 2,
						Graphics.VCENTER | Graphics.HCENTER);
			}

			// Runnable 実装の場合は run() を呼び出してアニメーション更新
			if (!(current instanceof Runnable)) return;
			((Runnable)current).run();
		} catch (Throwable t) {}
	}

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
		// 現在ステートを破棄し、指定された新ステートを初期化・稼働させる。
		// 新ステートが null の場合はアプリケーションを終了する。
		try {
			// Key input is dropped until the new state's init finishes; if init throws, the flag
			// stays true and keys remain blocked.
			transitioning = true;

			GameState last = current;
			// current is cleared before dispose so that a paint during the switch swaps in
			// blankState instead of drawing a state that is being torn down.
			current = null;

			if (last != null) {
				last.dispose();
			}

			// ガベージコレクションを実行してメモリを解放
			System.gc();

			if (state != null) {
				state.init();
				current = state;
				playfieldActive = false;
				transitioning = false;
				return;
			}

			// A null state is the exit path and shuts the MIDlet down.
			midlet.started = false;
			midlet.destroyApp(true);
		} catch (Throwable thrown) {}
	}

	public final static void switchTo(String gameState) {
		// 指定したステート名に遷移する（playfield の場合は先にバナーを描画して待機）
		try {
			if (gameState.equals("playfield")) {
				playfieldActive = true;
				canvas.repaint();
				canvas.serviceRepaints();
				// The synchronous repaint plus a 500 ms sleep keeps the banner visible before the
				// playfield state is built.
				Thread.sleep(500);
			}

			GameState state;
			// An unknown name is ignored, but playfieldActive may already be set to true.
			if ((state = getState(gameState)) == null) return;

			GameState.setState(state);
		} catch (Throwable thrown) {}
	}

	public static void keyDown(int keyCode) {
		// キー押下イベントを現在ステートの Drawable2 インターフェースに転送
		if (transitioning) return;

		try {
			if (!(current instanceof Drawable2)) return;

			Drawable2 keyTarget = (Drawable2)current;
			keyTarget.handleKey(keyCode);
		} catch (Exception e) {}
	}

	public static void keyUp(int keyCode) {
		// キーリピートイベントを現在ステートの Drawable2 インターフェースに転送
		if (transitioning) return;

		try {
			if (!(current instanceof Drawable2)) return;

			Drawable2 keyTarget = (Drawable2)current;
			keyTarget.handleRelease(keyCode);
		} catch (Exception e) {}
	}

	public static void onResize(int w, int h) {
		// 画面サイズ変更時コールバック
		// layoutReady のとき contentHeight と centerY を再計算してレイアウトを更新する
		try {
			if (current == null) return;

			if (layoutReady) {
				// The content area is the height minus the top offset, the softkey font height,
				// both boards and four gaps; for example, 320-0-12-20-20-16 gives 252.
				contentHeight = h - topOffset - GameState.getDrawable("softkey_main").getHeight() - leftSoftkey.height - rightSoftkey.height - 4*gap;
				// The center sits below the top board and two gaps: 0+20+8+126 gives 154 for the
				// example above.
				centerY = topOffset + leftSoftkey.height + 2*gap + contentHeight / 2;
			} // レイアウト準備完了後のみ有効

			if (!(current instanceof Listener)) return;

			Listener sizeListener = (Listener)current;
			sizeListener.onItemChanged(w, h);
		} catch (Exception e) {}
	}

	static public int pingPong(int timeInFrames, int timeInMs, int intensity) {
		// 往復関数（0 ～ intensity の範囲で三角波状に振動）
		// timeInFrames: 現在時刻
		// timeInMs: 片道にかかる時間
		// intensity: 出力の最大値
		
		// 往復の位相（0 ～ 2*timeInMs）
		int t = (timeInFrames + timeInMs) % (timeInMs * 2);
		// 中央を 0 とした値（-timeInMs ～ timeInMs）
		t = t - timeInMs;
		// -intensity ～ intensity の範囲にスケール
		t = t * intensity / timeInMs;
		// 絶対値で返す（常に正）
		return Math.abs(t);
	}

	static public void fillBackground(Graphics g, int color) {
		g.setColor(color);
		g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
	}

	public static void loadFonts() {
		// ビットマップフォントを読み込んでフォントマップに登録する
		// fontsByName / fontAliases テーブルに DualFont / CompositeFont / BitmapFont を登録して、
		// ソフトキーや UI 要素がスキン名で参照できるようにする。
		
		Vector fontImages = new Vector();
		fontImages.addElement(new BitmapFont(new CharGlyph("/font_main_enabled_core_1.png", '!', '~', coreColor, DeviceKeys.fontMedium), 1));
		fontImages.addElement(new BitmapFont(new CharGlyph("/font_main_enabled_core_2.png", '¡', 'ü', coreColor, DeviceKeys.fontMedium), 1));

		Vector focusedImages = new Vector();
		focusedImages.addElement(new BitmapFont(new CharGlyph("/font_main_focused_core_1.png", '!', '~', focusColor, DeviceKeys.fontMedium), 1));
		focusedImages.addElement(new BitmapFont(new CharGlyph("/font_main_focused_core_2.png", '¡', 'ü', focusColor, DeviceKeys.fontMedium), 1));

		Vector enabledOutlineImages = new Vector();
		enabledOutlineImages.addElement(new BitmapFont(new CharGlyph("/font_main_enabled_outline_1.png", '!', '~', outlineColor, DeviceKeys.fontMedium), 1));
		enabledOutlineImages.addElement(new BitmapFont(new CharGlyph("/font_main_enabled_outline_2.png", '¡', 'ü', outlineColor, DeviceKeys.fontMedium), 1));

		Vector focusedOutlineImages = new Vector();
		// The focused outline reuses the enabled outline images, recolored with menuColor.
		focusedOutlineImages.addElement(new BitmapFont(new CharGlyph("/font_main_enabled_outline_1.png", '!', '~', menuColor, DeviceKeys.fontMedium), 1));
		focusedOutlineImages.addElement(new BitmapFont(new CharGlyph("/font_main_enabled_outline_2.png", '\u00a1', '\u00fc', menuColor, DeviceKeys.fontMedium), 1));

		DualFont mainOutlined = new DualFont(new CompositeFont(fontImages), new CompositeFont(enabledOutlineImages), null);

		fontsByName.put("menu_main_enabled", mainOutlined);
		fontsByName.put("menu_main_focused", new DualFont(new CompositeFont(focusedImages), new CompositeFont(focusedOutlineImages), null));
		// An alias may name another alias; resolveAlias follows the chain until it reaches a real
		// font name.
		fontAliases.put("menu_message", "menu_main_focused");
		fontAliases.put("player_setup_headline", "menu_main_enabled");
		fontAliases.put("player_setup_name", "menu_main_enabled");
		fontAliases.put("player_setup_letter_focused", "menu_main_focused");
		fontAliases.put("player_setup_letter_enabled", "menu_main_enabled");

		Vector highscoreImages = new Vector();
		highscoreImages.addElement(new BitmapFont(new CharGlyph("/font_highscore_main_core_1.png", '!', '~', coreColor, DeviceKeys.fontSmallBold), 1));
		highscoreImages.addElement(new BitmapFont(new CharGlyph("/font_highscore_main_core_2.png", '¡', 'ü', coreColor, DeviceKeys.fontSmallBold), 1));

		Vector outlineImages = new Vector();
		outlineImages.addElement(new BitmapFont(new CharGlyph("/font_highscore_main_outline_1.png", '!', '~', outlineColor, DeviceKeys.fontSmallBold), 1));
		outlineImages.addElement(new BitmapFont(new CharGlyph("/font_highscore_main_outline_2.png", '¡', 'ü', outlineColor, DeviceKeys.fontSmallBold), 1));

		fontsByName.put("highscore_headline", new DualFont(new CompositeFont(highscoreImages), new CompositeFont(outlineImages), null));
		fontAliases.put("highscore_message", "menu_message");
		fontAliases.put("highscore_entry", "highscore_headline");
		fontAliases.put("game_message", "menu_message");
		// This glyph range runs from '0' to 'B' in numbers_icons.png.
		CharGlyph loadingFont2 = new CharGlyph("/numbers_icons.png", '0', 'B', 0x00FFFFFF, DeviceKeys.fontSmallBold);
		fontsByName.put("game_icons", new BitmapFont(loadingFont2, 1));

		Vector aboutImages = new Vector();
		aboutImages.addElement(new BitmapFont(new CharGlyph("/font_help_about_main_core_1.png", '!', '~', whiteColor, DeviceKeys.fontSmall), 0));
		aboutImages.addElement(new BitmapFont(new CharGlyph("/font_help_about_main_core_2.png", '¡', 'ü', whiteColor, DeviceKeys.fontSmall), 0));
		fontsByName.put("help_main", new CompositeFont(aboutImages));
		fontAliases.put("about_main", "help_main");


		CharGlyph softkeys = new CharGlyph("/font_softkey_main_core.png", '!', '\u00fc', 0x00000000, DeviceKeys.fontSmallBold);
		fontsByName.put("softkey_main", new BitmapFont(softkeys, 1));

		// Menu items created earlier keep the bitmap skins they copied in their constructors.
		MenuItem2.defaultFocusedSkin = GameState.getDrawable("menu_main_focused");
		MenuItem2.defaultEnabledSkin = GameState.getDrawable("menu_main_enabled");

		Banner.focusedStyle = GameState.getDrawable("menu_main_focused");
		Banner.enabledStyle = GameState.getDrawable("menu_main_enabled");
	}

	public static Drawable getDrawable(String fontName) {
		return (Drawable)fontsByName.get(resolveAlias(fontName));
	}

	private static String resolveAlias(String fontName) {
		String name = fontName;

		if (fontAliases.containsKey(name)) {
			name = (String)fontAliases.get(name);
			// Recursion ends at a name in fontsByName or one with no alias. A cycle of aliases
			// with no font recurses without end.
			if (!fontsByName.containsKey(name)) return resolveAlias(name);
		}

		return name;
	}

	public static void drawLogo(Graphics g) {
		// ロゴイメージを画面上部（左右中央）に描画する
		if (logoImage != null) {
			g.drawImage(logoImage, GameState.canvas.getWidth() / 2, 0, Graphics.TOP | Graphics.HCENTER);
			return;
		}
		GameState.fillBackground(g, backColor); // ロゴ未ロード時は全面背景色で塗りつぶし
	}

	public static void setMenuHandler(MenuHandler handler) {
		// 上下の要素に共通のメニューハンドラを割り当てる
		leftSoftkey.target = handler;
		rightSoftkey.target = handler;
	}

	public static void drawSoftkeys(Graphics g) {
		// コンテンツ領域の上下に要素を描画する
		leftSoftkey.paintAt(g, GameState.canvas.getWidth() / 2, GameState.centerY - GameState.contentHeight / 2 - GameState.gap, Graphics.BOTTOM | Graphics.HCENTER);
		rightSoftkey.paintAt(g, GameState.canvas.getWidth() / 2, GameState.centerY + GameState.contentHeight / 2 + GameState.gap, Graphics.TOP | Graphics.HCENTER);
	}
}
