/*
 * Vertical list viewport: children are stacked top to bottom, the content size is the sum of their
 * heights and the widest child, and a scroll offset clamped to that content picks which children
 * to paint. Each change to the children or the offset calls updateVisibleRange, so paint walks
 * only the children from firstVisible up to lastVisible, starting at firstOffset. Arrow or 2/4/6/8
 * keys, also on repeat, move the offset by step pixels.
 */
package de.obrora;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/*
 if alignment has RIGHT all elements with lesser width will be rightaligned.
 */
public final class ScrollPane extends Component implements Updatable, Scrollable, KeyHandler {

    /**
     * Finds the first child whose bottom lies below scrollY, keeping its top as firstOffset, then
     * counts on until the following children exceed the viewport height. E.g. children 30 high,
     * scrollY 45, height 100: child 1 is first with firstOffset 30, and the sum passes 100 at
     * child 5, so lastVisible is 6, an exclusive end. If the content runs out first, lastVisible
     * stays at the child count.
     */
    private void updateVisibleRange() {

        firstVisible = 0;
        lastVisible = children.size();

        int offset = 0;
        int i;
        for (i = 0; i < children.size(); i++) {
            firstOffset = offset;
            offset += ((Component) children.elementAt(i)).height;
            if (offset > scrollY) {
                firstVisible = i;
                break;
            }
        }

        int maxHeight = 0;
        for (i++; i < children.size(); i++) {
            maxHeight += ((Component) children.elementAt(i)).height;
            if (maxHeight > height) {
                lastVisible = i + 1;
                break;
            }

        }

    }

    private void updateContentSize() {
        contentHeight = 0;
        contentWidth = 0;
        for (int i = 0; i < children.size(); i++) {
            Component c = (Component) children.elementAt(i);
            if (contentWidth < c.width) {
                contentWidth = c.width;
            }
            contentHeight += c.height;
        }
    }

    public final void addChild(Component child) {
        // A null child is ignored, but the sizes and visible range are still recomputed.
        if (child != null) {
            children.addElement(child);
        }
        updateContentSize();
        updateVisibleRange();
    }

    public final void onKey(int key) {
        // Each key maps to one bit of the scrollBy direction mask.
        if (key == Handset.keyLeft || key == Handset.key4) {
            scrollBy(4);
        }
        if (key == Handset.keyRight || key == Handset.key6) {
            scrollBy(8);
        }
        if (key == Handset.keyUp || key == Handset.key2) {
            scrollBy(2);
        }
        if (key == Handset.keyDown || key == Handset.key8) {
            scrollBy(1);
        }
    }

    public final void onKeyRepeat(int key) {
        onKey(key);
    }

    public ScrollPane(int width, int height) {
        super();
        this.width = width;
        this.height = height;
        children = new Vector(32, 32);
        step = 12;
        alignment = Graphics.TOP | Graphics.LEFT;
    }

    public final void setScroll(int x, int y) {
        scrollX = x;
        scrollY = y;
        // Clamps to 0 through content minus viewport; the upper bound is applied first, so content
        // smaller than the viewport ends at 0. E.g. contentHeight 300, height 100, y 250 gives
        // scrollY 200.
        if (scrollX > contentWidth - width) {
            scrollX = contentWidth - width;
        }
        if (scrollX < 0) {
            scrollX = 0;
        }
        if (scrollY > contentHeight - height) {
            scrollY = contentHeight - height;
        }
        if (scrollY < 0) {
            scrollY = 0;
        }
        updateVisibleRange();
    }

    public final void update() {
        for (int i = 0; i < children.size(); i++) {
            Component w = (Component) children.elementAt(i);
            w.update();
        }
        // Each update resets the scroll to the top before the sizes are recomputed from the
        // children's updated dimensions.
        setScroll(0, 0);
        updateContentSize();
        updateVisibleRange();
    }

    public final void paint(Graphics g) {
        int y = firstOffset;
        int ch = g.getClipHeight();
        int cw = g.getClipWidth();
        int cx = g.getClipX();
        int cy = g.getClipY();
        // Clips to the viewport and shifts by the scroll offset so children outside it are cut
        // off; both the clip and the translation are restored afterwards.
        g.setClip(0, 0, width, height);
        g.translate(-scrollX, -scrollY);
        for (int i = firstVisible; i < lastVisible; i++) {
            Component child = (Component) children.elementAt(i);
            // Only the horizontal alignment bits choose the anchor; anything else, including LEFT,
            // falls to left alignment.
            switch (alignment & (Graphics.LEFT | Graphics.RIGHT | Graphics.HCENTER)) {
                default:
                    child.render(g, 0, y, Graphics.TOP | Graphics.LEFT);
                    break;
                case Graphics.RIGHT:
                    child.render(g, width, y, Graphics.TOP | Graphics.RIGHT);
                    break;
                case Graphics.HCENTER:
                    child.render(g, width / 2, y, Graphics.TOP | Graphics.HCENTER);
                    break;
            }
            y += child.height;
        }
        g.translate(scrollX, scrollY);
        g.setClip(cx, cy, cw, ch);

        if (DEBUG) {
            g.setFont(Handset.smallFont);
            g.setColor(0xFFFF00);
            g.drawString(firstVisible + " - " + lastVisible, width / 2, height / 2, Graphics.TOP | Graphics.HCENTER);
        }
    }

    public final int getScrollX() {
        return scrollX;
    }

    public final int getScrollY() {
        return scrollY;
    }

    public final int getMaxWidth() {
        return contentWidth;
    }

    public final int getMaxHeight() {
        return contentHeight;
    }

    public final int getMinWidth() {
        return width;
    }

    public final int getMinHeight() {
        return height;
    }

    // Methods

    // direction bits: 1 down, 2 up, 4 left, 8 right
    private void scrollBy(int direction) {
        if ((direction & 4) != 0) {
            scrollX -= step;
        }
        if ((direction & 8) != 0) {
            scrollX += step;
        }
        if ((direction & 1) != 0) {
            scrollY += step;
        }
        if ((direction & 2) != 0) {
            scrollY -= step;
        }

        if (scrollX > contentWidth - width) {
            scrollX = contentWidth - width;
        }
        if (scrollX < 0) {
            scrollX = 0;
        }
        if (scrollY > contentHeight - height) {
            scrollY = contentHeight - height;
        }
        if (scrollY < 0) {
            scrollY = 0;
        }

        updateVisibleRange();
    }

    // Fields

    private Vector children;

    private int contentHeight;

    private int contentWidth;

    private int scrollX;

    private int scrollY;

    private int firstVisible;

    private int lastVisible;

    private int firstOffset;

    /**
     * Starts from the static defaultStep, but the constructor then sets it to 12.
     */
    private int step = defaultStep;

    public int alignment;
    public static int defaultStep = 12;
}
