package de.dravorio;

import javax.microedition.lcdui.Graphics;

/**
 * Wraps a component with a minimum width, height and placement of the inner
 * component.
 */
public final class Pad extends Widget {
    private int   minWidth;
    private int   minHeight;
    private Component content;
    private int   contentX;
    private int   contentY;
    private int   alignment = Graphics.TOP | Graphics.LEFT;

    /**
     * Content must be non-null because paint and layout dereference it without checking.
     */
    public Pad(Component content, int minWidth, int minHeight) {
        if (content == null) {
            throw new IllegalArgumentException("Pad(...): content must not be null");
        }
        this.content = content;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        // Size and offsets are computed here, so a Pad is laid out before the first paint.
        layout();
    }

    /**
     * Creates a Pad with a minimum width, height and placement of the
     * inner component.
     */
    public Pad(Component content, int minWidth, int minHeight, int alignment) {
        this(content, minWidth, minHeight);
        setAlignment(alignment);
    }

    public final void paint(Graphics g) {
        content.drawAt(g, contentX, contentY, 0);
    }

    /**
     * Size is the larger of the minimum and the content size; e.g. minWidth 40 and content width
     * 30 give width 40, and HCENTER gives contentX (40-30)/2 = 5.
     */
    public final void layout() {
        // Only Layoutable content is re-laid out here; other content keeps its current size.
        if (content instanceof Layoutable) {
            content.layout();
        }
        width = Math.max(minWidth, content.getLayoutWidth());
        height = Math.max(minHeight, content.height);
        contentX = 0;
        contentY = 0;
        // Only one horizontal flag may be set; a combination such as LEFT|RIGHT matches no case
        // and leaves the offset at 0.
        switch (alignment & (Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT)) {
            case Graphics.LEFT:
                break;
            case Graphics.RIGHT:
                contentX = width - content.getLayoutWidth();
                break;
            case Graphics.HCENTER:
                contentX = (width - content.getLayoutWidth()) / 2;
                break;
        }
        switch (alignment & (Graphics.TOP | Graphics.VCENTER | Graphics.BOTTOM)) {
            case Graphics.TOP:
                break;
            case Graphics.BOTTOM:
                contentY = height - content.height;
                break;
            case Graphics.VCENTER:
                contentY = (height - content.height) / 2;
                break;
        }
    }

    /**
     * Changing alignment recomputes offsets immediately, since they are cached rather than derived
     * at paint time.
     */
    private void setAlignment(int alignment) {
        this.alignment = alignment;
        layout();
    }

    /**
     * Actions and selection are forwarded so the wrapped widget behaves as if it were not padded.
     */
    public final void fireAction() {
        super.fireAction();
        if (content instanceof Widget)
            ((Widget) content).fireAction();
    }

    public final void setSelected(boolean selected) {
        super.setSelected(selected);
        if (content instanceof Widget)
            ((Widget) content).setSelected(selected);
    }
}
