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
		int j;
		// Only VCENTER and BOTTOM are tested; any other combination, including both bits set,
		// falls to the top-aligned default.
		switch (alignment & (Graphics.TOP | Graphics.VCENTER | Graphics.BOTTOM))
		{
		default:
			// The first part is anchored top-left at the left edge and the second top-right at the
			// right edge, so the gap is whatever width is left between them.
			first.drawAt(g, 0, 0, Graphics.TOP | Graphics.LEFT);
			second.drawAt(g, width, 0, Graphics.TOP | Graphics.RIGHT);
			return;

		case Graphics.VCENTER:
			j = (height - first.height) / 2;
			first.drawAt(g, 0, j, Graphics.TOP | Graphics.LEFT);
			second.drawAt(g, width, (height - second.height) / 2, Graphics.TOP | Graphics.RIGHT);
			return;

		case Graphics.BOTTOM:
			j = height;
			first.drawAt(g, 0, j, Graphics.BOTTOM | Graphics.LEFT);
			second.drawAt(g, width, j, Graphics.BOTTOM | Graphics.RIGHT);
			break;
		}
	}

	public final void keyPressed(int i)
	{
		if (first != null && (first instanceof KeyListener))
			((KeyListener)first).keyPressed(i);
		if (second != null && (second instanceof KeyListener))
			((KeyListener)second).keyPressed(i);
	}

	public final void keyRepeated(int i)
	{
		if (first != null && (first instanceof KeyListener))
			((KeyListener)first).keyRepeated(i);
		if (second != null && (second instanceof KeyListener))
			((KeyListener)second).keyRepeated(i);
	}

	public final void layout()
	{
		first.layout();
		second.layout();
		// Children are updated first, because the new size is read from their fresh widths and
		// heights.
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

	public final void setSelected(boolean flag)
	{
		super.setSelected(flag);
		if (first instanceof Widget)
			((Widget)first).setSelected(flag);
		if (second instanceof Widget)
			((Widget)second).setSelected(flag);
	}

	public PairLayout(Component c1, Component c2)
	{
		this(c1, c2, 0);
	}

	/**
	 * The gap is added to the summed child widths, so two 20-pixel parts with a gap of 4 give a
	 * width of 44.
	 */
	public PairLayout(Component c1, Component c2, int i)
	{
		super();
		gap = i;
		first = c1;
		second = c2;
		layout();
	}
}
