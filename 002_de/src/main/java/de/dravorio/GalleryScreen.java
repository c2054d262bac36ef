/*
 * Shows the puzzle motifs one at a time with left and right keys that slide between them, and a
 * second mode that asks whether to reset the solved progress. The static state field chooses the
 * mode, and enter, paint, update and keyPressed all branch on it. Each mode change is made by
 * setting state and calling Screen.setCurrent(this), and the screen relies on that call to run
 * enter again and rebuild the mode's resources. update advances the arrow bounce and the slide
 * from wall-clock time, and paint draws from the fields that update leaves behind. A motif that is
 * not yet solved is drawn as a coloured panel with a locked message instead of its picture.
 */
package de.dravorio;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GalleryScreen
extends Screen
implements Updatable, KeyListener, SizeChangeListener  {

    /**
     * Slide length in milliseconds. slideProgress counts up to this value, and paint divides
     * slideProgress by 1000 to get the fraction of the canvas width that the slide has covered.
     */
    private static final int TRANSITION_DURATION = 1000;

    /**
     * Minimum gap in milliseconds between two one-pixel bounce steps in update.
     */
    private static final int BOUNCE_DURATION = 24; 

    /**
     * Static, so the chosen mode outlives any one instance and is still set when enter runs after
     * Screen.setCurrent.
     */
    private static int state;

    private static final int STATE_NORMAL = 0, STATE_PROMPT_RESET = 1;

    /**
     * previousImage is drawn only while a slide runs. currentImage is the motif that is shown, or
     * the one sliding in.
     */
    private Image currentImage, previousImage;
    
    private TextBlock prompt;
    
    private ArrowSprite leftArrow, rightArrow;
    
    /**
     * Always kept in the range 0 to getMotifCount() - 1 by the wrap-around in keyPressed.
     */
    private int motifIndex;

    /**
     * Both arrows are pushed outward by this many pixels. update moves it down to -1 and back up
     * to its cap.
     */
    public int arrowBounce;

    /**
     * slideState is 0 when the motif is still, 1 when the next motif enters from the right, and 2
     * when the previous motif enters from the left. slideProgress is in milliseconds and is capped
     * at TRANSITION_DURATION.
     */
    private int slideState, slideProgress;
    
    /** Top edge of the image area. */
    public int imageTop;

    /**
     * lastTick measures the frame delta for the slide. lastBounceTime paces the bounce.
     */
    private long lastTick, lastBounceTime;

    private boolean bounceRight;

    /**
     * Set by sizeChanged so the next enter keeps the motif shown instead of jumping back to the
     * current puzzle theme.
     */
    private static boolean keepMotif;

    /**
     * Every failure in this method is swallowed, so a failed load leaves the fields as they were.
     */
    public void enter() {
        try {
            // Loaded first, because hasAnySolved below and isMotifSolved inside loadMotif both
            // read the store.
            GalleryStore.load();
            Screen.createBackground();
            
            if (state == STATE_NORMAL) {
                // The arrows must exist before loadMotif, because loadMotif reads leftArrow.height
                // to size the image.
                leftArrow = new ArrowSprite(Graphics.LEFT);
                rightArrow = new ArrowSprite(Graphics.RIGHT);
                // After a size change the motif that was shown is kept. Otherwise the gallery
                // opens on the current puzzle's theme.
                if (keepMotif) {
                    keepMotif = false;
                } else {
                    motifIndex = PuzzleScreen.themeIndex;
                }
                currentImage = loadMotif(motifIndex);
                // imageTop is the top edge of the image area; paint centres the image below it.
                imageTop = Screen.padding;
                rightLabel = Localizer.localize("MENU");
                // Reset softkey is offered only when something is solved, matching the guard in
                // keyPressed.
                leftLabel = GalleryStore.hasAnySolved() 
                                ? Localizer.localize("RESET") : null;
                
                bounceRight = false;
                // The animation starts from rest on every entry, so a slide that was cut off part
                // way does not resume.
                arrowBounce = slideState = slideProgress = 0;
                // Both timestamps start now, so the first update does not see a large time gap.
                lastBounceTime = lastTick = System.currentTimeMillis();

            } else if (state == STATE_PROMPT_RESET) {
                // In prompt mode the menubar and a centred question replace the motif. The YES and
                // NO labels line up with the soft-key handling in keyPressed.
                Screen.loadMenubar();
                prompt = new TextBlock(Localizer.localize("PROMPT_RESET"),
                                       Screen.getRenderer("menu_message"),
                                       Screen.canvas.getWidth(),
                                       Graphics.HCENTER);
                rightLabel = Localizer.localize("YES");
                leftLabel = Localizer.localize("NO");
            }
        } catch (Throwable ex) {
            // NOP 
        }
    }
    
    /**
     * Returns a beveled image no wider than the canvas. Its height is capped by the canvas height
     * minus the taller of the arrow and the soft-key font, minus three paddings. For example, a
     * canvas height of 320 with an arrow height of 20, a font height of 18 and a padding of 4
     * gives 320 - 20 - 12 = 288.
     */
    private Image loadMotif(int index) {
        Image motif = ImageUtils.loadImageAnyFormat("/motif" + index);
        int width;
        int height;
        int maxHeight = Screen.canvas.getHeight()
                            - Math.max(leftArrow.height, 
                                       Screen.getRenderer(
                                               "softkey_main").getHeight()) 
                            - 3 * Screen.padding;
        width = Math.min(Screen.canvas.getWidth(), motif.getWidth());
        height = Math.min(maxHeight, motif.getHeight());
        Image fullImage = Image.createImage(
                width, height);
        Graphics g = fullImage.getGraphics();
        // A solved motif is centred, so a picture larger than the image is cropped on every side.
        if (GalleryStore.isMotifSolved(index)) {
            g.drawImage(motif, fullImage.getWidth() / 2, 
                         fullImage.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
        } else {
            g.setColor(paletteSecondary[motifIndex]);
            g.fillRect(0, 0, width, height);
            // The text is drawn with a TOP anchor at the centre minus half the font height, which
            // centres it vertically.
            Screen.getRenderer("gallery_message").drawString(
                    g, Localizer.localize("GALLERY_MOTIF_LOCKED"), 
                    fullImage.getWidth() / 2, 
                    fullImage.getHeight() / 2 
                        - Screen.getRenderer("gallery_message").getHeight() / 2, 
                    Graphics.TOP | Graphics.HCENTER);
        }
        ImageUtils.drawBevel(fullImage);
        return fullImage;
    }

    /**
     * Releases the images, the sprites and the shared background. enter recreates them through
     * createBackground and loadMotif.
     */
    public void exit() {
        previousImage = null; 
        currentImage = null; 
        leftArrow = rightArrow = null;
        prompt = null;
        Screen.background = null;
    }

    public void paint(Graphics g) {
        Screen.paintBackground(g);

        if (state == STATE_NORMAL) {
            // Motif number
            String motifNumber;
            // The number shown starts at 1, while motifIndex starts at 0.
            motifNumber = "" + (motifIndex + 1);
            int textSize;
            int start;
            int end;
            int arrowY;
            // start and end are the inner edges of the two arrows, each one padding away from the
            // number. For example, a canvas width of 240, a number width of 14 and a padding of 4
            // give textSize 7, start 109 and end 131.
            textSize = Screen.getRenderer("gallery_headline").getStringWidth(motifNumber) / 2;
            start = canvas.getWidth() / 2 - textSize - Screen.padding;
            end = canvas.getWidth() / 2 + textSize + Screen.padding;

            arrowY = canvas.getHeight() - Screen.padding;
            // The baseline is raised by half the difference between the arrow height and the font
            // height, so the number sits vertically centred on the arrows.
            Screen.getRenderer("gallery_headline").drawString(
                    g, motifNumber, canvas.getWidth() / 2, arrowY - (leftArrow.height 
                       - Screen.getRenderer("gallery_headline").getHeight()) / 2, Graphics.BOTTOM | Graphics.HCENTER);

            // Arrows move outward by arrowBounce to produce the bounce animation.
            leftArrow.drawAt(g, start - arrowBounce, arrowY, Graphics.BOTTOM | Graphics.RIGHT);
            rightArrow.drawAt(g, end + arrowBounce, arrowY, Graphics.BOTTOM | Graphics.LEFT);

            // Motif
            int imageY = ((canvas.getHeight() - imageTop 
                                   - Screen.getRenderer("softkey_main").getHeight()
                                   - Screen.padding)
                               / 2 + imageTop);
            int oldTranslateX, newTranslateX;

            switch (slideState) {
                case 0:
                    g.drawImage(currentImage, canvas.getWidth() / 2,
                                 imageY, Graphics.VCENTER | Graphics.HCENTER);
                    break;
                case 1:
                    // The old image moves from 0 to minus the width, and the new one from plus the
                    // width to 0. For example, at a width of 240 and a slideProgress of 500, the
                    // old image is offset by -120 and the new one by 120.
                    oldTranslateX = -canvas.getWidth() * slideProgress / 1000;
                    newTranslateX = canvas.getWidth() - canvas.getWidth() * slideProgress / 1000;
                    g.translate(oldTranslateX, 0);
                    g.drawImage(previousImage, canvas.getWidth() / 2, 
                                 imageY, Graphics.VCENTER | Graphics.HCENTER);
                    // Each translate is undone at once, so the next drawing and later frames start
                    // from the original origin.
                    g.translate(-oldTranslateX, 0);
                    g.translate(newTranslateX, 0);
                    g.drawImage(currentImage, canvas.getWidth() / 2, 
                                 imageY, Graphics.VCENTER | Graphics.HCENTER);
                    g.translate(-newTranslateX, 0);
                    break;
                case 2:
                    // Mirror of case 1: the old image leaves to the right and the new one comes in
                    // from the left.
                    oldTranslateX = canvas.getWidth() * slideProgress / 1000;
                    newTranslateX = -canvas.getWidth() + canvas.getWidth() * slideProgress / 1000;
                    g.translate(oldTranslateX, 0);
                    g.drawImage(previousImage, canvas.getWidth() / 2, 
                                 imageY, Graphics.VCENTER | Graphics.HCENTER);
                    g.translate(-oldTranslateX, 0);
                    g.translate(newTranslateX, 0);
                    g.drawImage(currentImage, canvas.getWidth() / 2, 
                                 imageY, Graphics.VCENTER | Graphics.HCENTER);
                    g.translate(-newTranslateX, 0);
                    break;
            }
        } else if (state == STATE_PROMPT_RESET) {
            Screen.paintMenubar(g);
            if (prompt != null) {
                prompt.drawAt(g, canvas.getWidth() / 2, topMargin 
                        + (canvas.getHeight() - topMargin) / 2, 
                        Graphics.HCENTER | Graphics.VCENTER);
            }
        }
    }

    /**
     * Does nothing in prompt mode, so the animation timers stand still while the question is
     * shown.
     */
    public void update() {
        if (state == STATE_NORMAL) {
            int ticks;
            double percentComplete;
            if (System.currentTimeMillis() - lastBounceTime > BOUNCE_DURATION) {
                if (bounceRight) {
                    arrowBounce++;
                    // The cap is the smaller of a sixteenth of the width and the room between the
                    // centre and the right soft-key label. For example, a width of 240, a label
                    // width of 40 and a padding of 4 give min(15, 72) = 15.
                    if (arrowBounce > Math.min(canvas.getWidth() / 16,
                                               canvas.getWidth() / 2 
                                                - Screen.getRenderer(
                                                   "softkey_main").getStringWidth(rightLabel) 
                                                - 2 * Screen.padding)) {
                        bounceRight = false;
                    }
                } else {
                    arrowBounce--;
                    if (arrowBounce < 0) {
                        bounceRight = true;
                    }
                }
                lastBounceTime = System.currentTimeMillis();
            }
            ticks = (int) (System.currentTimeMillis() - lastTick);
            if (slideState != 0) {
                // Integer division by 10 turns progress into a whole percentage. Up to 90 the
                // progress grows by the elapsed milliseconds, and after that it eases out. For
                // example, a progress of 950 (95 percent) with 50 ms elapsed adds 0.5 * 5 * 6 =
                // 15, and the step is never less than 1.
                if ((percentComplete = (slideProgress / (TRANSITION_DURATION / 100))) > 90) {
                    slideProgress += Math.max(1, (int)(ticks / 100.0 * 
                                             (100 - percentComplete) * 6));
                } else {
                    slideProgress += ticks;
                }
                // Clamping and resetting to state 0 ends the slide, and paint returns to a single
                // still image.
                if (slideProgress > TRANSITION_DURATION) {
                    slideProgress = TRANSITION_DURATION;
                    slideState = 0;
                }
            }
            // Updated on every frame even when nothing slides, so the first delta of a new slide
            // is only one frame long.
            lastTick = System.currentTimeMillis();
        }
    }

    public void keyRepeated(int keyCode) {}

    public void keyPressed(int key) {
        if (state == STATE_NORMAL) {
            // Navigation is ignored while a slide runs, so previousImage is never replaced halfway
            // through a slide.
            if ((key == Handset.keyRight || key == Handset.keyNum6) 
                    && slideState == 0) {
                previousImage = currentImage;
                motifIndex++;
                if (motifIndex >= GalleryStore.getMotifCount()) {
                    motifIndex = 0;
                }
                currentImage = loadMotif(motifIndex);
                // Asks for garbage collection after the new image is built, while the image that
                // was dropped is no longer referenced.
                System.gc();
                // Starts the slide that update advances and paint draws.
                slideProgress = 0;
                slideState = 1;
            } else if ((key == Handset.keyLeft || key == Handset.keyNum4) 
                            && slideState == 0) {
                previousImage = currentImage;
                motifIndex--;
                if (motifIndex < 0) {
                    motifIndex = GalleryStore.getMotifCount() - 1;
                }
                currentImage = loadMotif(motifIndex);
                System.gc();
                slideProgress = 0;
                slideState = 2;
            } else if (key == Handset.keyRightSoft) {
                Screen.goTo("mainmenu");
            } else if (key == Handset.keyLeftSoft 
                           && GalleryStore.hasAnySolved()) {
                // Screen.setCurrent re-enters the screen, and enter then builds the prompt for the
                // new state.
                state = STATE_PROMPT_RESET;
                Screen.setCurrent(this);
            }
        } else if (state == STATE_PROMPT_RESET) {
            // The left soft key carries NO and the right one YES. Either answer returns to normal
            // mode through enter.
            if (key == Handset.keyLeftSoft) {
                state = STATE_NORMAL;
                Screen.setCurrent(this);
            } else if (key == Handset.keyRightSoft) {
                GalleryStore.reset();
                state = STATE_NORMAL;
                Screen.setCurrent(this);
            }
        }
    }

    public void sizeChanged(int width, int height) {
        // The flag makes the next enter keep motifIndex, while loadMotif and paint read the new
        // canvas size again.
        keepMotif = true;
        Screen.setCurrent(this);
    }
}
