package de.fenridex;

import de.ui.*;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This object draws a scroll arrow.
 */
public final class ScrollArrow extends Widget
{
	/// The scrollable object this arrow controls.
	public Scrollable target;

	/// The direction, the arrow signalizes.
	private int direction;

	/// The source image for the arrow.
	private Image image;

	/// The visibility member.
	public boolean visible;

	/**
	 * Creates a shown ScrollArrow that scrolls nothing.
	 * @param	direction	The direction: 0 up, 1 down, 2 left, 3 right.
	 */
	public ScrollArrow(int direction) throws IOException
	{
		this(null, direction);
		visible = true;
	}

	/**
	 * Creates a new ScrollArrow.
	 * @param	target		The scrollable to deal with.
	 * @param	direction	The direction: 0 up, 1 down, 2 left, 3 right.
	 */
	public ScrollArrow(Scrollable target, int direction) throws IOException
	{
		// direction selects both the image and the visibility rule in paint(); values 0 to 3 are
		// valid.
		this.target = target;
		this.direction = direction;

		// Load the appropriate image source.
		switch (direction)
		{
			case 0:
				this.image = Utility.loadImage("/arrows/up.png");
				break;

			case 1:
				this.image = Utility.loadImage("/arrows/down.png");
				break;

			case 2:
				this.image = Utility.loadImage("/arrows/left.png");
				break;

			case 3:
				this.image = Utility.loadImage("/arrows/right.png");
				break;

			default:
				throw new IllegalArgumentException("ScrollArrow(Scrollable, int): Direction parameter is invalid.");
		}

		// Init rect member.
		this.width = image.getWidth();
		this.height = image.getHeight();
	}

	/// Nothing to refresh.
	public final void refresh() {}

	/**
	 * Sets or erases the visibility member.
	 * param	set	True: Arrow is shown, false: arrow is hidden.
	 */
	public final void setHighlighted(boolean set)
	{
		visible = set;
	}

	/**
	 * Paints the arrow.
	 * @param	g	Graphics context to draw upon.
	 */
	public final void paintContent(Graphics g)
	{
		// Check visibility; without a target the visibility member decides.
		if (target != null) switch (direction)
		{
			case 0:
				// Draw arrow only if there are invisible scrollable areas to its top
				visible = target.getOffsetY() > 0;
				break;

			case 1:
				// Draw arrow only if there are invisible scrollable areas to its bottom
				visible = target.getContentHeight() > target.getViewHeight() + target.getOffsetY();
				break;

			case 2:
				// Draw arrow only if there are invisible scrollable areas to its left
				visible = target.getOffsetX() > 0;
				break;

			case 3:
				// Draw arrow only if there are invisible scrollable areas to its right
				visible = target.getContentWidth() > target.getViewWidth() + target.getOffsetX();
				break;
		}

		// With a target, visible is recomputed on every paint, so a value set through
		// setHighlighted only holds until the next paint.
		if (visible)
		{
			// Draw the arrow image at the origin.
			g.drawImage(image, 0, 0, 0);
		}
	}
}
