package de.brironor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An entity class that can be used to embed Component elements into frames.
 *
 */
public final class Frame extends Widget implements KeyHandler {
    
    public Component content;
    
    /**
     * Instance fields copy the static defaults when the frame is built. Later changes to the
     * statics (as SoundMenu does with focusedBorderColor) reach only frames built afterwards.
     */
    public int borderColor = normalBorderColor;
    public int fillColor = normalFillColor;
    public Image currentImage = normalImage;

    /**
     * The border color to use when the frame is not selected.<br>
     * 
     */
    public static int normalBorderColor = -1;
    
    /**
     * The interior color to use when the frame is not selected.<br>
     * 
     */
    public static int normalFillColor = -1;
    
    /**
     * The background image to use when the frame is not selected.<br>
     * 
     */
    public static Image normalImage = null;
    
    public int selectedBorder = selectedBorderColor;
    public int selectedFill = selectedFillColor;
    public Image selectedImageRef = selectedImage;
    
  /**
   * The border color to use when the frame is selected, but not focused.<br>
   * 
   */
    public static int selectedBorderColor = -1;
    
  /**
   * The interior color to use when the frame is selected, but not focused.<br>
   * 
   */
    public static int selectedFillColor = -1;
    
  /**
   * The background image to use when the frame is selected, but not focused.<br>
   * 
   */
    public static Image selectedImage = null;
    
    public int focusedBorder = focusedBorderColor;
    public int focusedFill = focusedFillColor;
    public Image focusedImageRef = focusedImage;
    
    /**
     * The border color to use when the frame is selected and focused.<br>
     * 
     */
    public static int focusedBorderColor = -1;
    
    /**
     * The interior color to use when the frame is selected and focused.<br>
     * 
     */
    public static int focusedFillColor = -1;
    
    /**
     * The background image to use when the frame is selected and focused.<br>
     * 
     */
    public static Image focusedImage = null;
    
    /**
     * Private constructor, prevents construction without content parameter.<br> 
     * @see #Frame(Component)
     * 
     */
    private Frame() {
        
    }
    
    /**
     * Constructs anew <code>Frame</code> initialized with the specified <code>Component</code>.
     * 
     * @param content The Component that shall be embedded into the <code>Frame</code>.
     * @throws <code>IllegalArgumentException</code> if the <code>content</code> parameter is null.
     * @see Component
     * 
     */
  public Frame(Component content) {
        if (content == null) {
            throw new IllegalArgumentException("Frame(...): content must not be null.");
        }
        
        this.content = content;
        // The content is parented before layout so its position is relative to this frame.
        this.content.parent = this;
        
        // The frame is sized from the content at construction; changes to the content need another
        // layout().
        this.layout();
    }
    
    /**
     * Forwards the keystroke to the embedded Component.<br>
     * @param keyCode The keycode of the key that has been pressed.
     * @see KeyHandler
     * 
     */
    public final void onKey(int keyCode) {
        if (this.content instanceof KeyHandler) {
            ((KeyHandler) this.content).onKey(keyCode);
        }
    }
    
    /**
     * Forwards the key release event to the embedded Component.<br>
     *
     * @param keyCode The keycode of the key that has been released.
     * @see KeyHandler
     * 
     */
    public final void onKeyRelease(int keyCode) {
        if (this.content instanceof KeyHandler) {
            ((KeyHandler) this.content).onKeyRelease(keyCode);
        }
    }
    
    /**
     * Forwards the releasal of resources to the embedded Component.<br>
     * 
     */
    public final void release() {
        super.release();
        
        if (this.content instanceof Widget) {
            ((Widget) this.content).release();
        }
    }
    
    /**
     * Sets the focus of the <code>Frame.</code>
     * @param focus A <code>boolean</code> state that indicates whether the <code>Frame</code> shall be set in focus or not.
     * 
     */
    public final void setFocus(boolean focus) {
        super.setFocus(focus);
        
        if (this.content instanceof Widget) {
            ((Widget) this.content).setFocus(focus);
        }
    }
    
    /**
     * Paints the <code>Frame</code>.<br>
     * The interior is filled first if a fill color has been specified, then a
     * repeatable background image is drawn if one has been specified.
     * The <code>Frame</code>'s content is then drawn to the <code>Graphics</code>.<br>
     * Finally the border of the frame is drawn if a border color has been specified.
     * @param g The <code>Graphics</code> where to draw to.
     * @see Graphics
     * 
     */
    public final void paint(Graphics g) {
        // These locals shadow the fields of the same name; the unselected branch reads the fields
        // through this.
        int borderColor;
        int fillColor;
        Image currentImage;
        
        // set colors depending on frame state
        if (this.selected) {
            if (this.focused) {
                borderColor = this.focusedBorder;
                fillColor = this.focusedFill;
                currentImage = this.focusedImageRef;
            } else {
                borderColor = this.selectedBorder;
                fillColor = this.selectedFill;
                currentImage = this.selectedImageRef;
            }
        } else {
            borderColor = this.borderColor;
            fillColor = this.fillColor;
            currentImage = this.currentImage;
        }
        
        // fill interior if set
        if (fillColor != -1) {
            g.setColor(fillColor);
            // The height is one pixel short, so the bottom row is left to the border.
            g.fillRect(0, 0, this.width, this.height - 1);
        }
        
        // paint image if set
        if (currentImage != null) {
            int clipX, clipY, clipWidth, clipHeight;
            clipX = g.getClipX();
            clipY = g.getClipY();
            clipWidth = g.getClipWidth();
            clipHeight = g.getClipHeight();
            
            int imageWidth = currentImage.getWidth();
            int imageHeight = currentImage.getHeight();
            
            // The clip keeps the tiled image inside the frame; the caller's clip is put back
            // afterwards.
            g.setClip(0, 0, this.width, this.height);
            
            // Tiles run until they cover width and height. The <= adds one more column and row,
            // which the clip cuts off. Image sizes must be above 0 or the loops never end.
            for (int x = 0; x <= this.width; x += imageWidth) {
                for (int y = 0; y <= this.height; y += imageHeight) {
                    g.drawImage(currentImage, x, y, Graphics.TOP | Graphics.LEFT);
                }
            }
            
            g.setClip(clipX, clipY, clipWidth, clipHeight);
        }
        
        // paint content
        this.content.paintAt(g, this.width / 2, this.height / 2, Graphics.HCENTER | Graphics.VCENTER);
        
        // draw border if set
        if (borderColor != -1) {
            g.setColor(borderColor);
            g.drawRect(0, 0, this.width - 1, this.height - 1);
        }
    }
    
    /**
     * Lays out the <code>Component</code> and gives it two pixel room in all directions.<br>
     * This is the room where the frame is drawn.
     * 
     * @see Component
     */
  public final void layout() {
        this.content.layout();
        // Two pixels on each side: content 40x20 gives a frame of 44x24.
        this.width = this.content.width + 4;
        this.height = this.content.height + 4;
  }
}
