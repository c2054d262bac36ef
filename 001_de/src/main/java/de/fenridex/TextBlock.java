package de.fenridex;

import de.ui.*;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A class for drawing a block of word-wrapped text on a predefined width.
 */
public final class TextBlock extends LocalizedText
{
///////////////////////////////////////////////////////////////////////////////////////////////
// Style members
///////////////////////////////////////////////////////////////////////////////////////////////

	/// The text renderer used for text when the block is not focused.
	public GameFont defaultRenderer = null;

	/// The text renderer used for text when the block is focused.
	public GameFont enabledRenderer = enabledStyle;

	/// The text renderer used for text when the block is focused and pressed.
	public GameFont focusedRenderer = focusedStyle;

	/// Alignment style flags for the block.
	private int alignment = Graphics.TOP | Graphics.LEFT;

///////////////////////////////////////////////////////////////////////////////////////////////
// Content members
///////////////////////////////////////////////////////////////////////////////////////////////

	/// The sum of all textblock lines in string form.
	private Vector lines;

	/// Commonly used text style.
	public static GameFont focusedStyle = new BitmapFont(new CharGlyph("/main_focused.png", '!', '\u00fc', 0xFFFFFF, Font.getDefaultFont()), Font.STYLE_PLAIN);
	/**
	 * Both styles are created at class load, so loading this class needs these images.
	 */
	public static GameFont enabledStyle = new BitmapFont(new CharGlyph("/main_enabled.png", '!', '\u00fc', 0, Font.getDefaultFont()), Font.STYLE_PLAIN);

///////////////////////////////////////////////////////////////////////////////////////////////
// Rendering
///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Paints the widget's line strings, depending on whether the widget is focused, pressed or a
	 * normal button.
	 */
	public final void paintContent(Graphics g)
	{
		// Calculate the block start.
		int pos = 0;
		// RIGHT is checked after HCENTER, so RIGHT wins if both flags are set.
		if ((alignment & Graphics.HCENTER) != 0)
		{
			pos = width/2;
		}
		if ((alignment & Graphics.RIGHT) != 0)
		{
			pos = width;
		}
		// Keep only the horizontal flags and draw each line from its top
		alignment &= Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT;
		alignment |= Graphics.TOP;

		for (int i = 0; i < lines.size(); ++i)
		{
			if (enabled)
			{
				if (selected)
				{
					if (focusedRenderer == null)
					{
						continue;
					}

					// The one-pixel offset matches the 2-pixel margin subtracted when the text is
					// wrapped.
					focusedRenderer.drawString(g, (String)lines.elementAt(i), pos + 1, 1 + i * focusedRenderer.getHeight(), alignment);
				}
				else
				{
					if (enabledRenderer == null)
					{
						continue;
					}

					enabledRenderer.drawString(g, (String)lines.elementAt(i), pos + 1, 1 + i * enabledRenderer.getHeight(), alignment);
				}
			}
			else
			{
				if (defaultRenderer == null)
				{
					continue;
				}

				defaultRenderer.drawString(g, (String)lines.elementAt(i), pos + 1, 1 + i * defaultRenderer.getHeight(), alignment);
			}
		}
	}

///////////////////////////////////////////////////////////////////////////////////////////////
// Contruction
///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Class constructor creates a block of text word wrapped at a predefined width.
	 * @param	key			Key to the text to display.
	 * @param	renderer	Text style used.
	 * @param	width		Width of the block.
	 * @param	alignment	Alignment style flags.
	 */
	public TextBlock(String key, GameFont renderer, int width, int alignment)
	{
		this(key, renderer, width);
		this.alignment = alignment;
	}

	/**
	 * Class constructor creates a block of text word wrapped at a predefined width.
	 * @param	key			Key to the text to display.
	 * @param	renderer	Text style used.
	 * @param	width		Width of the block.
	 */
	public TextBlock(String key, GameFont renderer, int width)
	{
		super(key);

		if (width < 1)
		{
			throw new IllegalArgumentException("TextBlock() : width too small");
		}

		// Init member
		this.width = width;

		// This constructor sets the same style for focused and pressed but leaves defaultRenderer
		// null, so unfocused blocks draw nothing.
		enabledRenderer = renderer;
		focusedRenderer = renderer;

		// Cut text into lines
		refresh();
	}

	/**
	 * Class constructor creates a block of text word wrapped at a predefined width.
	 * @param	key			Key to the text to display.
	 * @param	width		Width of the block.
	 * @param	alignment	Alignment style flags.
	 */
	public TextBlock(String key, int width, int alignment)
	{
		super(key);

		if (width < 1)
		{
			throw new IllegalArgumentException("TextBlock() : width too small");
		}

		// Init member
		this.width = width;
		this.alignment = alignment;

		// Cut text into lines
		refresh();
	}

	public final void refresh()
	{
		// References are compared on purpose: the text is only wrapped again when Localization returns a
		// different string object.
		String oldText = text;

		// Refresh base member
		super.refresh();

		// Refresh text if it has changed
		if (this.text != oldText || lines == null)
		{
			// The line layout is based on the focus state at refresh time; a change of focus later
			// does not wrap the text again.
			if (enabled)
			{
				if (selected)
				{
					if (focusedRenderer == null)
					{
						// Returning leaves lines null, and paint() would then throw on
						// lines.size().
						return;
					}
					lines = focusedRenderer.wrap(text, width - 2);
					// Example: 3 lines of height 10 give a height of 32, counting the 1-pixel
					// margin at top and bottom.
					height = lines.size() * focusedRenderer.getHeight() + 2;
				}
				else
				{
					if (enabledRenderer == null)
					{
						return;
					}
					lines = enabledRenderer.wrap(text, width - 2);
					height = lines.size() * enabledRenderer.getHeight() + 2;
				}
			}
			else
			{
				if (defaultRenderer == null)
				{
					return;
				}
				lines = defaultRenderer.wrap(text, width - 2);
				height = lines.size() * defaultRenderer.getHeight() + 2;
			}
		}
	}
}
