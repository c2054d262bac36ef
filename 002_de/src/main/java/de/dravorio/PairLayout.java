/*
 * Places two components side by side in one widget: the first at the left edge and the second
 * flush against the right edge. The constructor stores both components and calls layout(), so
 * neither may be null. layout() sizes the pair to both widths plus the gap, with the height of the
 * taller child. paint() then aligns both children vertically according to the alignment bits. Key
 * events go to each child that is a KeyListener, and fireAction and setSelected go to each child
 * that is a Widget.
 */
package de.dravorio;

import javax.microedition.lcdui.Graphics;

public final class PairLayout extends Widget implements KeyListener
{
	public int gap;
	public int alignment;
	public Component first;
	public Component second;

	public final void paint(Graphics g)
	{
		int y;
		// Only VCENTER and BOTTOM are tested; any other combination, including both bits set,
		// falls to the top-aligned default.
		switch (alignment & (Graphics.TOP | Graphics.VCENTER | Graphics.BOTTOM))
		{
		default:
			first.drawAt(g, 0, 0, Graphics.TOP | Graphics.LEFT);
			second.drawAt(g, width, 0, Graphics.TOP | Graphics.RIGHT);
			return;

		// Centers each child on its own height; for example, a height of 20 and a first child 12
		// high gives y = (20 - 12) / 2 = 4.
		case Graphics.VCENTER:
			y = (height - first.height) / 2;
			first.drawAt(g, 0, y, Graphics.TOP | Graphics.LEFT);
			second.drawAt(g, width, (height - second.height) / 2, Graphics.TOP | Graphics.RIGHT);
			return;

		// Both children are anchored by their bottom edges to the bottom of the pair, so the
		// shorter one gets the space above it.
		case Graphics.BOTTOM:
			y = height;
			first.drawAt(g, 0, y, Graphics.BOTTOM | Graphics.LEFT);
			second.drawAt(g, width, y, Graphics.BOTTOM | Graphics.RIGHT);
			break;
		}
	}

	public final void keyPressed(int keyCode)
	{
		if (first != null && (first instanceof KeyListener))
			((KeyListener)first).keyPressed(keyCode);
		if (second != null && (second instanceof KeyListener))
			((KeyListener)second).keyPressed(keyCode);
	}

	public final void keyRepeated(int keyCode)
	{
		if (first != null && (first instanceof KeyListener))
			((KeyListener)first).keyRepeated(keyCode);
		if (second != null && (second instanceof KeyListener))
			((KeyListener)second).keyRepeated(keyCode);
	}

	public final void layout()
	{
		first.layout();
		second.layout();
		// Example: child widths of 16 and 30 with a gap of 4 give a width of 50, leaving the gap
		// between the left-anchored and right-anchored children.
		width = first.getLayoutWidth() + second.getLayoutWidth() + gap;
		height = Math.max(first.height, second.height);
	}

	public final void fireAction()
	{
		super.fireAction();
		if (first instanceof Widget)
			((Widget)first).fireAction();
		if (second instanceof Widget)
			((Widget)second).fireAction();
	}

	public final void setSelected(boolean selected)
	{
		super.setSelected(selected);
		if (first instanceof Widget)
			((Widget)first).setSelected(selected);
		if (second instanceof Widget)
			((Widget)second).setSelected(selected);
	}

	public PairLayout(Component left, Component right)
	{
		this(left, right, 0);
	}

	public PairLayout(Component left, Component right, int gapWidth)
	{
		super();
		gap = gapWidth;
		first = left;
		second = right;
		layout();
	}
}
