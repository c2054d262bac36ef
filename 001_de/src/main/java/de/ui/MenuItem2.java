package de.ui;

import de.fenridex.*;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// MenuItem2（テキスト描画メニュー項目）
public final class MenuItem2 extends LocalizedText {
	
	// デフォルトスキン（static フィールドは MIDlet 実行中は全画面で共有）
	public static Drawable defaultFocusedSkin = // フォーカス時スキン（白文字ビットマップ）
			new BitmapFont(new CharGlyph(
					"/main_focused.png", '!', '\u00fc', 0xFFFFFF, Font.getDefaultFont()), 0);
	/**
	 * Both static skins are replaced by loadFonts(), so only items built after that call pick up
	 * the loaded menu fonts.
	 */
	public static Drawable defaultEnabledSkin = // 有効時スキン（黒文字ビットマップ）
			new BitmapFont(new CharGlyph(
					"/main_enabled.png", '!', '\u00fc', 0x000000, Font.getDefaultFont()), 0);
	
	public Drawable defaultSkin; // 無効時スキン
	public Drawable enabledSkin; // 有効時スキン
	public Drawable focusedSkin; // フォーカス時スキン
	
	public MenuItem2(String label /* メニュー項目ラベル */) {
		super(label);
		
		// インスタンスのスキンを初期化（デフォルト相当）
		this.defaultSkin = null;
		this.enabledSkin = MenuItem2.defaultEnabledSkin;
		this.focusedSkin = MenuItem2.defaultFocusedSkin;
		
		// refresh() reads focusedSkin, so the skins must be assigned before this call or it throws
		// on null.
		refresh(); // インスタンス初期化時にサイズ計算
	}

	public final void paintContent(Graphics g) {
		// 有効／無効と選択状態に応じたスキンを選択して描画
		// (1, 1) の位置にアンカー 0 で描画
		if (enabled) {
			if (selected) {
				// A null skin leaves the item blank without an error; skins are swappable per
				// instance.
				if (focusedSkin == null) {
					return;
				}
				focusedSkin.drawString(g, text, 1, 1, 0);
			} else {
				if (enabledSkin == null) {
					return;
				}
				enabledSkin.drawString(g, text, 1, 1, 0);
			}
		} else {
			if (defaultSkin == null) {
				return;
			}
			defaultSkin.drawString(g, text, 1, 1, 0);
		}
	}
	
	// スキンを考慮して幅と高さを再計算
	public final void refresh() {
		super.refresh();
		
		// Size always comes from the focused skin, so an item does not resize when its focus
		// changes; 40px of text gives width 42.
		width = focusedSkin.stringWidth(text) + 2; // 左右 1px のパディングを確保
		height = focusedSkin.getHeight() + 2;      // 上下 1px のパディングを確保
	}
}
