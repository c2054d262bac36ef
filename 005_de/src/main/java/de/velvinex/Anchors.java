package de.velvinex;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A library of functions for image alignment.
 * 
 * @see		javax.microedition.lcdui.Graphics#drawRegion Graphics.drawRegion
 */
public final class Anchors {
    /**
     * Only static helpers, so no instances.
     */
    private Anchors() {
    }

    /**
     * Computes the draw position along the X axis.
     *
     * @param	pos	the x coordinate of the anchor point
     * @param	size	the width of the drawn image
     * @param	anchor	the horizontal alignment anchors
     * @return	the actual, absolute drawing coordinate
     */
    public static int alignX(int pos, int size, int anchor) {
	// Clears the vertical bits so only the horizontal anchor is left; combining two horizontal
	// bits hits the exception.
	int horizontal = anchor & ~(Graphics.VCENTER | Graphics.TOP | Graphics.BOTTOM | Graphics.BASELINE);
	switch (horizontal) {
	case Graphics.HCENTER:
            // For example, pos 50 and size 20 with HCENTER give 40.
            return pos - size / 2;
	case Graphics.RIGHT:
            return pos - size;
	// No horizontal bit means left alignment, as in Graphics.
	case 0:
	case Graphics.LEFT:
            return pos;
	}
	// Reached by combinations such as LEFT | RIGHT.
	throw new IllegalArgumentException("Illegal anchor: " + horizontal);
    }
	
    /**
     * Computes the draw position along the Y axis.
     *
     * @param	pos	the y coordinate of the anchor point
     * @param	size	the height of the drawn image
     * @param	anchor	the vertical alignment anchors
     * @return	the actual, absolute drawing coordinate
     */
    private static int alignY(int pos, int size, int anchor) {
	// BASELINE is not masked, so it falls through to the exception; alignFlexible handles it
	// first.
	int vertical = anchor & ~(Graphics.HCENTER | Graphics.LEFT | Graphics.RIGHT);
	switch (vertical) {
	case Graphics.VCENTER:
            return pos - size / 2;
	case Graphics.BOTTOM:
            return pos - size;
	case 0:
	case Graphics.TOP:
            return pos;
	}
	throw new IllegalArgumentException("Illegal anchor: " + vertical);
    }
	
    /**
     * Computes the draw position along the Y axis.
     * With <CODE>Graphics.BASELINE</CODE> the position is
     * offset by <CODE>baseline</CODE>; otherwise it is aligned
     * like an image of the given size.
     * 
     * @param	pos	the coordinate of the anchor point
     * @param	size	the size of the drawn image
     * @param	baseline	the offset used for baseline alignment
     * @param	anchor	the vertical alignment anchors
     * @return	the actual, absolute drawing coordinate
     */
    public static int alignFlexible(int pos, int size, int baseline,
                                    int anchor) {
        // BASELINE shifts up by baseline, e.g. pos 30 with baseline 8 gives 22.
        switch (anchor & ~(Graphics.HCENTER | Graphics.LEFT | Graphics.RIGHT)) {
            case Graphics.BASELINE:
                return pos - baseline;
            default:
                return alignY(pos, size, anchor);
        }
    }
	
    /**
     * Draws a region of an image, aligned to the
     * anchor point and clipped to the image bounds.
     *
     * @param	g	the graphics context to draw to
     * @param	src	the image to draw from
     * @param	x	the left edge of the rectangle
     *                  to draw from
     * @param	y	the top edge of the rectangle
     *                  to draw from
     * @param	width	the width of the rectangle to draw
     * @param	height	the height of the rectangle to draw
     * @param	destX	the x coordinate for the anchor point
     *                  on the target canvas, absolute
     * @param	destY	the y coordinate for the anchor point
     *                  on the target canvas, absolute
     * @param	anchor	the horizontal and vertical alignment anchors
     * @see		javax.microedition.lcdui.Graphics#drawRegion Graphics.drawRegion
     */
    public static void drawAligned(Graphics g, Image src,
                                   int x, int y,
                                   int width, int height,
                                   int destX, int destY,
                                   int anchor) {
	// Empty regions are skipped before any alignment, so no exception is raised for a bad anchor.
	if (width <= 0 || height <= 0) {
            return;
        }

        // Alignment uses the requested size, before clipping, so cropped regions still line up
        // with the uncropped ones.
        int alignedX = alignX(destX, width, anchor);
        int alignedY = alignY(destY, height, anchor);
	// A negative source origin is cut off and the destination moves right by the same amount; x -4
	// with width 10 draws 6 pixels at alignedX + 4.
	if (x < 0) {
	    width += x;
			alignedX -= x;
			x = 0;
		}

		if (y < 0) {
			height += y;
			alignedY -= y;
			y = 0;
		}
		
		// Also trims regions that run past the right or bottom edge of the image.
		width = Math.min(width, src.getWidth() - x);
		height = Math.min(height, src.getHeight() - y);
		// Clipping can leave nothing to draw, and drawRegion needs positive sizes.
		if (width > 0 && height > 0) {
			g.drawRegion(src, x, y, width, height,
                                Sprite.TRANS_NONE, alignedX, alignedY,
                                0);
		}
	}
}
