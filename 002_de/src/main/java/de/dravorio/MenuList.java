/*
 * Keeps a vertical list of widgets, one of them selected, and a window from firstVisible to
 * lastVisible, both inclusive, holding the items that fit in a fixed view height. Keys move the
 * selection with wraparound, skipping disabled items, or fire the selected item. After each change
 * updateFocus marks the selected widget, scrollToSelected moves the window, and then
 * computeExtents measures it. That order is needed because height is summed over the window.
 * Attached components are laid out again when items are added or laid out.
 */
package de.dravorio;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** Scrollable menu with fixed viewport. */
public final class MenuList extends Component implements Scrollable, KeyListener {

    private int selected;
    private int totalHeight;
    private int firstVisible;
    private int lastVisible;
    /**
     * Pixel height the shown items may fill. height becomes the sum of the shown items only.
     */
    private int viewHeight;

    /** Alignment flags (HORIZONTAL/VERTICAL). */
    public int alignment;

    private Vector items;

    private Vector listeners;

	/**
	 * Clamps the index into range: for example, 7 in a list of 3 selects 2. If that item is
	 * disabled or is not a Widget, the selection moves forward to the next enabled item. Does
	 * nothing on an empty list.
	 */
	public final void setSelected(int index) {
		if (items.size() > 0) {
			if (index < 0) index = 0;
			// An index past the last item selects the last item.
			if (index >= (items.size())) index = items.size() - 1;

			selected = index;

			Object item;
			if (!((item = items.elementAt(selected)) instanceof Widget) || ((Widget) item).enabled == false) moveSelection(1);
			updateFocus();

			scrollToSelected();
		}
	}

	public final int getSelected() {
		if (items.size() == 0) return -1;
		return selected;
	}

    /**
     * width is the widest item in the whole list, so it stays fixed while scrolling. height covers
     * only the current window.
     */
    private void computeExtents() {
        totalHeight = 0;
        width = 0;
        for (int i = 0; i < items.size(); i++) {
            Component c = (Widget) items.elementAt(i);
            if (width < c.getLayoutWidth()) width = c.getLayoutWidth();
            totalHeight += c.height;
        }

        height = 0;
        if (items.size() > 0)
            for (int i = firstVisible; i <= lastVisible; i++) {
                Component c = (Widget) items.elementAt(i);
                height += c.height;
            }
    }

    private void scrollToSelected() {
        if (items.size() == 0) {
            firstVisible = 0;
            lastVisible = 0;
            return;
        }

		// When everything fits, the window is the whole list.
		if (totalHeight <= viewHeight) {
            firstVisible = 0;
            lastVisible = items.size() - 1;
			return;
		}

        int viewHeightNew = 0;
        int i;

		// view should scroll up
		if (selected <= firstVisible) {
			// Keeps one item above the selection in view where possible, then extends downward
			// while the heights fit. Example: items 20 high, view 70, selected 5 and firstVisible
			// 6 give a window of 4 to 6.
			firstVisible = selected - 1;
			if (firstVisible < 0) firstVisible = 0;

            for (i = firstVisible; i < items.size(); i++) {
                Component item = (Widget) items.elementAt(i);
				if (viewHeightNew + item.height > viewHeight) break;
                viewHeightNew += item.height;
            }
            lastVisible = i - 1;
            return;
		}

		// view should scroll down
		if (selected >= lastVisible) {
			// Same as above from the other end: one item below the selection, then upward while
			// the heights fit. A selection strictly inside the window leaves it unchanged.
			lastVisible = selected + 1;
			if (lastVisible > items.size() - 1) lastVisible = items.size() - 1;

            for (i = lastVisible; i >= 0; i--) {
                Component item = (Widget) items.elementAt(i);
                if (viewHeightNew + item.height > viewHeight) break;
                viewHeightNew += item.height;
            }
            firstVisible = i + 1;
			return;
		}
	}

	private void updateFocus() {
        if (items.size() > 0) selected = Math.min(items.size() - 1, selected);

		for (int i = 0; i < items.size(); i++)
			((Widget) items.elementAt(i)).setSelected(false);
		if (items.size() > 0) ((Widget) items.elementAt(selected)).setSelected(true);
	}

