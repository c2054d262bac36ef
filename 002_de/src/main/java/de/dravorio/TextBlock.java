package de.dravorio;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Displays a string in multiple lines, wrapped to the widget width. The style used depends on
 * whether the widget is disabled, enabled or enabled and selected.
 */
public final class TextBlock extends LocalizedLabel
{
	/** The text after it has been wrapped */
	private Vector lines;
	/** Style used when this widget is disabled */
	public TextStyle disabledStyle = null;
	/** Style used when this widget is enabled and not selected */
	public TextStyle normalStyle = defaultEnabledStyle;
	/** Style used when this widget is enabled and selected */
	public TextStyle selectedStyle = defaultFocusedStyle;
	/**
	 * Determines whether the text is positioned either right, left, or center within this
	 * component.
	 */
	private int alignment = Graphics.TOP | Graphics.LEFT;

	/** Default style for selected text. */
	public static TextStyle defaultFocusedStyle = new FontRenderer(new GlyphSheet("/main_focused.png",
			'!', 'ü', 0xFFFFFF, Font.getDefaultFont()), Font.STYLE_PLAIN);
	/** Default style for enabled text. */
	public static TextStyle defaultEnabledStyle = new FontRenderer(new GlyphSheet("/main_enabled.png",
			'!', 'ü', 0x000000, Font.getDefaultFont()), Font.STYLE_PLAIN);

	public TextBlock(String id, TextStyle style, int blockWidth)
	{
		super(id);
		// A width below 1 is rejected because wrapping uses width - 2.
		if (blockWidth < 1)
		{
			throw new IllegalArgumentException("TextBlock() : width too small");
		}
		else
		{
			width = blockWidth;
			normalStyle = style;
			selectedStyle = style;

			// This method does the wrapping and computes the height.
			layout();
			return;
		}
	}

	public TextBlock(String id, TextStyle style, int blockWidth, int textAlignment)
	{
		this(id, style, blockWidth);
		alignment = textAlignment;
	}

	public TextBlock(String id, int blockWidth, int textAlignment)
	{
		super(id);
		if (blockWidth < 1)
		{
			throw new IllegalArgumentException("TextBlock() : width too small");
		}
		else
		{
			width = blockWidth;
			alignment = textAlignment;
			layout();
			return;
		}
	}

	public final void paint(Graphics g)
	{
		int x = 0;
		if ((alignment & Graphics.HCENTER) != 0)
		{
			x = width / 2;
			// Alignment is overwritten with one horizontal bit plus TOP, so any vertical bits
			// passed in are lost after the first paint.
			alignment = Graphics.HCENTER;
		}
		else if ((alignment & Graphics.RIGHT) != 0)
		{
			x = width;
			alignment = Graphics.RIGHT;
		}
		else
		{
			alignment = Graphics.LEFT;
		}
		alignment |= Graphics.TOP;

		// Paint.
		for (int line = 0; line < lines.size(); line++)
		{
			if (enabled)
			{
				if (selected)
				{
					if (selectedStyle != null)
					{
						// Lines are placed one pixel in from the edge and spaced by the style's
						// height.
						selectedStyle.drawString(g, (String)lines.elementAt(line), 1 + x,
								1 + line * selectedStyle.getHeight(), alignment);
					}
				}
				else
				{
					if (normalStyle != null)
					{
						normalStyle.drawString(g, (String)lines.elementAt(line), 1 + x, 1 + line
								* normalStyle.getHeight(), alignment);
					}
				}
			}
			else
			{
				if (disabledStyle != null)
				{
					disabledStyle.drawString(g, (String)lines.elementAt(line), 1 + x, 1 + line
							* disabledStyle.getHeight(), alignment);
				}
			}
		}

	}

	public final void layout()
	{
		String oldText = text;
		super.layout();
		// The text is only wrapped again when the string reference changes or on the first call,
		// so a change of style or selection alone keeps the old lines.
		if (text != oldText || lines == null)
		{
			if (enabled)
			{
				if (selected)
				{
					if (selectedStyle != null)
					{
						lines = selectedStyle.wrapText(text, width - 2);
						// Three lines of 12 pixels give a height of 38, with one pixel of padding
						// at the top and at the bottom.
						height = lines.size() * selectedStyle.getHeight() + 2;
					}
				}
				else
				{
					if (normalStyle != null)
					{
						lines = normalStyle.wrapText(text, width - 2);
						height = lines.size() * normalStyle.getHeight() + 2;
					}
				}
			}
			else
			{
				if (disabledStyle != null)
				{
					lines = disabledStyle.wrapText(text, width - 2);
					height = lines.size() * disabledStyle.getHeight() + 2;
				}
			}
		}
	}
}
