package de.dravorio;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Creates a Frame around a single control to represent focus.
 */
public final class Frame extends Widget implements KeyListener
{
	/** Component for frame. */
	public Component content;

	public static int defaultBorderColor = -1;
	public static int highlightBorderColor = -1;
	public static int highlightBgColor = -1;
	public static int focusedBorderColor = -1;
	public static int focusedBgColor = -1;
	public static int defaultBgColor = -1;
	public static Image defaultImage = null;
	public static Image focusedImage = null;
	public static Image highlightImage = null;

	/**
	 * The instance colors copy the static defaults when the frame is constructed, so changing a
	 * static default later only affects frames built after the change.
	 */
	public int borderColor = defaultBorderColor;
	public int bgColor = defaultBgColor;
	public Image image = defaultImage;
	/**
	 * The normal state takes the focused defaults, and the active state takes the highlight
	 * defaults.
	 */
	public int normalBorderColor = focusedBorderColor;
	public int normalBgColor = focusedBgColor;
	public Image normalImage = focusedImage;
	public int activeBorderColor = highlightBorderColor;
	public int activeBgColor = highlightBgColor;
	public Image activeImage = highlightImage;

	/**
	 * Prevent instantiation.
	 */
	private Frame()
	{
	}

	/**
	 * Creates a frame with the demanded content.
	 * 
	 * @throws IllegalArgumentException
	 *             if content argument is null.
	 */
	public Frame(Component content) throws IllegalArgumentException
	{
		super();

		if (content == null)
		{
			throw new IllegalArgumentException("Frame(...): content must not be null.");
		}

		this.content = content;
		layout();
	}

	/**
	 * Helper for input events on content widget.
	 */
	public final void keyPressed(int keycode)
	{
		if (content instanceof KeyListener)
			((KeyListener)content).keyPressed(keycode);
	}

	/**
	 * Helper for input events on content widget.
	 */
	public final void keyRepeated(int keycode)
	{
		if (content instanceof KeyListener)
			((KeyListener)content).keyRepeated(keycode);
	}

	/**
	 * Invokes fireAction(), if content is an instance of Widget.
	 */
	public final void fireAction()
	{
		super.fireAction();
		if (content instanceof Widget)
			((Widget)content).fireAction();
	}

	/**
	 * Invokes setSelected(), if content is an instance of Widget.
	 */
	public final void setSelected(boolean selected)
	{
		super.setSelected(selected);
		if (content instanceof Widget)
			((Widget)content).setSelected(selected);
	}

	/**
	 * Paints background, border and content.
	 */
	public final void paint(Graphics g)
	{
		int frameColor;
		int fillColor;
		Image image;

		// Disabled uses the default set, selected uses the active set, and anything else uses the
		// normal set.
		if (!enabled)
		{
			frameColor = borderColor;
			fillColor = bgColor;
			image = this.image;
		}
		else if (selected)
		{
			frameColor = activeBorderColor;
			fillColor = activeBgColor;
			image = activeImage;
		}
		else
		{
			frameColor = normalBorderColor;
			fillColor = normalBgColor;
			image = normalImage;
		}

		// Fill background if color non-default.
		if (fillColor != -1)
		{
			g.setColor(fillColor);
			g.fillRect(0, 0, width, height - 1);
		}

		// Tile image, if given.
		if (image != null)
		{
			int clipX = g.getClipX();
			int clipY = g.getClipY();
			int clipWidth = g.getClipWidth();
			int clipHeight = g.getClipHeight();

			int imageWidth = image.getWidth();
			int imageHeight = image.getHeight();

			int row, col;

			// Clip to frame area.
			g.setClip(0, 0, width, height);
			// Render.
			for (row = 0; row <= width; row += imageWidth)
			{
				for (col = 0; col <= height; col += imageHeight)
				{
					g.drawImage(image, row, col, Graphics.TOP | Graphics.LEFT);
				}
			}

			// Restore image clip.
			g.setClip(clipX, clipY, clipWidth, clipHeight);
		}

		content.drawAt(g, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);

		// Draw border.
		if (frameColor != -1)
		{
			g.setColor(frameColor);
			g.drawRect(0, 0, width - 1, height - 1);
		}
	}

	public final void layout()
	{
		content.layout();
		// Two pixels of margin are added on each side for the border.
		width = content.getLayoutWidth() + 4;
		height = content.height + 4;
	}
}
