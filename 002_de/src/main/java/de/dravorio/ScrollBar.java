package de.dravorio;

import javax.microedition.lcdui.Graphics;

/**
 * Scroll bar that sizes and places its thumb from the attached Scrollable model; orientation 1 is
 * horizontal, any other value is drawn vertically, but recalcThumb only handles 0 and 1.
 */
public final class ScrollBar extends Component implements Layoutable {

    /* ===== Constants ===== */

    /** Minimum size of the thumb. */
    private static final int THUMB_MIN = 4;
    
    /** Default background colour. */
    private static final int DEFAULT_BACKCOLOR = 0x606060;

    /** Default thumb colour. */
    private static final int DEFAULT_THUMBCOLOR = 0xFFFFFF;

    /** Default border colour. */
    private static final int DEFAULT_BORDERCOLOR = 0x000000;

    /* ===== Properties ===== */
    
    /** Orientation (0 = vertical, 1 = horizontal). */
    private int orientation;
    
    /** Scroll model. */
    private Scrollable model;
    
    /** Background colour. */
    private int backColor;
    
    /** Thumb colour. */
    private int thumbColor;
    
    /** Border colour. */
    private int borderColor;
    
    /** Width in pixels. */
    private int trackWidth;
    
    /** Height in pixels. */
    private int trackHeight;
    
    /** Horizontal position. */
    public int hPosition;
    
    /** Vertical position. */
    public int vPosition;
    
    /** Maximum horizontal position. */
    public int hMax;
    
    /** Maximum vertical position. */
    public int vMax;
    
    /** Minimum horizontal position. */
    public int hMin;

    /** Minimum vertical position. */
    public int vMin;

    /** Thumb offset (X/Y). */
    public int thumbOffset;

    /** Thumb size (X/Y). */
    public int thumbSize;
    
    /** Number of steps, pixels per step. */
    public int stepSize, pixelsPerStep;

    /** Stops paint from updating the thumb position. */
    public boolean dirty = false;
    
    /* ===== Methods ===== */

    /**
     * Constructor.
     * 
     * @param model Scroll model.
     * @param width Width.
     * @param height Height.
     * @param orientation Orientation.
     */
    public ScrollBar(Scrollable model, int width, int height, int orientation) {
        this(model, width, height, orientation, 
             DEFAULT_BACKCOLOR, DEFAULT_THUMBCOLOR, DEFAULT_BORDERCOLOR);
    }
    
    /**
     * Constructor.
     * 
     * @param model Scroll model.
     * @param width Width.
     * @param height Height.
     * @param orientation Orientation.
     * @param backColor Background colour.
     * @param thumbColor Thumb colour.
     * @param borderColor Border colour.
     */
    private ScrollBar(Scrollable model, int width, int height, 
                      int orientation, int backColor, int thumbColor, 
                      int borderColor) {
        
        // Orientation, size
        trackHeight = height;
        // width and height are overwritten by recalcThumb with the thumb travel length, so trackWidth
        // and trackHeight keep the full pixel size for drawing.
        this.height = height;
        trackWidth = width;
        this.width = width;
        this.orientation = orientation;
        
        // Model and colours
        setModel(model);
        // Colors must be set and the model attached before recalcThumb, which reads the model
        // unguarded; a null model would throw here.
        this.setColors(backColor, thumbColor, borderColor);
        
        // Thumb size
        recalcThumb();
    }
    
    /**
     * Sets the colours.
     * 
     * @param backColor Background colour.
     * @param thumbColor Thumb colour.
     * @param borderColor Border colour.
     */
    private void setColors(int backColor, int thumbColor, int borderColor) {
        this.backColor = backColor;
        this.thumbColor = thumbColor;
        this.borderColor = borderColor;
    }

    /**
     * @see de.dravorio.Component#paint(javax.microedition.lcdui.Graphics)
     */
    public void paint(Graphics g) {
        if (model == null) {
            return;
        }
        
        // Draw the background
        g.setColor(backColor);
        // The whole background is filled first so the old thumb position is erased before the new
        // one is drawn.
        g.fillRect(0, 0, trackWidth, trackHeight);
        
        // Update the thumb position
        if (!dirty) {
            // Setting dirty keeps the last thumbOffset, e.g. while a caller positions the thumb
            // itself.
            updateThumbPos();
        }
        
        // Draw the thumb
        switch (orientation) {
            default:
                // vertical: draw the thumb
                g.setColor(thumbColor);
                g.fillRect(0, thumbOffset, trackWidth, thumbSize);
                g.setColor(borderColor);
                // drawRect covers width plus one pixel, so the border is drawn one pixel smaller
                // to stay inside the filled thumb.
                g.drawRect(0, thumbOffset, trackWidth - 1, thumbSize - 1);
            break;
            case 1:
                // horizontal: draw the thumb
                g.setColor(thumbColor);
                g.fillRect(thumbOffset, 0, thumbSize, trackHeight);
                g.setColor(borderColor);
                g.drawRect(thumbOffset, 0, thumbSize - 1, trackHeight - 1);
            break;
        }
    }

    /**
     * @see de.dravorio.Component#layout()
     */
    public void layout() {
        // Recompute the thumb size
        recalcThumb();
    }
    
