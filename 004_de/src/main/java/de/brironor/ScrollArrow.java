package de.brironor;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

    /**
     * A scroll arrow that is shown in the direction of the scroll, if the content in that direction is hidden from the view area.
     */
public final class ScrollArrow extends Widget
{
    //  The object that is being scrolled via this arrow
    public Scrollable            target;

    private int                  direction;

    private Image                arrowImage;

    public ScrollArrow(Scrollable target, int direction) throws IOException
    {
        this.target     = target;
        this.direction  = direction;

        // Direction 0 is up, 1 is down, 2 is left and 3 is right; any other value throws before
        // the size is set.
        switch(direction)
        {
            case 0:
                arrowImage  = Utility.loadCachedImage("/arrows/up.png");

                break;
            case 1:
                arrowImage  = Utility.loadCachedImage("/arrows/down.png");

                break;
            case 2:
                arrowImage  = Utility.loadCachedImage("/arrows/left.png");

                break;
            case 3:
                arrowImage  = Utility.loadCachedImage("/arrows/right.png");

                break;

            default:
                throw new IllegalArgumentException("ScrollArrow(Scrollable, int): Direction parameter is invalid.");
        }

        width   = arrowImage.getWidth();
        height  = arrowImage.getHeight();
    }

    /**
     * Draws only when content is hidden in this arrow's direction. The image is drawn at 0,0, so
     * the caller must translate to the arrow's position first.
     */
    public final void paint(Graphics g)
    {
        switch(direction)
        {
            case 0:

                if (target.getScrollY() <= 0) return;

                break;
            case 1:

                // With content height 300, view height 100 and scroll 200, 300 <= 300 and the down
                // arrow is hidden.
                if (target.getContentHeight() <= target.getHeight() + target.getScrollY()) return;

                break;
            case 2:

                if (target.getScrollX() <= 0) return;

                break;
            case 3:

                if (target.getContentWidth() <= target.getWidth() + target.getScrollX()) return;

                break;

            default: return;
        }

        g.drawImage(arrowImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    public final void layout()
    {
        // Nothing to do, the size does not change.
    }
}
