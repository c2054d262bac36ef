/*
 * Small drawing helpers. blendColor mixes two ARGB colours, and drawImageInRect draws an image
 * clipped to a rectangle placed by MIDP anchor flags. anchorX, anchorY and anchorOffset convert
 * those flags into top-left coordinates, and wrapDelta produces a triangle wave. drawImageInRect
 * uses anchorX and anchorY to place its clip rectangle.
 */
package de.dravorio;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GraphicsUtil {
    
    /**
     * Each channel is computed as a + (b - a) * factor >> 8, so a factor of 0 gives colorA and a
     * factor of 256 gives colorB. For example, channels 0 and 255 at a factor of 128 give 255 *
     * 128 >> 8 = 127.
     */
    public static int blendColor(int colorA, int colorB, int blendFactor) 
        // XXX: why 256 steps when 65536 would fit too?
    {
        int a = (colorA & 0xff000000) >>> 24;
        int r = (colorA & 0xff0000) >>> 16;
        int g = (colorA & 0xff00) >>> 8;
        int b = (colorA & 0xff) >>> 0;
        a += ((((colorB & 0xff000000) >>> 24) - a) * blendFactor >> 8);
        r += ((((colorB & 0xff0000) >>> 16) - r) * blendFactor >> 8);
        g += ((((colorB & 0xff00) >>> 8) - g) * blendFactor >> 8);
        b += ((((colorB & 0xff) >>> 0) - b) * blendFactor >> 8);
        return a << 24 | r << 16 | g << 8 | b;
    }
    
    /**
     * Clips to the anchored rectangle and shifts the image so that image point (posX, posY) lands
     * on the rectangle's top-left corner, which shows one cell of a larger sheet. clipRect
     * intersects with the clip that is already set, and the saved clip is restored afterwards.
     */
    public static void drawImageInRect(Graphics graphics, Image image, 
            int posX, int posY, int width, int height, 
            int adjustX, int adjustY, int anchor) 
    {
        // Draw only if the area is not empty
        if (width > 0 && height > 0) {
            // Anchor point of the area
            int areaX = anchorX(adjustX, width, anchor);
            int areaY = anchorY(adjustY, height, anchor);
            // Save the clip and set a new one
            int clipX = graphics.getClipX();
            int clipY = graphics.getClipY();
            int clipWidth = graphics.getClipWidth();
            int clipHeight = graphics.getClipHeight();
            graphics.clipRect(areaX, areaY, width, height);
            // Draw the image
            graphics.drawImage(image, areaX - posX, areaY - posY, 0);
            // Restore the clip
            graphics.setClip(clipX, clipY, clipWidth, clipHeight);
        }
    }

    /**
     * An anchor of 0 counts as LEFT. For example, HCENTER with posX 100 and width 30 gives 85. A
     * mix of horizontal flags throws.
     */
    public static int anchorX(int posX, int width, int anchor) {
        // Mask out the vertical anchor bits
        int horizontal = anchor & ~(Graphics.TOP | Graphics.BOTTOM | Graphics.VCENTER | Graphics.BASELINE);
        switch (horizontal) {
            case 0:
            case Graphics.LEFT:
                return posX;
            case Graphics.RIGHT:
                return posX - width;
            case Graphics.HCENTER:
                return posX - width / 2;
            default:
                throw new IllegalArgumentException(
                        "Illegal anchor: " + horizontal);
        }
    }

    public static int anchorY(int posY, int height, int anchor) {
        // Mask out the horizontal anchor bits
        int vertical = anchor & ~(Graphics.LEFT | Graphics.RIGHT | Graphics.HCENTER);
        switch (vertical) {
            case 0:
            case Graphics.TOP:
                return posY;
            case Graphics.BOTTOM:
                return posY - height;
            case Graphics.VCENTER:
                return posY - height / 2;
            default:
                throw new IllegalArgumentException("Illegal anchor: " 
                                                   + vertical);
        }
    }   

    /**
     * BASELINE places the top at y - textHeight. Every other vertical anchor goes to anchorY with
     * the full height.
     */
    public static int anchorOffset(int y, int height, int textHeight, 
                                   int anchor) {
        // Mask out the horizontal anchor bits
        int vertical = anchor & ~(Graphics.LEFT | Graphics.RIGHT | Graphics.HCENTER);
        switch (vertical) {
            case Graphics.BASELINE:
                return y - textHeight;
            default:
                return anchorY(y, height, vertical);
        }
    }
    
    /**
     * Maps current to a triangle wave between 0 and oscillatorLength with period 2 * max. For
     * example, with max 10 and length 4, current 0 gives 0, current 5 gives 2 and current 10 gives
     * 4.
     */
    public static int wrapDelta(int current, int max, int oscillatorLength) {
        // Normalize the value
        int delta = (current + max) % (max << 1) - max;
        return Math.abs(delta * oscillatorLength / max);
    }
}
