/*
 * Menu item that draws its localised text with one of three skins, chosen by its enabled and
 * selected state, and takes its size from the focused skin plus a one-pixel margin on each side.
 */
package de.ui;

import de.fenridex.*;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// A menu item that draws its text.
public final class TextItem extends LocalizedText {
	
	/**
	 * Fallback skins built on the default font; GameState.loadFonts replaces them, and only items
	 * built afterwards pick up the new ones.
	 */
	public static GameFont defaultFocusedSkin =
			new BitmapFont(new CharGlyph(
					"/main_focused.png", '!', '\u00fc', 0xFFFFFF, Font.getDefaultFont()), Font.STYLE_PLAIN);
	public static GameFont defaultEnabledSkin =
			new BitmapFont(new CharGlyph(
					"/main_enabled.png", '!', '\u00fc', 0x000000, Font.getDefaultFont()), Font.STYLE_PLAIN);
	
	public GameFont defaultSkin; // Skin while disabled
	public GameFont enabledSkin;
	public GameFont focusedSkin;
	
	public TextItem(String label) {
		super(label);
		
		// Without a disabled skin, a disabled item draws nothing, and a null enabled or focused
		// skin likewise skips drawing.
		this.defaultSkin = null;
		this.enabledSkin = TextItem.defaultEnabledSkin;
		this.focusedSkin = TextItem.defaultFocusedSkin;
		
		refresh();
	}

	public final void paintContent(Graphics g) {
		if (enabled) {
			if (selected) {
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
	
	public final void refresh() {
		super.refresh();
		
		// Sizing always uses focusedSkin, so it must not be null here, and the item keeps one size
		// when focus moves; the +2 matches the text drawn at (1, 1).
		width = focusedSkin.stringWidth(text) + 2;
		height = focusedSkin.getHeight() + 2;
	}
}
