package de.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
* Font containing a set of sub-fonts, each
* being displayed as part of the whole font.
*/
public final class CompositeFont implements GameFont {
	
	/** Set of subfonts used. */
	private Vector fonts;
	
	/** Height of the font. */
	private int lineHeight = 0;
	
	/** Constructor. */
	public CompositeFont(Vector f) {
		// Initialize and compute line height.
		
		fonts = f; for(int i=0; i<fonts.size(); i++)
			if(lineHeight < ((GameFont)fonts.elementAt(i)).getHeight())
				lineHeight = ((GameFont)fonts.elementAt(i)).getHeight();
	}
	
	/** Gets the font height. */
	public final int getHeight() {
		return lineHeight;
	}
	
	/** Gets the width of a single character. */
	public final int charWidth(char ch) {
		// Find font.
		
		GameFont f;
		// A character no subfont covers has zero width and is not drawn.
		if((f = findFont(ch)) != null) return f.charWidth(ch);
		else return 0;
	}
	
	/** Gets the width of a piece of text. */
	public final int stringWidth(String s) {
		int width = 0;
		char ar[] = s.toCharArray();
		for(int i=0; i<ar.length; i++) width += charWidth(ar[i]);
		return width;
	}
	
	/** Draws a single character. */
	public final void drawChar(Graphics g, char ch, int x, int y, int jus) {
		// Find font.
		
		GameFont f;
		if((f = findFont(ch)) != null) f.drawChar(g, ch, x, y, jus);
	}
	
	/** Draws a piece of text. */
	public final void drawString(Graphics g, String s, int x, int y, int jus) {
		char ar[]= s.toCharArray();
		// The string is anchored once as a whole; each character is then drawn top-left at its
		// running x.
		x = Anchor.anchorX(x, stringWidth(s), jus);
		y = Anchor.anchorY(y, lineHeight, jus);
		for(int i=0; i<ar.length; i++) {
			drawChar(g, ar[i], x, y, 0); x+=charWidth(ar[i]);
		}
	}
	
	/** Wraps text. This implementation will return the result
	 * from the longest font wrap, in case two or more fonts
	 * display the text at various widths
	 */
	public final Vector wrap(String t, int wrapWidth) {
		// Picks the subfont that renders the whole text widest, so the wrap stays within width in
		// every subfont; on a tie the first one wins.
		int maxLength = 0, index = 0;
		for(int i=0; i<fonts.size(); i++)
			if(maxLength < ((GameFont)fonts.elementAt(i)).stringWidth(t)) {
				maxLength = ((GameFont)fonts.elementAt(i)).stringWidth(t);
				index = i;
			}
		return ((GameFont)fonts.elementAt(index)).wrap(t, wrapWidth);
	}
	
	/** Scans through all subfonts to find that supports the given
	 * character.
	 */
	private GameFont findFont(char ch) {
		// Space (32) always uses the first subfont, even if its range excludes it; the casts need
		// every element to be a BitmapFont.
		if(ch == 32) return (BitmapFont)fonts.firstElement();
		for(int i=0; i<fonts.size(); i++) {
			BitmapFont f = (BitmapFont)fonts.elementAt(i);
			if((ch >= f.spec.startChar) && (ch <= f.spec.endChar))
				return f;
		} return null;
	}
}
