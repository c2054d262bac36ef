package de.brironor;

import javax.microedition.lcdui.Graphics;

public final class ScrollBar extends Widget
{
	// background color
	private int color;

	// fill color of thumb
	private int thumbColor;

	// outline color of thumb
	private int trackColor;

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
	 * @param trackColor Outline color of thumb.
	 */
	private void setColors(int color, int thumbColor, int trackColor)
	{
		this.color = color;
		this.thumbColor = thumbColor;
		this.trackColor = trackColor;
	}

	public final void paint(Graphics g)
	{
		int alignment, scrollValue, scrollCapacity, valueRange, startValue, endValue;

		// useless without content
		g.setColor(color);
		g.fillRect(0, 0, width, height);
		if (target == null) return;

		// calculate scroll bar dimension and position
		switch (type)
		{
			case 1: // horizontal
				valueRange = width;
				alignment = 1;
				scrollValue = target.
					getContentWidth();
				scrollCapacity = target.getWidth();
				break;
			default: // vertical
				valueRange = height;
				alignment = 0;
				scrollValue = target.
					getContentHeight();
				scrollCapacity = target.getHeight();
				break;
		}
		// No thumb is drawn when the content is smaller than the visible span.
		if (scrollValue < scrollCapacity)
			return;
		switch (alignment)
		{
			case 1: // horizontal
			{
				startValue = target.getScrollX();
				// Fixed point with 12 fraction bits; for example, capacity 2 of content 8 on 100
				// px gives 100*1024>>>12 = 25 px.
				endValue = (valueRange * ((scrollCapacity <<
					12) / scrollValue)) >>> 12;
				if (startValue + scrollCapacity != scrollValue)
					startValue = width * ((startValue << 12) /
						scrollValue) >>> 12;
				else
					startValue = width - endValue;

				// draw scroll bar
				g.setColor(thumbColor);
				g.fillRect(startValue, 0, endValue, height);
				g.setColor(trackColor);
				g.drawRect(startValue, 0, endValue - 1, height - 1);
				break;
			}
			case 0: // vertical
			default:
			{
				startValue = target.getScrollY();
				endValue = scrollCapacity;
				endValue = valueRange * ((endValue << 12) / scrollValue);
				// The thumb is at least 4 px tall, so it stays visible for long lists.
				endValue = Math.max(4, endValue >>> 12);
				// When scrolled to the end, the thumb is pinned to the bottom so rounding cannot
				// leave a gap.
				if (startValue + scrollCapacity != scrollValue)
					startValue = height * ((startValue << 12) /
						scrollValue) >>> 12;
				else
					startValue = height - endValue;

				// draw scroll bar
				g.setColor(thumbColor);
				g.fillRect(0, startValue, width, endValue);
				g.setColor(trackColor);
				g.drawRect(0, startValue, width - 1, endValue - 1);
				break;
			}
		}
	}

	/**
	 * Scroll bar keeps the bounds given on construction.
	 */
	public final void layout() { }
}
