/*
 * Draws a translated text in one of three color sets chosen by enabled and focused state, with an
 * optional drop shadow and a one-pixel outline, each skipped when its color is -1. Instance colors
 * and offsets are copied from the static defaults when a label is created, so changing a default
 * later affects only labels created afterwards.
 */
package de.obrora;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class Label extends TextWidget {
	public Font font = defaultFont;
	public int textColor = defaultTextColor;
	public int outlineColor = defaultOutlineColor;
	public int shadowColor = defaultShadowColor;
	public int enabledTextColor = defaultEnabledTextColor;
	public int enabledOutlineColor = defaultEnabledOutlineColor;
	public int enabledShadowColor = defaultEnabledShadowColor;
	public int focusedTextColor = defaultFocusedTextColor;
	public int focusedOutlineColor = defaultFocusedOutlineColor;
	public int focusedShadowColor = defaultFocusedShadowColor;
	public int shadowOffsetX = defaultShadowOffsetX;
	public int shadowOffsetY = defaultShadowOffsetY;

	public static Font defaultFont = Font.getDefaultFont();
	public static int defaultTextColor = 0x808080;
	public static int defaultOutlineColor = 0x404040;
	public static int defaultShadowColor = -1;
	public static int defaultEnabledTextColor = 0xc0c0c0;
	public static int defaultEnabledOutlineColor = -1;
	public static int defaultEnabledShadowColor = -1;
	public static int defaultFocusedTextColor = 0xffff00;
	public static int defaultFocusedOutlineColor = 0xc00000;
	public static int defaultFocusedShadowColor = -1;
	public static int defaultShadowOffsetX = 2;
	public static int defaultShadowOffsetY = 2;
	
	private Label() {
		super(null);
	}
	
	public Label(String key) {
		super(key);
		update();
	}
	
	public final void update() {
		super.update();
		// Two extra pixels in each direction leave room for the outline, since the text itself is
		// drawn at (1,1).
		width = font.stringWidth(text) + 2;
		height = font.getHeight() + 2;
	}
	
	/**
	 * Draws the text at the eight positions around (1,1), which makes a one-pixel ring under the
	 * main text that is drawn last.
	 */
	private void drawOutline(Graphics g, int color) {
		g.setColor(color);
		g.drawString(text, 1,0,0);
		g.drawString(text, 1,2,0);
		g.drawString(text, 2,0,0);
		g.drawString(text, 2,2,0);
		g.drawString(text, 2,1,0);
		g.drawString(text, 0,0,0);
		g.drawString(text, 0,2,0);
		g.drawString(text, 0,1,0);
	}
	
	private void drawShadow(Graphics g, int color) {
		g.setColor(color);
		// Offsets count from the text origin (1,1), so with the default offsets of 2 and 2 the
		// shadow is drawn at (3,3).
		g.drawString(text,1 + shadowOffsetX,1 + shadowOffsetY, 0);
	}

	public final void paint(Graphics g) {
		int color;
		g.setFont(font);
		// setup colors
		if (enabled) {
			if (focused) {
				// The shadow is drawn first and the outline second, so the final text draw covers
				// both.
				if(focusedShadowColor != -1) drawShadow(g,focusedShadowColor);
				if(focusedOutlineColor != -1) drawOutline(g,focusedOutlineColor);
				color = focusedTextColor;
			} else {
				if(enabledShadowColor != -1) drawShadow(g,enabledShadowColor);
				if(enabledOutlineColor != -1) drawOutline(g,enabledOutlineColor);
				color = enabledTextColor;
			}
		} else {
			if(shadowColor != -1) drawShadow(g,shadowColor);
			if(outlineColor != -1) drawOutline(g,outlineColor);
			color = textColor;
		}
		g.setColor(color);
		g.drawString(text,1,1,0);
	}

}