	public final void paint(Graphics g) {
        int drawHeight = 0;
        // Only adds a vertical offset when the items' total height is less than this component's
        // height.
        switch(alignment & (Graphics.TOP | Graphics.VCENTER | Graphics.BOTTOM)) {
        case Graphics.VCENTER:
        	if (totalHeight < this.height) drawHeight = (this.height - totalHeight) / 2;
        	break;
        case Graphics.BOTTOM:
        	if (totalHeight < this.height) drawHeight = (this.height - totalHeight);
        	break;
        default:
        	break;
        }

		for (int i = firstVisible; i <= lastVisible; i++) {
            switch(alignment & (Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT)) {
            case Graphics.HCENTER:
            	((Widget) items.elementAt(i)).drawAt(g, width / 2, drawHeight, Graphics.TOP | Graphics.HCENTER);
            	break;
            case Graphics.RIGHT:
            	((Widget) items.elementAt(i)).drawAt(g, width, drawHeight, Graphics.TOP | Graphics.RIGHT);
            	break;
            default:
            	((Widget) items.elementAt(i)).drawAt(g, 0, drawHeight, Graphics.TOP | Graphics.LEFT);
            	break;
            }

            drawHeight += ((Widget) items.elementAt(i)).height;
		}
    }

    /**
     * Wraps around: the last item + 1 gives 0 and 0 - 1 gives the last item. It stops at an
     * enabled item or back at the start, so a list whose items are all disabled keeps its
     * selection.
     */
    private void moveSelection(int delta) {

        if (items.size() > 0) {
        int startPos = selected;
        do {
            selected += delta;
            if (selected < 0) selected = items.size() - 1;
            selected %= items.size();
            } while (((Widget) items.elementAt(selected)).enabled == false && startPos!=selected);

		updateFocus();

		scrollToSelected();
		computeExtents();

        }

    }

    /**
     * Down or 8 and Up or 2 move the selection. Fire, the left soft key and 5 fire the selected
     * item. Repeats take this same path, so a held key keeps moving.
     */
    public final void handleKey(int code) {
        if (code == Handset.keyDown || code == Handset.keyNum8)
            moveSelection(1);
        else if (code == Handset.keyUp || code == Handset.keyNum2)
            moveSelection(-1);
        else if (code == Handset.keyFire || (code == Handset.keyLeftSoft) || code == Handset.keyNum5)
            ((Widget) items.elementAt(selected)).fireAction();
        else {
			// other keys go to the selected item if it handles keys itself
            Object item=items.elementAt(selected);
            if (item instanceof KeyListener) ((KeyListener) item).keyPressed(code);
        }
    }

    public final void handleKeyRepeat(int code) {
        handleKey(code);
    }

    public final void keyPressed(int code) {
        handleKey(code);
    }

    public final void keyRepeated(int code) {
        handleKey(code);
    }

    /**
     * Null is ignored. Each added item can change the window and the size, and attached components
     * are told.
     */
    public final void addItem(Widget e) {
        if (e == null) return;

        items.addElement(e);
        totalHeight += e.height;
        updateFocus();
        scrollToSelected();
        computeExtents();
		notifyListeners();
	}

	public final void layout() {
		for (int i = 0; i < items.size(); i++)
			((Component) items.elementAt(i)).layout();
		updateFocus();
		scrollToSelected();
        computeExtents();
		notifyListeners();
	}

    /**
     * Creates a new MenuList.
     *
     * @param viewHeight Visible height of the view in pixels.
     */
    public MenuList(int viewHeight) {
        this.viewHeight = viewHeight;
		items = new Vector();

        totalHeight = 0;
        selected = 0;

        layout();
    }

	/** Returns 1 (single column). */
    public final int getViewWidth() {
    	// The Scrollable getters count in item indexes, not pixels: one column, the window's first
    	// index and span, and the last index.
    	return 1;
    }

	public final int getViewHeight() {
		return lastVisible - firstVisible;
	}

	public final int getScrollStep() {
		return 0;
	}

	public final void setScrollStep(int step) {

	}

	public final int getScrollLeft() {
		return 0;
	}

	public final int getScrollRight() {
		return 1;
	}

	public final int getScrollUp() {
		return firstVisible;
	}

	public final int getScrollDown() {
		return items.size() - 1;
	}

	/**
	 * These components get layout() after each addItem or layout call, but only if they are
	 * Layoutable.
	 */
	public final void attach(Component a) {
		if (listeners == null) listeners = new Vector();
		listeners.addElement(a);
    }

	private void notifyListeners() {
		if (listeners != null) {
			for (int i = 0; i < listeners.size(); i++)
				if (listeners.elementAt(i) instanceof Layoutable) ((Layoutable) listeners.elementAt(i)).layout();
		}
	}

}
