package de.velvinex;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Label widget whose colors depend on enabled and selected state. A color of -1 turns that outline
 * or shadow off. Each instance copies the static defaults at construction, so changing a default
 * later only affects items created afterwards.
 */
public final class TextItem extends LocalizedText
{
	/** The font used for rendering. */
	public Font font = defaultFont;
	
	/** The color of the inner text when disabled. */
	public int textColor = defaultTextColor;
	
	/** The color of the text's outline when disabled. */
	public int outlineColor = defaultOutlineColor;
	
	/** The color of the text's shadow when disabled. */
	public int shadowColor = defaultShadowColor;
	
	/** The color of the inner text when enabled but not selected. */
	public int focusedTextColor = defaultFocusedTextColor;
	
	/** The color of the text's outline when enabled but not selected. */
	public int focusedOutlineColor = defaultFocusedOutlineColor;
	
	/** The color of the text's shadow when enabled but not selected. */
	public int focusedShadowColor = defaultFocusedShadowColor;
	
	/** The color of the inner text when selected. */
	public int selectedTextColor = defaultSelectedTextColor;
	
	/** The color of the text's outline when selected. */
	public int selectedOutlineColor = defaultSelectedOutlineColor;
	
	/** The color of the text's shadow when selected. */
	public int selectedShadowColor = defaultSelectedShadowColor;
	
	/** The x-offset of the text's shadow. */
	public int shadowOffsetX = defaultShadowOffsetX;
	
	/** The y-offset of the text's shadow. */
	public int shadowOffsetY = defaultShadowOffsetY;
	
	
	/** The default font used for rendering. */
	public static Font defaultFont = Font.getDefaultFont();
	
	/** Default color of the inner text when disabled. */
	public static int defaultTextColor = 0x808080;
	
	/** Default color of the text's outline when disabled. */
	public static int defaultOutlineColor = 0x404040;
	
	/** Default color of the text's shadow when disabled. */
	public static int defaultShadowColor = -1;
	
	/** Default color of the inner text when enabled but not selected. */
	public static int defaultFocusedTextColor = 0xC0C0C0;
	
	/** Default color of the text's outline when enabled but not selected. */
	public static int defaultFocusedOutlineColor = -1;
	
	/** Default color of the text's shadow when enabled but not selected. */
	public static int defaultFocusedShadowColor = -1;
	
	/** Default color of the text when selected. */
	public static int defaultSelectedTextColor = 0xFFFF00;
	
	/** Default color of the text's outline when selected. */
	public static int defaultSelectedOutlineColor = 0xC00000;
	
	/** Default color of the text's shadow when selected. */
	public static int defaultSelectedShadowColor = -1;
	
	/** Default x-offset of the text's shadow. */
	public static int defaultShadowOffsetX = 2;
	
	/** Default y-offset of the text's shadow. */
	public static int defaultShadowOffsetY = 2;
	
	
	private TextItem()
	{
		super(null);
	}
	
	/**
	 * Creates new TextItem.
	 *
	 * @param text text to display
	 */
	public TextItem(String text)
	{
		super(text);
		
		this.layout();
	}
	
	public final void layout()
	{
		super.layout();
		
		// The extra 2 pixels leave room for the one-pixel outline on each side, since the text
		// itself is drawn at (1, 1).
		width = font.stringWidth(displayText) + 2;
		height = font.getHeight() + 2;
	}
	
	private void drawOutline(Graphics g, int color)
	{
		g.setColor(color);
		
		// Draws the text at the eight one-pixel neighbours of (1, 1). The fill drawn afterwards at
		// (1, 1) then leaves a one-pixel ring of this color around every glyph.
		g.drawString(displayText, 1, 0, 0);
		g.drawString(displayText, 1, 2, 0);
		g.drawString(displayText, 2, 0, 0);
		g.drawString(displayText, 2, 2, 0);
		g.drawString(displayText, 2, 1, 0);
		
		g.drawString(displayText, 0, 0, 0);
		g.drawString(displayText, 0, 2, 0);
		g.drawString(displayText, 0, 1, 0);
	}
	
	private void drawShadow(Graphics g, int color)
	{
		g.setColor(color);
		// The shadow is offset from the text origin (1, 1), not from 0. With the default offsets
		// of 2 it lands at (3, 3) and can extend past the measured width and height.
		g.drawString(displayText, 1 + shadowOffsetX, 1 + shadowOffsetY, 0);
	}
	
	/**
	 * Layers go shadow, then outline, then fill, so each one covers the one before it. Anchor 0
	 * behaves as TOP | LEFT in MIDP.
	 */
	public final void paint(Graphics g)
	{
		g.setFont(font);
		
		if(this.enabled)
		{
			if(this.selected)
			{
				if(selectedShadowColor != -1)
				{
					drawShadow(g, selectedShadowColor);
				}
				if(selectedOutlineColor != -1)
				{
					drawOutline(g, selectedOutlineColor);
				}
				g.setColor(selectedTextColor);
			}
			else
			{
				if(focusedShadowColor != -1)
				{
					drawShadow(g, focusedShadowColor);
				}
				if(focusedOutlineColor != -1)
				{
					drawOutline(g, focusedOutlineColor);
				}
				g.setColor(focusedTextColor);
			}
		}
		else
		{
			if(shadowColor != -1)
			{
				drawShadow(g, shadowColor);
			}
			if(outlineColor != -1)
			{
				drawOutline(g, outlineColor);
			}
			g.setColor(textColor);
		}
		
		g.drawString(displayText, 1, 1, 0);
	}
}
