/*
 * Base for drawable widgets that know their own width and height. render turns an anchor point and
 * alignment flags into a top-left origin, shifts the Graphics there so paint can draw from 0,0,
 * then shifts it back; update is left to subclasses for per-frame state.
 */
package de.obrora;

import javax.microedition.lcdui.Graphics;

public abstract class Component implements Updatable {

    public static boolean DEBUG = false;

    // Public Methods

    public abstract void paint(Graphics g); // Rendering

    public abstract void update();

    public final void render(Graphics g, int x, int y, int align) {
        if (visible) {
            setOrigin(g, x, y, align);
            paint(g);
            endRender(g);
        }
    }

    private int originY;

    private int originX;

    public int height;

    public int width;

    public boolean visible = true;

    /**
     * Alignment flags move the origin left or up by the size; e.g. width 40 drawn at x 100 with
     * HCENTER gives originX 80, and BOTTOM at y 50 with height 20 gives originY 30.
     */
    private final void setOrigin(Graphics g, int x, int y, int align) {
        if (originY == 0 && originX == 0) {
            originX = x;
            originY = y;

            if ((align & Graphics.BOTTOM) != 0) {
                originY -= height;
            }
            if ((align & Graphics.BASELINE) != 0) {
                originY -= height;
            }
            if ((align & Graphics.VCENTER) != 0) {
                originY -= height / 2;
            }
            if ((align & Graphics.RIGHT) != 0) {
                originX -= width;
            }
            if ((align & Graphics.HCENTER) != 0) {
                originX -= width / 2;
            }

            g.translate(originX, originY);

        }

    }

    private final void endRender(Graphics g) {
        if (DEBUG) {
            g.setColor(0x000080);
            g.setStrokeStyle(Graphics.DOTTED);
            g.drawLine(0, height / 2, width, height / 2);
            g.drawLine(width / 2, 0, width / 2, height);
            g.setColor(0x800000);
            g.setStrokeStyle(Graphics.SOLID);
            g.drawRect(0, 0, width - 1, height - 1);
        }

        // Undoes the translation and zeroes the origin so the next render computes it afresh.
        g.translate(-originX, -originY);
        originX = 0;
        originY = 0;
    }

}
