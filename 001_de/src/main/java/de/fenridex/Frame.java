package de.fenridex;

import de.ui.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A widget that draws a border frame around a widget.
 */
public final class Frame extends MenuItem implements KeyHandler
{
///////////////////////////////////////////////////////////////////////////////////////////////
// Initializable members
///////////////////////////////////////////////////////////////////////////////////////////////

	/// The initial border color of the border frame
	public static int initBorderColor = -1;

	/// The initial fill color of the border frame.
	public static int initFillColor = -1;

	/// The initial image used to fill the frame's surface.
	public static Image initImage = null;

	/// The initial border color of the border frame while focused.
	public static int initFocusBorderColor = -1;

	/// The initial fill color of the border frame while focused.
	public static int initFocusFillColor = -1;

	/// The initial image used to fill the frame's surface while focused
	public static Image initFocusImage = null;

	/// The initial border color of the border frame while pressed.
	public static int initPressedBorderColor = -1;

	/// The initial fill color of the border frame while pressed.
	public static int initPressedFillColor = -1;

	/// The initial image used to fill the frame's surface while pressed.
	public static Image initPressedImage = null;

///////////////////////////////////////////////////////////////////////////////////////////////
// Style members
///////////////////////////////////////////////////////////////////////////////////////////////

	/// The border color of the border frame
	public int borderColor = initBorderColor;

	/// The fill color of the border frame.
	public int fillColor = initFillColor;

	/// The image used to fill the frame's surface.
	public Image backgroundImage = initImage;

	/// The border color of the border frame while focused.
	public int focusedBorderColor = initFocusBorderColor;

	/// The fill color of the border frame while focused.
	public int focusedFillColor = initFocusFillColor;

	/// The image used to fill the frame's surface while focused
	public Image focusedBackgroundImage = initFocusImage;

	/// The border color of the border frame while pressed.
	public int pressedBorderColor = initPressedBorderColor;

	/// The fill color of the border frame while pressed.
	public int pressedFillColor = initPressedFillColor;

	/// The image used to fill the frame's surface while pressed.
	public Image pressedBackgroundImage = initPressedImage;

///////////////////////////////////////////////////////////////////////////////////////////////
// Frame members
///////////////////////////////////////////////////////////////////////////////////////////////

	/// The content component whose border is drawn.
	public Widget content;

///////////////////////////////////////////////////////////////////////////////////////////////
// Construction
///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Class constructor should always be called with a valid content component.
	 */
	private Frame()
	{
	}

	/**
	 * Creates a new frame for a given child component.
	 * @param	content	Content component whose border is drawn.
	 */
	public Frame(Widget content)
	{
		// The check has to come before refresh(), which dereferences content right away.
		if (content == null)
		{
			throw new IllegalArgumentException("Frame(...): content must not be null.");
		}

		// Set member.
		this.content = content;
		// This runs after content is set, because the frame's size is derived from the content's
		// size.
		refresh();
	}

///////////////////////////////////////////////////////////////////////////////////////////////
// Widget implementation
///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Handles key press.
	 * @param	keyCode	The key code of the pressed key.
	 */
	public final void handleKey(int keyCode)
	{
		// Keys are dropped when the content does not handle keys.
		if (content instanceof KeyHandler)
		{
			((KeyHandler)content).handleKey(keyCode);
		}
	}

	/**
	 * Handles key repeat.
	 * @param	keyCode	The key code of the repeated key.
	 */
	public final void handleRepeat(int keyCode)
	{
		if (content instanceof KeyHandler)
		{
			((KeyHandler)content).handleRepeat(keyCode);
		}
	}

	/// Loads all needed content and sets the width and height members.
	public final void refresh()
	{
		// The content is refreshed first so that its width and height are current. Example:
		// content of 40x12 gives a frame of 44x16.
		content.refresh();

		// Two pixels on each side leave room for the one-pixel border around the content.
		width = content.width + 4;
		height = content.height + 4;
	}

	/**
	 * Fires the frame's action and passes it on to the content.
	 */
	public final void fireAction()
	{
		// The frame's own action fires before the content's action.
		super.fireAction();

		if (content instanceof MenuItem)
		{
			((MenuItem)content).fireAction();
		}
	}

	/**
	 * Sets focus propagation to the child.
	 * @param	set	true to enable event propagation.
	 */
	public final void setSelected(boolean set)
	{
		super.setSelected(set);

		if (content instanceof MenuItem)
		{
			((MenuItem)content).setSelected(set);
		}
	}

	/**
	 * Paints the frame's border and the content.
	 * @param	g	Graphics context to draw upon.
	 */
	public final void paintContent(Graphics g)
	{
		// Unfocused frames use the normal colours; pressed styling only applies while focused.
		int border = borderColor, fill = fillColor;
		Image background = backgroundImage;

		if (enabled)
		{
			// When enabled, the selected state picks the pressed style and otherwise the focused
			// style.
			if (selected)
			{
				border = pressedBorderColor;
				fill = pressedFillColor;
				background = pressedBackgroundImage;
			}
			else
			{
				border = focusedBorderColor;
				fill = focusedFillColor;
				background = focusedBackgroundImage;
			}
		}

		// Fill a rectangle with the fill color
		if (fill != -1)
		{
			// A colour of -1 means no fill, so a fill colour must be given without alpha bits, for
			// example 0xFFFFFF for white.
			g.setColor(fill);
			// Height minus one leaves the bottom row unfilled; the border drawn later covers it.
			g.fillRect(0, 0, width, height - 1);
		}

		// Define clipping area for tiling
		if (background != null)
		{
			// The caller's clip is saved because the setClip call below replaces it, and it is
			// restored after tiling.
			int clip_x = g.getClipX();
			int clip_y = g.getClipY();
			int clip_width = g.getClipWidth();
			int clip_height = g.getClipHeight();

			int background_width = background.getWidth();
			int background_height = background.getHeight ();

			// Draw image
			g.setClip(0, 0, width, height);

			// Now draw as many image tiles as we need to fill up the whole component
			for (int tile_y, tile_x = 0; tile_x <= width; tile_x += background_width)
			{
				// The <= test draws one more tile whenever the size is an exact multiple. Example:
				// width 48 with 16-pixel tiles draws at 0, 16, 32 and 48, and the tile at 48 is
				// clipped away.
				for (tile_y = 0; tile_y <= height; tile_y += background_height)
				{
					g.drawImage(background, tile_x, tile_y, Graphics.LEFT | Graphics.TOP);
				}
			}

			// Restore drawing area
			g.setClip(clip_x, clip_y, clip_width, clip_height);
		}

		// The content is painted after the background and before the border, so the border stays
		// on top.
		content.paintAt(g, width/2, height/2, Graphics.HCENTER | Graphics.VCENTER);

		if (border != -1)
		{
			g.setColor(border);
			// drawRect with width-1 and height-1 outlines exactly width by height pixels, so the
			// border covers the frame's outer pixel ring.
			g.drawRect(0, 0, width-1, height-1);
		}
	}
}
