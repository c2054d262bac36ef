package de.dravorio;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ArrowSprite extends Component
{
    // Arrow image
    private Image arrowImage;


    /**
     * Only the values 1, 2, 4 and 8 are accepted; any other value throws IllegalArgumentException.
     */
    public ArrowSprite(int direction) throws IOException
    {
        // Select arrow direction
        switch (direction)
        {
            case 1:
                // Images come from the shared cache, so all arrows of the same direction use one
                // Image.
                arrowImage = ImageUtils.cacheImage("/arrows/down.png");
            break;
            case 2:
                arrowImage = ImageUtils.cacheImage("/arrows/up.png");
            break;
            case 4:
                arrowImage = ImageUtils.cacheImage("/arrows/left.png");
            break;
            case 8:
                arrowImage = ImageUtils.cacheImage("/arrows/right.png");
            break;
            default:
                throw new IllegalArgumentException("Arrow(int): Direction parameter is invalid.");
        }

        width = arrowImage.getWidth();
        height = arrowImage.getHeight();
    }

    
    /**
     * Draws this component to the given graphics context.
     * @param g the graphics context on which to draw the component
     */
    public void paint(Graphics g)
    {
        g.drawImage(arrowImage, 0, 0, 0);
    }


    /**
     * Arrows need no update.
     */
    public void layout()
    {
    }

}
