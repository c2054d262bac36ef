/*
 * Draws a scroll indicator for a Scrollable source as a filled track with a bordered thumb.
 * Orientation 1 lays the thumb out horizontally and any other value paints vertically, but the
 * constructor sizes the track only for 0 and 1. paintContent recomputes the thumb from the
 * source's content size, view size and offset unless dirty is set, then draws the track and thumb.
 */
package de.ui;

import de.fenridex.*;

import javax.microedition.lcdui.Graphics;

public final class ScrollBar extends Widget {
    private Scrollable source;
    private int orientation;
    private int trackColor;
    private int thumbColor;
    private int borderColor;
    public int scrollX;
    public int scrollY;
    public int contentWidth;
    public int contentHeight;
    public int viewWidth;
    public int viewHeight;
    public int thumbPos;
    public int thumbLength;
    public int trackLength;
    public int unitHeight;
    public boolean dirty = false;

    public ScrollBar(Scrollable list, int w, int h, int orient) {
        // Supplies fixed track, thumb and border colours.
        this(list, w, h, orient, 6316128, 16777215, 0);
    }

    private ScrollBar(Scrollable source, int width, int height, int orientation, int trackColor, int thumbColor, int borderColor) {
        this.width = width;
        this.height = height;
        this.source = source;
        this.orientation = orientation;
        this.setColors(trackColor, thumbColor, borderColor);
        // Fixed-point (12 bit) pixels per scroll unit
        switch (orientation) {
        case 1:
            this.trackLength = source.getContentWidth() / source.getScale();
            // trackLength counts scroll units, content size divided by scale. E.g. height 100,
            // content 400 and scale 10 give 40 units, and unitHeight is 409600 / 40 = 10240, then
            // >>> 12 gives 2 with the .5 dropped. Content smaller than the scale makes trackLength
            // 0, and this division throws.
            this.unitHeight = (width << 12) / this.trackLength >>> 12;
            break;
        case 0:
            this.trackLength = source.getContentHeight() / source.getScale();
            this.unitHeight = (height << 12) / this.trackLength >>> 12;
            break;
        }
    }

    private void setColors(int trackColor, int thumbColor, int borderColor) {
        this.trackColor = trackColor;
        this.thumbColor = thumbColor;
        this.borderColor = borderColor;
    }

    public final void paintContent(Graphics g) {
        if (this.source != null) {
            g.setColor(this.trackColor);
            g.fillRect(0, 0, this.width, this.height);
            // When dirty is true the stored thumb fields are drawn unchanged.
            if (!this.dirty)
                this.updateThumb();
            switch (this.orientation) {
            default:
                g.setColor(this.thumbColor);
                g.fillRect(0, this.thumbPos, this.width, this.thumbLength);
                g.setColor(this.borderColor);
                g.drawRect(0, this.thumbPos, this.width - 1, this.thumbLength - 1);
                break;
            case 1:
                g.setColor(this.thumbColor);
                g.fillRect(this.thumbPos, 0, this.thumbLength, this.height);
                g.setColor(this.borderColor);
                g.drawRect(this.thumbPos, 0, this.thumbLength - 1, this.height - 1);
                break;
            }
        }
    }

    public final void refresh() {
    }

    private void updateThumb() {
        if (this.source != null) {
            switch (this.orientation) {
            default:
                this.contentHeight = this.source.getContentHeight();
                this.viewHeight = this.source.getViewHeight();
                this.scrollY = this.source.getOffsetY();
                // When the content fits inside the view, the thumb fields keep whatever values
                // they had before.
                if (this.contentHeight >= this.viewHeight) {
                    // The thumb gets the view's share of the bar, at least 4 px, and the
                    // multiplication happens before the shift. E.g. height 100, view 100 and
                    // content 400 give ratio 1024, and 100 * 1024 >>> 12 = 25.
                    this.thumbLength = Math.max(4, this.height * ((this.viewHeight << 12) / this.contentHeight) >>> 12);
                    // At the very end the thumb is pinned to the bottom, because the truncated
                    // unitHeight would leave it short. Otherwise, e.g. offset 150, scale 10 and
                    // unitHeight 2 give 150 / 10 * 2 = 30.
                    if (this.scrollY + this.viewHeight == this.contentHeight)
                        this.thumbPos = this.height - this.thumbLength;
                    else
                        this.thumbPos = this.scrollY / this.source.getScale() * this.unitHeight;
                }
                break;
            case 1:
                this.contentWidth = this.source.getContentWidth();
                this.viewWidth = this.source.getViewWidth();
                this.scrollX = this.source.getOffsetX();
                if (this.contentWidth >= this.viewWidth) {
                    // Unlike the vertical case, the horizontal thumb has no 4 px minimum.
                    this.thumbLength = this.width * ((this.viewWidth << 12) / this.contentWidth) >>> 12;
                    if (this.scrollX + this.viewWidth == this.contentWidth)
                        this.thumbPos = this.width - this.thumbLength;
                    else
                        this.thumbPos = this.scrollX / this.source.getScale() * this.unitHeight;
                }
                break;
            }
        }
    }
}
