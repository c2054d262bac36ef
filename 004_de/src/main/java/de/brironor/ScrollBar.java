package de.brironor;

import javax.microedition.lcdui.Graphics;

public final class ScrollBar extends Widget
{
	// background color
	private int color;

	// fill color of thumb
	private int thumbColor;

	// outline color of thumb
	private int outlineColor;

	// target component to scroll
	private Scrollable target;

	// 0: vertical or 1: horizontal scroll bar
	private int type;

	/**
	 * Initializes scroll bar.
	 * @param width Width of scroll bar.
	 * @param height Height of scroll bar.
	 * @param target The target component to scroll.
	 * @param type Either vertical or horizontal scroll bar.
	 */
	public ScrollBar(Scrollable target, int width, int height, int type)
	{
		// store bounds and scroll type
		this.width = width;
		this.height = height;
		this.target = target;
		this.type = type;

		// set default scroll colors
		setColors(0x606060, 0xFFFFFF, 0);
	}

	/**
	 * Sets color of scroll bar.
	 * @param color Background color.
	 * @param thumbColor Fill color of thumb.
	 * @param outlineColor Outline color of thumb.
	 */
	private void setColors(int color, int thumbColor, int outlineColor)
	{
		this.color = color;
		this.thumbColor = thumbColor;
		this.outlineColor = outlineColor;
	}

	public final void paint(Graphics g)
	{
		int orientation, contentSize, viewSize, trackLength, thumbStart, thumbLength;

		// useless without content
		g.setColor(color);
		g.fillRect(0, 0, width, height);
		if (target == null) return;

		// calculate scroll bar dimension and position
		switch (type)
		{
			case 1: // horizontal
				trackLength = width;
				orientation = 1;
				contentSize = target.
					getContentWidth();
				viewSize = target.getWidth();
				break;
			default: // vertical
				trackLength = height;
				orientation = 0;
				contentSize = target.
					getContentHeight();
				viewSize = target.getHeight();
				break;
		}
		// No thumb is drawn when the content is smaller than the visible span.
		if (contentSize < viewSize)
			return;
		switch (orientation)
		{
			case 1: // horizontal
			{
				thumbStart = target.getScrollX();
				// Fixed point with 12 fraction bits; for example, capacity 2 of content 8 on 100
				// px gives 100*1024>>>12 = 25 px.
				thumbLength = (trackLength * ((viewSize <<
					12) / contentSize)) >>> 12;
				if (thumbStart + viewSize != contentSize)
					thumbStart = width * ((thumbStart << 12) /
						contentSize) >>> 12;
				else
					thumbStart = width - thumbLength;

				// draw scroll bar
				g.setColor(thumbColor);
				g.fillRect(thumbStart, 0, thumbLength, height);
				g.setColor(outlineColor);
				g.drawRect(thumbStart, 0, thumbLength - 1, height - 1);
				break;
			}
			case 0: // vertical
			default:
			{
				thumbStart = target.getScrollY();
				thumbLength = viewSize;
				thumbLength = trackLength * ((thumbLength << 12) / contentSize);
				// The thumb is at least 4 px tall, so it stays visible for long lists.
				thumbLength = Math.max(4, thumbLength >>> 12);
				// When scrolled to the end, the thumb is pinned to the bottom so rounding cannot
				// leave a gap.
				if (thumbStart + viewSize != contentSize)
					thumbStart = height * ((thumbStart << 12) /
						contentSize) >>> 12;
				else
					thumbStart = height - thumbLength;

				// draw scroll bar
				g.setColor(thumbColor);
				g.fillRect(0, thumbStart, width, thumbLength);
				g.setColor(outlineColor);
				g.drawRect(0, thumbStart, width - 1, thumbLength - 1);
				break;
			}
		}
	}

	/**
	 * Scroll bar keeps the bounds given on construction.
	 */
	public final void layout() { }
}
