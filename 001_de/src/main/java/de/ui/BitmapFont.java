package de.ui;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
* Font showing characters using bitmap glyphs.
*/
public final class BitmapFont implements GameFont {
	
	/** Associated character set. */
	public CharGlyph spec;
	
	/** Actual lcdui font. */
	private Font font;
	
	/** Style and glyph metrics of the font. */
	private int style, height, glyphWidth, advance;
	
	/** Constructor. */
	public BitmapFont(CharGlyph glyphs, int fontStyle) {
		spec = glyphs;
		
		if(spec.font != null) {
			// A native font ignores the glyph strip; only its face and size come from spec, with
			// the style given here.
			font = Font.getFont(spec.font.getFace(), fontStyle, spec.font.getSize());
			return;
		}
		
		style = fontStyle;
		height = spec.image.getHeight();
		// The strip holds one equal-width cell per character; for example, a 950 px strip for 95
		// chars gives 10 px glyphs.
		glyphWidth = spec.image.getWidth() / (spec.endChar - spec.startChar + 1);
		// Bold adds one pixel of advance for the duplicated glyph.
		advance = (fontStyle & Font.STYLE_BOLD) != 0 ? glyphWidth + 1 : glyphWidth;
	}
	
	/** Gets the font height. */
	public final int getHeight() {
		if(font != null) return font.getHeight();
		int h = height;
		// Underline is drawn at ascent + 2, so the height grows to include it.
		if((style & Font.STYLE_UNDERLINED) != 0) h = Math.max(h, spec.ascent + 2);
		return h;
	}
	
	/** Gets the width of a single character. */
	public final int charWidth(char ch) {
		if(font != null) return font.charWidth(ch);
		return advance;
	}
	
	/** Gets the width of a piece of text. */
	public final int stringWidth(String s) {
		if(font != null) return font.stringWidth(s);
		return s.length() * advance;
	}
	
	/** Draws a single character. */
	public final void drawChar(Graphics g, char ch, int x, int y, int jus) {
		if(font != null) {
			g.setFont(font);
			// In native mode the colour is taken from spec.color.
			g.setColor(spec.color);
			g.drawChar(ch, x, y, jus);
			return;
		}
		
		// Draw character
		
		x = Anchor.anchorX(x, charWidth(ch), jus);
		y = Anchor.anchorBaselineY(y, getHeight(), spec.ascent, jus);
		
		if((style & Font.STYLE_UNDERLINED) != 0) {
			int oc = g.getColor();
			g.setColor(spec.color);
			g.drawLine(x, y + spec.ascent + 2, x + charWidth(ch), y + spec.ascent + 2);
			g.setColor(oc);
		}
		drawGlyph(g, ch, x, y, 0);
	}
	
	/** Draws a piece of text. */
	public final void drawString(Graphics g, String s, int x, int y, int jus) {
		if(font != null) {
			g.setFont(font);
			g.setColor(spec.color);
			g.drawString(s, x, y, jus);
			return;
		}
		
		x = Anchor.anchorX(x, stringWidth(s), jus);
		y = Anchor.anchorBaselineY(y, getHeight(), spec.ascent, jus);
		
		if((style & Font.STYLE_UNDERLINED) != 0) {
			int oc = g.getColor();
			g.setColor(spec.color);
			g.drawLine(x, y + spec.ascent + 2, x + stringWidth(s), y + spec.ascent + 2);
			g.setColor(oc);
		}
		
		for(int i=0; i<s.length(); i++) {
			drawGlyph(g, s.charAt(i), x, y, 0); x+=advance;
		}
	}
	
	/** Draws a single glyph. */
	private void drawGlyph(Graphics g, char c, int x, int y, int jus) {
		if(c < spec.startChar || c > spec.endChar) return;
		
		// x offset into the strip: for example, 'C' with startChar 'A' and 10 px glyphs gives 20.
		int index = (c - spec.startChar) * glyphWidth;
		if((style & Font.STYLE_ITALIC) != 0) {
			// Italic draws the bottom half unshifted here, with the odd row of an odd height; the
			// top half is drawn shifted further below.
			Anchor.drawClipped(g, spec.image, index, height/2, glyphWidth, height - height/2, x, y + height/2, jus);
		}
		else Anchor.drawClipped(g, spec.image, index, 0, glyphWidth, height, x, y, jus);
		
		// Bold characters are drawn by repeating the glyph
		// one pixel to the right
		
		if((style & Font.STYLE_BOLD) != 0) {
			// The pre-increment moves x, so the italic top half in a bold italic glyph lands two
			// pixels right.
			Anchor.drawClipped(g, spec.image, index, 0, glyphWidth, height, ++x, y, jus);
		}
		
		// Italic characters get their upper half drawn
		// one pixel further to the right
		
		if((style & Font.STYLE_ITALIC) != 0) {
			Anchor.drawClipped(g, spec.image, index, 0, glyphWidth, height/2, ++x, y, jus);
		}
	}
	
	/** Wraps text. */
	public final Vector wrap(String t, int wrapWidth) {
		if(font != null) return TextWrapper.wrapText(t, font, wrapWidth);
		
		// Italic text takes one more pixel
		
		if((style & Font.STYLE_ITALIC) != 0) wrapWidth -= 1;
		
		// Optimization: do nothing if no wrapping should take place
		
		if(stringWidth(t) < wrapWidth) {
			// The fast path needs the text narrower than the width and free of newlines and bars.
			if(t.indexOf('\n') == -1) {
				if(t.indexOf('|') == -1) {
					Vector v = new Vector(1); v.addElement(t);
					return v;
				}
			}
		}
		
		// Break the text into lines at word boundaries
		
		char[] chars = t.toCharArray();
		boolean hasSplit = false;
		StringBuffer line = new StringBuffer(), word = new StringBuffer();
		int lineWidth = 0, wordWidth = 0;
		Vector v = new Vector();
		for(int i=0; i<chars.length; i++) {
			if(chars[i] != ' ' && chars[i] != '\n' && chars[i] != '\t' &&
				chars[i] != '|') { word.append(chars[i]); wordWidth += advance; }
			if(chars[i]==' '||chars[i]=='-'||chars[i]=='|'||chars[i]=='\n'||chars[i]=='\t'
				||i==chars.length-1) {
					
				// A bar reserves room for the hyphen added
				// when the line is split there
				
				if(chars[i] == '|') wordWidth += advance;
				
				// Try to break.
				
				if(lineWidth + wordWidth > wrapWidth) {
					// hasSplit tells whether the previous word ended at a bar, so the line just
					// closed gets the hyphen.
					if(hasSplit) line.append('-');
					String s = line.toString().trim();
					if(s.length() > 0) v.addElement(s);
					line.delete(0, line.length());
					lineWidth = 0;
				}
				
				// Accept word.
				
				hasSplit = chars[i] == '|';
				line.append(word.toString());
				lineWidth += wordWidth;
				
				// Spaces and tabs are added to the line as well
				
				if(chars[i] == ' ') { line.append(' '); lineWidth += advance; }
				if(chars[i] == '\t') {
					line.append(' '); line.append(' ');
					line.append(' '); line.append(' ');
					lineWidth += advance * 4;
				}
				
				word.delete(0, word.length());
				wordWidth = 0;
			}
			// A newline always ends the line, even an empty one, so blank lines are kept.
			if(chars[i] == '\n') {
				v.addElement(line.toString().trim());
				line.delete(0, line.length());
				lineWidth = 0;
			}
		}
		
		// Add remaining text.
		
		String s = line.toString().trim();
		if(s.length() > 0) v.addElement(s); return v;
	}
}
