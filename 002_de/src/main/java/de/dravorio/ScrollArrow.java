package de.dravorio;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Scroll arrow component for a scrollable object.
 */
public final class ScrollArrow extends Component implements Constants
{
	/** Scrollable object. */
	private Scrollable owner;
	/** Scroll arrow direction (1 down, 2 up, 4 left, 8 right) */
	private int direction;
	/** Arrow image */
	private Image arrowImage;
	/** Whether arrow is visible */
	private boolean shown;

	/**
	 * Creates a scroll arrow object for a scrollable
	 * 
	 * @param scrollable
	 *            Scrollable to assign
	 * @param direction
	 *            Arrow direction
	 */
	public ScrollArrow(final Scrollable scrollable, final int direction) throws IOException
	{
		setOwner(scrollable);
		this.direction = direction;

		// Only the four single bits are valid directions; combined values throw.
		switch (direction)
		{
			case 1:
			{
				arrowImage = ImageUtils.cacheImage("/arrows/down.png");
				break;
			}

			case 2:
			{
				arrowImage = ImageUtils.cacheImage("/arrows/up.png");
				break;
			}

			case 4:
			{
				arrowImage = ImageUtils.cacheImage("/arrows/left.png");
				break;
			}

			case 8:
			{
				arrowImage = ImageUtils.cacheImage("/arrows/right.png");
				break;
			}
			default:
				throw new IllegalArgumentException(
						"ScrollArrow(Scrollable, int): Direction parameter is invalid.");
		}

		width = arrowImage.getWidth();
		height = arrowImage.getHeight();
	}

	/**
	 * Paints the scroll arrow to the given graphics.
	 */
	public final void paint(Graphics g)
	{
		// Determine visibility.
		switch (direction)
		{
			// Show down arrow if there is space on the bottom of the view.
			case 1:
				// The arrow shows while the content extends beyond the bottom of the view, that
				// is, while scrollDown is greater than viewHeight plus scrollUp.
				shown = owner.getScrollDown() > owner.getViewHeight() + owner.getScrollUp();
				break;

			case 2:
				shown = owner.getScrollUp() > 0;
				break;

			case 4:
				shown = owner.getScrollLeft() > 0;
				break;

			case 8:
				shown = owner.getScrollRight() > owner.getViewWidth() + owner.getScrollLeft();
				break;
		}

		// Paint if needed only...
		if (shown)
			g.drawImage(arrowImage, 0, 0, 0);
	}

	/**
	 * Empty.
	 */
	public final void layout()
	{
	}

	/**
	 * Sets the owner of the ScrollArrow
	 */
	public final void setOwner(final Scrollable owner)
	{
		this.owner = owner;

		if (owner != null)
			owner.attach(this);
	}
}
