package de.ui;

import javax.microedition.lcdui.Graphics;

/**
 * Pseudo item used to create a gap in a list.
 * It cannot be selected.
 */
public final class SpacerItem extends MenuItem
{
	/**
	 * Invisible and disabled, so the list takes up the space but never paints it or gives it
	 * focus.
	 */
	public SpacerItem(int spacerWidth, int spacerHeight)
	{
		this.width = spacerWidth;
		this.height = spacerHeight;
		visible = false;
		enabled = false;
	}

	/**
	 * Height only; a width of 0 leaves the width of the list unchanged.
	 */
	public SpacerItem(int spacerHeight)
	{
		this.width = 0;
		this.height = spacerHeight;
		visible = false;
		enabled = false;
	}

	public final void paintContent(Graphics g)
	{
	}

	public final void refresh()
	{
	}
}
