/*
 * Converts MIDP anchor flags into top-left coordinates and draws part of an image at an anchored
 * point. drawClipped gets its position from anchorX and anchorY, narrows the clip to the region,
 * draws, and then restores the caller's clip. anchorBaselineY adds BASELINE support on top of
 * anchorY.
 */
package de.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Anchor {
	
    // Draws a region of the image at the anchored position, restoring the clip afterwards
    public static void drawClipped(Graphics g, Image image, int x, int y, int width, int height, int gx, int gy, int anchor) {
        if (width > 0 && height > 0) {
	        int realX = anchorX(gx, width, anchor);
	        int realY = anchorY(gy, height, anchor);
	        int oldClipX = g.getClipX();
	        int oldClipY = g.getClipY();
	        int oldClipW = g.getClipWidth();
	        int oldClipH = g.getClipHeight();
	        // clipRect intersects with the current clip, so the region never draws outside the
	        // area the caller had already allowed.
	        g.clipRect(realX, realY, width, height);
	        // Offsetting by the source origin puts image pixel (x, y) at (realX, realY), and the
	        // clip hides the rest of the image.
	        g.drawImage(image, realX - x, realY - y, 0);
	        g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
        }
    }
    
    public static int anchorX(int x, int width, int anchor) {
		// Vertical bits are removed so only the horizontal part is tested; e.g. HCENTER with x 100
		// and width 30 gives 85. Combined horizontal bits such as LEFT|RIGHT reach the throw.
		anchor &= ~(Graphics.VCENTER | Graphics.TOP | Graphics.BOTTOM | Graphics.BASELINE);
		if (anchor == Graphics.HCENTER)
            return x - (width / 2);
		if (anchor == Graphics.RIGHT)
		    return x - width;
		if ((anchor & ~Graphics.LEFT) == 0)
	        return x;
		throw new IllegalArgumentException("Illegal anchor: " + anchor);
    }
    
    public static int anchorY(int y, int height, int anchor) {
		// BASELINE is not removed here, so a baseline anchor throws; anchorBaselineY handles that
		// case first.
		anchor &= ~(Graphics.HCENTER | Graphics.LEFT | Graphics.RIGHT);
		if (anchor == Graphics.VCENTER)
		    return y - (height / 2);
		if (anchor == Graphics.BOTTOM)
		    return y - height;
		if ((anchor & ~Graphics.TOP) == 0)
		    return y;
		throw new IllegalArgumentException("Illegal anchor: " + anchor);
    }

    /**
     * Like anchorY, but BASELINE shifts y up by the baseline offset.
     */
    public static int anchorBaselineY(int y, int height, int baseline, int anchor) {
		anchor &= ~(Graphics.HCENTER | Graphics.LEFT | Graphics.RIGHT);
		if (anchor == Graphics.BASELINE)
		    return y - baseline;
		return anchorY(y, height, anchor);
    }
}
