package de.dravorio;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Miscellaneous image manipulation methods that are not applied realtime.
 */
public final class ImageUtils
{

    /**
     * Tries to load an image with any possible file format.
     * @param path Path to the specified image
     * @return The loaded image or null on failure.
     */
    public static Image loadImageAnyFormat(String path)
    {
        // Extensions are tried in order: .png, .jpg, .gif, then .bmp. The first that loads wins,
        // and if all fail the result is null.
        Image result = null;

        // Try loading as PNG
        try
        {
            result = Image.createImage(new StringBuffer().append(path).append(".png").toString());
        }
        catch (IOException e)
        {
            // Try loading as JPG / JFIF
            try
            {
                result = Image.createImage(new StringBuffer().append(path).append(".jpg").toString());
            }
            catch (IOException ep)
            {
                // Try loading as GIF images
                try
                {
                    result = Image.createImage(new StringBuffer().append(path).append(".gif").toString());
                }
                catch (IOException eg)
                {
                    // Try loading as BMP images
                    try
                    {
                        result = Image.createImage(new StringBuffer().append(path).append(".bmp").toString());
                    }
                    catch (IOException eb)
                    {
                    }
                }
            }
        }
        
        // Return result
        return result;
    }


    /**
     * Loads image from the JAR.
     * @param filename Name of the image to be loaded
     * @return The loaded image
     */
    public static Image loadImage(String filename)
    {
        try
        {
            return Image.createImage(filename);
        }
        catch (Exception e)
        {
            // Every failure is turned into an unchecked exception that carries the filename.
            throw new RuntimeException(new StringBuffer().append("Utility.loadImage('").append(filename).append("'): ").append(e.toString()).toString());
        }
    }


    /**
     * Hashtable storing all images.
     */
    private static Hashtable cache = null;


    /**
     * Loads images from cache and creates them first if not existing.
     * @param name Path to a given image
     * @return The loaded image
     * @throws IOException if the requested file cannot be found
     */
    public static Image cacheImage(String name) throws IOException
    {
        // The cache is created on first use. Images are kept for the life of the class and never
        // evicted, so every name cached stays in memory.
        if (cache == null)
        {
            cache = new Hashtable();
        }

        // Only successful loads are cached, so a name that failed is tried again on the next call.
        Image loaded = (Image)cache.get(name);
        if (loaded == null)
        {
            try
            {
                loaded = Image.createImage(name);
                cache.put(name, loaded);
            }
            catch (IOException e)
            {
                throw new IOException(new StringBuffer().append("ImageUtils.cacheImage(String): ").append(name).toString());
            }
        }

        return loaded;
    }


    /**
     * Creates an image consisting out of a vertical gradient.
     * @param width Width of the final image
     * @param height Height of the final image
     * @param colors Contains all used colors
     * @param locations Contains the locations of the colors; expects 1 << 10 to represent the bottom
     * @return The generated gradient
     */
    public static Image createGradient(int width, int height, int[] colors, int[] locations)
    {
        // Create destination image
        Image dest = Image.createImage(width, height);
        Graphics g = dest.getGraphics();

        // Go through all colors
        for (int i = 0; i < (colors.length - 1); ++i)
        {
            // Prepare current area
            int top = (locations[i]     * height) >> 10,
                end = (locations[i + 1] * height) >> 10,
                size = end - top;

            // Draw this area
            for (int row = top; row < end; ++row)
            {
                // Set color
                g.setColor(GraphicsUtil.blendColor(colors[i], colors[i + 1], ((row - top) << 8) / size));
                g.fillRect(0, row, width, 1);
            }
        }

        // Return result
        return dest;
    }


    /**
     * Limits the alpha level of an image.
     * @param source Source image with alpha already included
     * @param alpha The maximum alpha level
     * @return The created image
     */
    public static Image withAlpha(Image source, int alpha)
    {
        // Fetch source image data
        int[] sourceData = new int[source.getWidth() * source.getHeight()];
        source.getRGB(sourceData, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());

        // Process destination pixels
        int[] dest = new int[source.getWidth() * source.getHeight()];
        for (int i = 0; i < sourceData.length; ++i)
        {
            // Only pixels whose alpha is above the limit are lowered; pixels at or below it are
            // kept unchanged.
            dest[i] = ((sourceData[i] >>> 24) > alpha) ? ((sourceData[i] & 0x00ffffff) | ((alpha) << 24)) : sourceData[i];
        }

        // Return destination image
        return Image.createRGBImage(dest, source.getWidth(), source.getHeight(), true);
    }


    /**
     * Paints a pseudo shadowed image.
     * @param image Source image that should be used
     * @param offset Defines the shadow size 
     * @return The created shadow image
     */
    public static Image createShadow(Image image, int offset)
    {
        // Fetch source image data
        int[] sourceData = new int[image.getWidth() * image.getHeight()];
        image.getRGB(sourceData, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());

        // Process destination pixels
        int[] dest = sourceData;
        // Each pass handles one ring, loop pixels in from the border. The blend weight grows from
        // 0x40 (or 0x20) by up to 0x40 across offset rings.
        for (int loop = 0; loop < offset; ++loop)
        {
            // Draw right line
            for (int i = image.getWidth() - 1 - loop + loop * image.getWidth(); i + image.getWidth() < dest.length - loop
                     - loop*image.getWidth() - image.getWidth(); i += image.getWidth())
            {
                dest[i + image.getWidth()] = 0xff000000 | GraphicsUtil.blendColor(0x00000000, sourceData[i + image.getWidth()], 0x40 + loop * 0x40 / offset);
            }

            // Draw bottom line
            for (int i = dest.length - 1 - loop * image.getWidth() - loop; i > (dest.length - 1 - loop * image.getWidth() - loop - image.getWidth() + 2 * loop); --i)
            {
                dest[i] = 0xff000000 | GraphicsUtil.blendColor(0x00000000, sourceData[i], 0x20 + loop * 0x40 / offset);
            }

            // Draw top line
            for (int i = loop * image.getWidth() + loop; i < loop * image.getWidth() + loop + image.getWidth() - 2 * loop; ++i)
            {
                dest[i] = 0xff000000 | GraphicsUtil.blendColor(sourceData[i], 0x00ffffff, 0x40 + loop * 0x40 / offset);
            }

            // Draw left line
            for (int i = loop * image.getWidth() + loop + image.getWidth(); i < dest.length - loop - loop*image.getWidth() - image.getWidth(); i += image.getWidth())
            {
                dest[i] = 0xff000000 | GraphicsUtil.blendColor(sourceData[i], 0x00ffffff, 0x20 + loop * 0x40 / offset);
            }
        }

        // Return destination image
        return Image.createRGBImage(dest, image.getWidth(), image.getHeight(), true);
    }
    
    
    /**
     * Draws a white and black bevel around the whole image.
     * @param image The image to be changed
     */
    public static void drawBevel(Image image)
    {
        // Prepare graphics
        Graphics g = image.getGraphics();
        
        // Draw white lines
        g.setColor(0x00ffffff);
        // Lines span the full width and height, so the top and left lines run one pixel past the
        // edge. The right and bottom lines then overdraw the corner pixels in black.
        g.drawLine(0,                 0,                  image.getWidth(),     0);                     // top
        g.drawLine(0,                 0,                  0,                    image.getHeight());     // left
        g.setColor(0);
        g.drawLine(image.getWidth() - 1, 0,               image.getWidth() - 1, image.getHeight());     // right
        g.drawLine(0,                 image.getHeight()-1, image.getWidth(),    image.getHeight() - 1); // bottom
    }

}
