/*
 * Lays two components side by side, the first anchored at the left edge and the second at the
 * right, and forwards key, activation and focus calls to both. update sizes the group from its
 * children, so the constructor requires both children to be non-null.
 */
package de.obrora;

import javax.microedition.lcdui.Graphics;

public final class HorizontalGroup extends FocusableItem implements KeyHandler {
	public int alignment; // vertical anchor of both children
	/**
	 * The gap is only added to the width; because the second child is right-anchored, the extra
	 * space falls between the two children.
	 */
	public int gap; // space between widgets

	public Component first;
	public Component second;

	public HorizontalGroup(Component first, Component second) {
		this(first, second, 0);
	}

	private HorizontalGroup(Component first, Component second, int gap) {
		this.gap = gap;
		this.first = first;
		this.second = second;
		update();
	}

	public final void paint(Graphics g) {
		// Only the vertical anchor bits of alignment decide the layout; anything else, including 0, is
		// treated as TOP.
		int anchor = alignment & (Graphics.TOP | Graphics.VCENTER | Graphics.BOTTOM);
		switch(anchor) {
		/* assume VCENTER */
		case Graphics.VCENTER:
			// Both children are centered on half the group height, so a height of 30 puts their
			// centers at y 15.
			first.render(g,0,height/2,Graphics.LEFT | Graphics.VCENTER);
			second.render(g,width,height/2,Graphics.RIGHT | Graphics.VCENTER);
			break;
		/* assume BOTTOM */
		case Graphics.BOTTOM:
			first.render(g,0,height,Graphics.LEFT | Graphics.BOTTOM);
			second.render(g,width,height,Graphics.RIGHT | Graphics.BOTTOM);
			break;
		/* assume TOP */
		default:
			first.render(g,0, 0,Graphics.LEFT | Graphics.TOP);
			second.render(g,width,0,Graphics.RIGHT | Graphics.TOP);
		}

	}

	public final void onKey(int key) {
		// Every child that handles keys gets every key, not only a focused one.
		if (first != null && first instanceof KeyHandler) ((KeyHandler)first).onKey(key);
		if (second != null && second instanceof KeyHandler) ((KeyHandler)second).onKey(key);
	}

	public final void onKeyRepeat(int key) {
		if (first != null && first instanceof KeyHandler) ((KeyHandler)first).onKeyRepeat(key);
		if (second != null && second instanceof KeyHandler) ((KeyHandler)second).onKeyRepeat(key);
	}

	public final void update() {
		first.update();
		second.update();
		// With widths 40 and 25 and a gap of 5, the group is 70 wide and the second child spans x
		// 45 to 70.
		width = first.width + second.width + gap;
		height = Math.max(first.height,second.height);
	}

	public final void activate() {
		super.activate();
		if (first instanceof FocusableItem) ((FocusableItem)first).activate();
		if (second instanceof FocusableItem) ((FocusableItem)second).activate();
	}

	public final void setFocused(boolean hasFocus) {
		super.setFocused(hasFocus);
		if (first instanceof FocusableItem) ((FocusableItem)first).setFocused(hasFocus);
		if (second instanceof FocusableItem) ((FocusableItem)second).setFocused(hasFocus);
	}
	
	
}
