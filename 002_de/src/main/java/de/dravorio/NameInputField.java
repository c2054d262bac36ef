package de.dravorio;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * simple text input field
 */
public final class NameInputField extends Widget implements KeyListener, Updatable {

	/**
	 * colors used for rendering current state of input
	 */
	public int borderColor = 0x000000;
	public int backgroundColor = 0xFFFFFF;
	
	/**
	 * maximum number of characters
	 */
	private int maxLength = 64;
		
	public int fieldWidth;
	private int fieldHeight;
	
	private int cursorPos = 0;
	private int cursorX = 0;
	public int visibleWidth;
	private int textX = 0;
	
	private StringBuffer text;

	/**
	 * cursor blink interval
	 */
	private static final int BLINK_TIME = 256;
	
	private long lastBlinkTime = 0;
	private boolean cursorVisible = false;
	
	/*
	 * font to render in case of no font is provided 
	 */
	public static TextStyle defaultFont = new FontRenderer(new GlyphSheet("/main_enabled.png", '!', 'ü', 0, Font.getDefaultFont()), Font.STYLE_PLAIN); 
	
	/**
	 * font instance to paint with
	 */
	public TextStyle font = NameInputField.defaultFont;

	/**
	 * margins of border in pixels
	 */
	private int margin = 1;
	
	/**
	 * padding between border and cursor position in all directions
	 */
	private int padding = 2;
	
	/**
	 * creates a new custom text field instance
	 * @param width
	 */
	public NameInputField(int width) {
		
		this.text = new StringBuffer();
		setWidth(width);
	}
	
	public void paint(Graphics graphics) {
		
		try {
			// Height follows the font on every paint, so changing font needs no relayout.
			this.fieldHeight = this.font.getHeight();
			
			/* 
			 * clear background and draw border
			 */
			graphics.setColor(this.backgroundColor);
			graphics.fillRect(0, 0, this.fieldWidth, this.fieldHeight);
			
			graphics.setColor(this.borderColor);
			graphics.drawRect(0, 0, this.fieldWidth, this.fieldHeight);
			
			// The clip leaves out the 1 px border columns, so scrolled text cannot overwrite the
			// frame.
			graphics.setClip(1, 0, this.fieldWidth - 2, this.fieldHeight);
			
			/*
			 * set cursor position
			 */
			this.cursorX = this.text.length() > 0? this.font.getStringWidth(this.text.toString().substring(0, this.cursorPos)): 0;
			
			/*
			 * align text when visible width is exceeded
			 */
			this.textX = this.padding;
			if (this.cursorX > this.visibleWidth) {

				// Once the cursor passes the visible width, the text shifts by whole half pages and
				// then back by half a page, so the cursor stays in the right half. Example:
				// visibleWidth 90 and cursorX 200 give textX = 2 - 180 + 45 = -133.
				this.textX -= this.visibleWidth / 2 * (this.cursorX / (this.visibleWidth / 2));
				this.textX += this.visibleWidth / 2;
			}
			
			/*
			 * draw text element
			 */
			this.font.drawString(graphics, this.text.toString(), this.textX, 0, Graphics.TOP | Graphics.LEFT);
			
			if (this.cursorVisible == true)
				graphics.fillRect(this.textX + this.cursorX, this.margin + 1, 2, this.fieldHeight - 2 * this.margin - 1);
		}
		catch (Throwable throwable) {
		}
	}
	
	/**
	 * @param keyCode
	 */
	public void keyPressed(int keyCode) {

		if (keyCode == Handset.keyLeft) {
			
			// Cursor moves are clamped to the range 0 to text length.
			this.cursorPos = Math.max(0, this.cursorPos - 1);
		}
		else if (keyCode == Handset.keyRight){
			
			this.cursorPos = Math.min(this.text.length(), this.cursorPos + 1);
		}		

		else if (keyCode == Canvas.KEY_NUM0)
			insertChar('0');
		else if (keyCode == Canvas.KEY_NUM1)
			insertChar('1');
		else if (keyCode == Canvas.KEY_NUM2)
			insertChar('2');
		else if (keyCode == Canvas.KEY_NUM3)
			insertChar('3');
		else if (keyCode == Canvas.KEY_NUM4)
			insertChar('4');
		else if (keyCode == Canvas.KEY_NUM5)
			insertChar('5');
		else if (keyCode == Canvas.KEY_NUM6)
			insertChar('6');
		else if (keyCode == Canvas.KEY_NUM7)
			insertChar('7');
		else if (keyCode == Canvas.KEY_NUM8)
			insertChar('8');
		else if (keyCode == Canvas.KEY_NUM9)
			insertChar('9');
	}

	/**
	 * @param keyCode
	 */
	public void keyRepeated(int keyCode) {
	}
	
	public void deleteLast() {

		if (this.text.length() > 0){
			this.text.deleteCharAt(this.text.length() - 1);
			// Deletes from the end; the cursor moves back only if it stood past the new end.
			this.cursorPos = Math.min(this.cursorPos, this.text.length());
		}
	}
	
	public void insertChar(char c) {

		if (this.text == null)
			this.text = new StringBuffer();
		
		if (this.text.length() < this.maxLength){
		
			// Inserts at the cursor and only while under maxLength. Extra characters are dropped
			// silently.
			this.text.insert(this.cursorPos, c);
			this.cursorPos++;
		}
	}
	
	/**
	 * sets the maximum number of characters for the input
	 * @param maxLength
	 */
	public void setMaxLength(int maxLength) {
		
		// Negative limits are ignored. Zero is accepted and empties the text.
		if (maxLength < 0)
			return;
		
		this.maxLength = maxLength;

		if (this.text.length() > maxLength)
			this.text = this.text.delete(maxLength, this.text.length());
		this.cursorPos = Math.min(this.cursorPos, this.text.length());
	}

	public String getText(){

		return this.text.toString();
	}
	
	public void setText(String text){
		
		this.text = new StringBuffer();
		this.text.append(text);
		
		// The cursor is placed after the last character.
		this.cursorPos = text.length();
	}	
	
	public int getLayoutWidth(){
		
		return this.fieldWidth;
	}

	public void setWidth(int width){
		
		this.fieldWidth = width;
		// 90% of the width is kept as the scroll threshold. For example, a width of 100 gives 90.
		this.visibleWidth = 9 * width / 10;
	}	
	
	/** 
	 * @see de.dravorio.Updatable#update()
	 */
	public void update() {

		// Toggles at most once every 256 ms, however often update() is called.
		if (System.currentTimeMillis() - this.lastBlinkTime > BLINK_TIME) {

			this.cursorVisible = !this.cursorVisible;
			this.lastBlinkTime = System.currentTimeMillis();
		}
	}
}
