package de.ui;

import javax.microedition.lcdui.Graphics;

/**
 * A MenuItem that surrounds its contents (another widget) with some
 * padding. Padding means that if the content is smaller than a certain
 * size, its position will be adjusted accordingly. This can be used
 * to pad content in lists or forms to a common size and position
 * without manually measuring and moving them.
 */
public final class PaddedItem extends MenuItem
{
	/** Alignment of the content. */
	private int alignment = Graphics.TOP | Graphics.LEFT;
	/** Minimum width. */
	private int minWidth;
	/** Minimum height. */
	private int minHeight;
	/** The content. */
	private Widget content;

	public PaddedItem(Widget content, int minWidth, int minHeight)
	{
		if (content == null)
		{
			throw new IllegalArgumentException("Pad(...): content must not be null");
		}
		this.content = content;
		this.minWidth = minWidth;
		this.minHeight = minHeight;
		refresh();
	}

	public PaddedItem(Widget content, int minWidth, int minHeight, int alignment)
	{
		this(content, minWidth, minHeight);
		this.alignment = alignment;
	}

	public final void paintContent(Graphics g)
	{
		int ax = 0;
		int ay = 0;
		// The anchor point is placed inside the padded box to match the alignment, so the content
		// is drawn at the top, centre or bottom, and at the left, centre or right.
		if ((alignment & Graphics.VCENTER) == Graphics.VCENTER)
		{
			ay = height / 2;
		}
		if ((alignment & Graphics.BOTTOM) == Graphics.BOTTOM)
		{
			ay = height;
		}
		if ((alignment & Graphics.HCENTER) == Graphics.HCENTER)
		{
			ax = width / 2;
		}
		if ((alignment & Graphics.RIGHT) == Graphics.RIGHT)
		{
			ax = width;
		}
		content.paintAt(g, ax, ay, alignment);
	}

	public final void refresh()
	{
		// The item is never smaller than its content, and is grown up to the minimum size.
		width = Math.max(minWidth, content.width);
		height = Math.max(minHeight, content.height);
		if (content instanceof Layoutable)
		{
			content.refresh();
		}
	}

	public final void fireAction()
	{
		// Actions and selection are passed on to the content when it is itself a menu item.
		super.fireAction();
		if (content instanceof MenuItem)
		{
			((MenuItem) content).fireAction();
		}
	}

	public final void setSelected(boolean selected)
	{
		super.setSelected(selected);
		if (content instanceof MenuItem)
		{
			((MenuItem) content).setSelected(selected);
		}
	}
}
