package de.ui;

import javax.microedition.lcdui.Graphics;

/**
 * A one-line text box with a blinking cursor, filled by the name entry grid.
 */
public final class NameInputField extends Widget implements Runnable {
	/** Cursor blink interval in milliseconds. */
	private static final int BLINK_TIME = 256;

	public int borderColor = 0x000000;
	public int backgroundColor = 0xFFFFFF;

	/** Font of the text. */
	public GameFont font;

	/** Beyond this width of text the text scrolls. */
	public int visibleWidth;

	private int maxLength = 64;
	private StringBuffer text = new StringBuffer();
	private int cursorPos = 0;
	private long lastBlinkTime = 0;
	private boolean cursorVisible = false;

	public NameInputField(int width, GameFont font) {
		this.width = width;
		// A 100px field scrolls once the cursor is more than 90px into the text.
		this.visibleWidth = 9 * width / 10;
		this.font = font;
		refresh();
	}

	public final void refresh() {
		height = font.getHeight();
	}

	public final void paintContent(Graphics g) {
		g.setColor(backgroundColor);
		g.fillRect(0, 0, width, height);
		g.setColor(borderColor);
		g.drawRect(0, 0, width, height);
		// clipRect only narrows the clip, so the caller's clip is saved here and restored at the
		// end.
		int clipX = g.getClipX(), clipY = g.getClipY(), clipW = g.getClipWidth(), clipH = g.getClipHeight();
		// Leaves one pixel on the left and right for the border.
		g.clipRect(1, 0, width - 2, height);
		int cursorX = font.stringWidth(text.toString().substring(0, cursorPos));
		// Past the visible width the text moves left by whole widths, then back by half of one.
		int textX = 2;
		if (cursorX > visibleWidth) {
			// With visibleWidth 90 and cursorX 200, the shift is 180 - 45 = 135, so textX is -133
			// and the cursor is drawn at 67.
			textX -= visibleWidth * (cursorX / visibleWidth) - visibleWidth / 2;
		}
		font.drawString(g, text.toString(), textX, 0, Graphics.TOP | Graphics.LEFT);
		if (cursorVisible) {
			g.setColor(borderColor);
			// A 2px-wide bar from y = 2.
			g.fillRect(textX + cursorX, 2, 2, height - 3);
		}
		g.setClip(clipX, clipY, clipW, clipH);
	}

	/** Inserts a character at the cursor while the text is shorter than the maximum. */
	public final void insertChar(char c) {
		if (text.length() < maxLength) {
			text.insert(cursorPos, c);
			cursorPos++;
		}
	}

	/** Deletes the last character. */
	public final void deleteLast() {
		if (text.length() > 0) {
			// Always takes the last character, whatever the cursor position; the cursor is then
			// kept within the text.
			text.deleteCharAt(text.length() - 1);
			cursorPos = Math.min(cursorPos, text.length());
		}
	}

	public final void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
		if (text.length() > maxLength) {
			text.setLength(maxLength);
			cursorPos = Math.min(cursorPos, maxLength);
		}
	}

	public final String getText() {
		return text.toString();
	}

	/** Sets the text and puts the cursor after it. */
	public final void setText(String value) {
		text = new StringBuffer(value);
		cursorPos = value.length();
	}

	/** Blinks the cursor. */
	public final void run() {
		// Toggles only when run is called, at most once per 256ms, so the blink is never faster
		// than that.
		if (System.currentTimeMillis() - lastBlinkTime > BLINK_TIME) {
			cursorVisible = !cursorVisible;
			lastBlinkTime = System.currentTimeMillis();
		}
	}
}