    /**
     * Computes the thumb size.
     */
    private void recalcThumb() {
        switch (orientation) {
            case 0:
                // vertical: step count, thumb size
                stepSize = (model.getScrollDown() - model.getViewHeight())
                                / Math.max(1, model.getScrollStep());
                // Rounds the step count up: content 100, view 30, step 20 gives 70 / 20 = 3,
                // remainder 10, so 4 steps. The modulo is not guarded, so a scroll step of 0
                // throws here.
                if ((model.getScrollDown() - model.getViewHeight()) 
                        % model.getScrollStep() != 0) {
                    stepSize++;
                }
                
                // View-to-content ratio in 12-bit fixed point scaled to the track: view 30,
                // content 100, track 60 gives 1228 * 60 >>> 12 = 17 pixels, at least THUMB_MIN.
                thumbSize = Math.max(THUMB_MIN, 
                                     (model.getViewHeight() << 12) 
                                        / Math.max(1, model.getScrollDown()) 
                                        * trackHeight >>> 12);
                // Content fits in the view, so the thumb fills the whole track and does not move.
                if (stepSize <= 0) {
                    pixelsPerStep = 0;
                    thumbSize = trackHeight;
                } else if (stepSize > trackHeight - THUMB_MIN) {
                    thumbSize = THUMB_MIN;
                    stepSize = trackHeight - thumbSize;
                    pixelsPerStep = 1;
                    model.setScrollStep(model.getScrollDown() 
                                            / Math.max(1, stepSize));
                } else {
                    // Pixels per step, thumb size
                    pixelsPerStep = Math.max(1, 
                                             (trackHeight - thumbSize) 
                                                / Math.max(1, stepSize));
                    // height now holds the travel distance; the thumb takes whatever remains so
                    // the last step ends flush at the bottom.
                    height = Math.min(trackHeight - THUMB_MIN, 
                                      stepSize * pixelsPerStep);
                    thumbSize = Math.max(THUMB_MIN, trackHeight - height);
                }
            break;
            case 1:
                // horizontal: step count
                stepSize = (model.getScrollRight() - model.getViewWidth())
                                / Math.max(1, model.getScrollStep());
                if ((model.getScrollRight() - model.getViewWidth()) 
                        % model.getScrollStep() != 0) {
                    stepSize++;
                }
                
                // Thumb size
                thumbSize = Math.max(THUMB_MIN, 
                                (model.getViewWidth() << 12)
                                    / Math.max(1, model.getScrollRight())
                                    * trackWidth >>> 12);
                if (stepSize <= 0) {
                    pixelsPerStep = 0;
                    thumbSize = trackWidth;
                } else if (stepSize > trackWidth - THUMB_MIN) {
                    thumbSize = THUMB_MIN;
                    stepSize = trackWidth - thumbSize;
                    pixelsPerStep = 1;
                    model.setScrollStep(model.getScrollRight() 
                                            / Math.max(1, stepSize));
                } else {
                    // Pixels per step, thumb size
                    pixelsPerStep = Math.max(1, 
                                (trackWidth - thumbSize << 12) 
                                    / Math.max(1, stepSize) >>> 12);
                    width = Math.min(trackWidth - THUMB_MIN, stepSize * pixelsPerStep);
                    // Unlike the vertical branch this keeps the larger of the ratio size and the
                    // remaining space.
                    thumbSize = Math.max(thumbSize, trackWidth - width);
                }
            break;
        }
    }
    
    /**
     * Updates the thumb position.
     */
    private void updateThumbPos() {
        if (model == null) {
            return;
        }
        
        // Thumb position
        switch (orientation) {
            default:
                // vertical
                vMax = model.getScrollDown();
                vMin = model.getViewHeight();
                vPosition = model.getScrollUp();
                // Nothing to show?
                if (vMax < vMin) {
                    thumbOffset = 0;
                    return;
                } 
                
                // At the bottom?
                if (vPosition + vMin >= vMax) {
                    thumbOffset = trackHeight - thumbSize; 
                // Somewhere in between
                } else {
                    thumbOffset = vPosition / model.getScrollStep() * pixelsPerStep;
                    // Within a step?
                    if (vPosition % model.getScrollStep() != 0) {
                        thumbOffset += pixelsPerStep;
                    }
                }
            break;
            case 1:
                // horizontal
                hMax = model.getScrollRight();
                hMin = model.getViewWidth();
                hPosition = model.getScrollLeft();
                // Nothing to show?
                if (hMax < hMin) {
                    thumbOffset = 0;
                    return;
                }
                
                // At the right?
                if (hPosition + hMin >= hMax) {
                    thumbOffset = trackWidth - thumbSize; 
                // Somewhere in between
                } else {
                    thumbOffset = hPosition / model.getScrollStep() * pixelsPerStep;
                    // Within a step
                    if (hPosition % model.getScrollStep() != 0) {
                        thumbOffset += pixelsPerStep;
                    }
                }
            break;
        }
    } 
    
    /**
     * Sets the scroll model and attaches the bar to it.
     * 
     * @param model Scroll model.
     */
    private void setModel(Scrollable model) {
        this.model = model;
        if (model != null) {
            model.attach(this);
        }
    }
}
