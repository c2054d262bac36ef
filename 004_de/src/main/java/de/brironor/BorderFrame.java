/*
 * Wraps a single widget in a frame two pixels larger on every side and passes key events, actions
 * and selection straight through to it. Painting picks one of three color sets from the enabled
 * and selected flags. It then draws an optional fill, an optional tiled image clipped to the
 * frame, the centered content and finally an optional border on top. Each frame copies the static
 * defaults into its own fields when it is built, so the statics must be set before construction to
 * take effect.
 */
package de.brironor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Frame around one widget: it forwards key events, actions and selection to the content and draws
 * fill, tiled background and border in each state.
 */
public final class BorderFrame extends FocusableItem implements KeyListener {

    /**
     * Never null once the public constructor returns; layout and paint both dereference it without
     * a check.
     */
    public Widget content;
    public static int defaultFillColor = -1;
    public static int defaultBorderColor = -1;
    public static Image defaultBackground = null;
    public static int focusFillColor = -1;
    public static int focusBorderColor = -1;
    public static Image focusBackground = null;
    public static int selectedBorderColor = -1;
    public static int selectedFillColor = -1;
    public static Image selectedBackground = null;
    /**
     * These initializers read the statics at construction time, so later changes to the statics do
     * not reach frames that already exist; -1 for a color or null for an image means that pass is
     * skipped in paint.
     */
    public int currentFillColor = defaultFillColor;
    public int currentBorderColor = defaultBorderColor;
    public Image currentBackground = defaultBackground;
    public int currentFocusFillColor = focusFillColor;
    public int currentFocusBorderColor = focusBorderColor;
    public Image currentFocusBackground = focusBackground;
    public int currentSelectedBorderColor = selectedBorderColor;
    public int currentSelectedFillColor = selectedFillColor;
    public Image currentSelectedBackground = selectedBackground;

    private BorderFrame() {
    }

    public BorderFrame(Widget content) {
        if (content == null) {
            throw new IllegalArgumentException("Frame(...): content must not be null.");
        }
        this.content = content;
        // Layout runs here so width and height are valid before the first paint; it lays out the
        // content first and sizes the frame from it.
        layout();
    }

    public final void keyPressed(int keyCode) {
        if (content instanceof KeyListener) {
            ((KeyListener) content).keyPressed(keyCode);
        }
    }

    public final void keyReleased(int keyCode) {
        if (content instanceof KeyListener) {
            ((KeyListener) content).keyReleased(keyCode);
        }
    }

    public final void keyRepeated(int keyCode) {
        if (content instanceof KeyListener) {
            ((KeyListener) content).keyRepeated(keyCode);
        }
    }

    public final void fireAction() {
        // The frame handles the action itself before the content does.
        super.fireAction();
        if (content instanceof FocusableItem) {
            ((FocusableItem) content).fireAction();
        }
    }

    public final void setSelected(boolean selected) {
        // Keeps the frame's own selected flag and the content's in step, since paint reads the
        // frame's flag to pick colors.
        super.setSelected(selected);
        if (content instanceof FocusableItem) {
            ((FocusableItem) content).setSelected(selected);
        }
    }

    public final void paint(Graphics g) {
        int color;
        Image bg;
        int border;
        // Enabled and selected uses the selected set, enabled but not selected uses the focus set,
        // and disabled uses the default set.
        if (enabled) {
            if (selected) {
                border = currentSelectedBorderColor;
                color = currentSelectedFillColor;
                bg = currentSelectedBackground;
            } else {
                border = currentFocusBorderColor;
                color = currentFocusFillColor;
                bg = currentFocusBackground;
            }
        } else {
            border = currentBorderColor;
            color = currentFillColor;
            bg = currentBackground;
        }

        if (color != -1) {
            g.setColor(color);
            g.fillRect(0, 0, width, height - 1);
        }

        if (bg != null) {
            // The caller's clip is saved so it can be restored after tiling, which needs the clip
            // narrowed to the frame so partial tiles at the right and bottom edges are cut off.
            int clipX = g.getClipX();
            int clipY = g.getClipY();
            int clipW = g.getClipWidth();
            int clipH = g.getClipHeight();
            int tileW = bg.getWidth();
            int tileH = bg.getHeight();
            g.setClip(0, 0, width, height);
            // Tile the background image over the whole frame.
            for (int x = 0; x <= width; x += tileW) {
                for (int y = 0; y <= height; y += tileH) {
                    g.drawImage(bg, x, y, Graphics.LEFT | Graphics.TOP);
                }
            }
            g.setClip(clipX, clipY, clipW, clipH);
        }

        // Content is centered on the frame's midpoint and drawn after the fill and tiles so it
        // sits on top of them.
        content.paintAligned(g, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);

        // The border comes last so it lies over the content's edge instead of being hidden by it.
        if (border != -1) {
            g.setColor(border);
            g.drawRect(0, 0, width - 1, height - 1);
        }
    }

    public final void layout() {
        content.layout();
        // Two pixels of padding per side: a 40 by 12 content gives a 44 by 16 frame.
        width = content.width + 4;
        height = content.height + 4;
    }
}
