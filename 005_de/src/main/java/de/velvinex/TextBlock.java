package de.velvinex;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Word-wrapped multi-line text in one color.
 */
public final class TextBlock extends LocalizedText {

	private Vector lines;
	private Font font;
	public int color;
	private int anchor;

	public TextBlock(String text, int width, int alignment) {
		this(text, TextItem.defaultFont, width, 0xCCCCCC, alignment);
	}

	public TextBlock(String text, Font font, int width, int color, int alignment) {
		super(text);
		this.width = width;
		this.font = font;
		this.color = color;
		anchor = alignment;
		layout();
	}

	public final void paint(Graphics g) {
		int offsetX = 0;
		// The x origin moves with HCENTER or RIGHT so the lines line up inside the block width.
		if ((anchor & Graphics.HCENTER) != 0) {
			offsetX = width / 2;
		}
		if ((anchor & Graphics.RIGHT) != 0) {
			offsetX = width;
		}
		int mode = (anchor & (Graphics.HCENTER | Graphics.RIGHT | Graphics.LEFT)) | Graphics.TOP;
		g.setFont(font);
		g.setColor(color);
		for (int i = 0; i < lines.size(); ++i) {
			g.drawString((String) lines.elementAt(i), offsetX + 1, 1 + i * font.getHeight(), mode);
		}
	}

	/**
	 * Lines are rewrapped only when the text changes; the height follows the line count, with 2
	 * pixels to spare.
	 */
	public final void layout() {
		String oldText = displayText;
		super.layout();
		if (displayText != oldText || lines == null) {
			lines = Utils.wrapText(displayText, font, width - 2);
			height = lines.size() * font.getHeight() + 2;
		}
	}
}
