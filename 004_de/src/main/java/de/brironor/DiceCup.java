/*
 * Animates a throw of two dice: a cup image slides across and falls back off screen, after which
 * the dice bounce inside a box until both lie still on the bottom edge. reset must run before the
 * first update to seed positions, velocities, the cup's fall speed and the tick clock. The caller
 * then calls update and paint repeatedly; update advances the state by the time elapsed since its
 * last real step and stops changing anything once isAtRest holds. faceIndex keeps each die's face
 * as 0 to 5 and drives both drawing and the total.
 */
package de.brironor;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DiceCup {

    /**
     * Three rows of six faces: rows 0 and 1 belong to die 0 and die 1, row 2 is a tilted set shown
     * while rolling; index i holds the face with i + 1 pips.
     */
    public Image[][] faceImages;
    public Image cupImage;
    public int dieSize;
    /**
     * Largest top-left coordinate a die may reach, that is the area size minus one die.
     */
    public int boundsWidth;
    public int boundsHeight;
    public int[] velocityX;
    public int[] velocityY;
    public int[] positionX;
    public int[] positionY;
    /**
     * Whole 16 ms steps in the last elapsed time; it scales gravity, the floor damping and the
     * threshold for changing faces.
     */
    public int frameSteps;
    public int cupX;
    public int cupY;
    /**
     * Falls by elapsed / 8 on each step; while it is zero or more the cup is moving and the dice
     * are hidden and frozen.
     */
    public int fallSpeed;
    public int[] faceIndex;
    public SeedRandom rng;
    public long lastTickTime;
    public boolean shown = true;

    private DiceCup() {
    }

    public DiceCup(int width, int height) throws IOException {
        rng = new SeedRandom();
        faceImages = new Image[3][];
        faceImages[0] = new Image[6];
        faceImages[1] = new Image[6];
        faceImages[2] = new Image[6];
        velocityX = new int[2];
        velocityY = new int[2];
        positionX = new int[2];
        positionY = new int[2];
        faceIndex = new int[2];

        cupImage = Image.createImage("/becher.png");
        loadFaces();
        // The die size comes from the first loaded face and must be known before setBounds
        // subtracts it.
        dieSize = faceImages[0][0].getWidth();
        setBounds(width, height);
    }

    private void loadFaces() {
        for (int i = 0; i < 6; ++i) {
            if (faceImages[0][i] == null) {
                faceImages[0][i] = Utility.loadImage(new StringBuffer().append("/wuerfel_").append(i + 1).append("er_01.png").toString());
            }
            if (faceImages[1][i] == null) {
                faceImages[1][i] = Utility.loadImage(new StringBuffer().append("/wuerfel_").append(i + 1).append("er_02.png").toString());
            }
            if (faceImages[2][i] == null) {
                faceImages[2][i] = Utility.loadImage(new StringBuffer().append("/wuerfel_tilted").append(i + 1).append(".png").toString());
            }
        }
    }

    public final void reset() {
        positionX[0] = boundsWidth / 2 - dieSize / 2 - 2;
        positionX[1] = boundsWidth / 2;
        positionY[0] = boundsHeight / 3;
        positionY[1] = boundsHeight / 3;
        // One randomly chosen die starts lower, by one die size or the gap between a third and a
        // half of the height, whichever is smaller; for a height of 300 the gap is 150 - 100 = 50.
        positionY[Math.abs(rng.nextInt() % 2)] += Math.min(dieSize, boundsHeight / 2 - boundsHeight / 3);
        // The remainder keeps the sign of nextInt, so each die starts moving left or right at up
        // to about a sixteenth of the width per step.
        velocityX[0] = rng.nextInt() % boundsWidth / 16;
        velocityX[1] = rng.nextInt() % boundsWidth / 16;
        // Both dice start moving down; with a height of 240, die 0 gets 10 to 24 and die 1 gets 10
        // to 29.
        velocityY[0] = Math.abs(rng.nextInt()) % boundsHeight / 16 + boundsHeight / 24;
        velocityY[1] = Math.abs(rng.nextInt()) % boundsHeight / 12 + boundsHeight / 24;
        cupX = 0;
        cupY = 0;
        // At least 16 so even a small area shows the cup for several steps.
        fallSpeed = Math.max(boundsHeight / 8, 16);
        // Restarting the clock keeps time spent before the throw out of the first step.
        lastTickTime = System.currentTimeMillis();
    }

    public final void paint(Graphics g) {
        // Dice are drawn only after the cup phase ends.
        if (fallSpeed < 0) {
            for (int i = 0; i < 2; ++i) {
                // While still rolling, the dice flicker between their own face set and the tilted set.
                if (positionY[i] <= boundsHeight - dieSize / 4
                        && System.currentTimeMillis() % 300L > 200 / (i + 1)) {
                    // Die 0 shows tilted when the time modulo 300 ms is above 200 and die 1 when
                    // it is above 100, so they flicker at different rates until they come within a
                    // quarter die of the floor.
                    g.drawImage(faceImages[2][faceIndex[i]], positionX[i], positionY[i], Graphics.LEFT | Graphics.TOP);
                } else {
                    g.drawImage(faceImages[i][faceIndex[i]], positionX[i], positionY[i], Graphics.LEFT | Graphics.TOP);
                }
            }
        }

        // The cup is anchored by its bottom center and disappears once its y drops to 0 or below.
        if (cupY > 0 && cupImage != null) {
            g.drawImage(cupImage, cupX, cupY, Graphics.HCENTER | Graphics.BOTTOM);
        }
    }

    public final void update() {
        long elapsed = System.currentTimeMillis() - lastTickTime;
        // Steps shorter than 17 ms are skipped and left to accumulate, which also guarantees
        // frameSteps is at least 1 and never a zero divisor below.
        if (elapsed > 16L && !isAtRest()) {
            cupY += fallSpeed;
            cupX += elapsed / 3L;
            // Example: with fallSpeed 30 and 40 ms steps it loses 5 per step, so it turns negative
            // on the seventh step and the dice start moving.
            fallSpeed -= elapsed / 8L;
            frameSteps = (int) Math.floor(elapsed / 16L);

            if (fallSpeed < 0) {
                for (int i = 0; i < 2; ++i) {
                    positionX[i] += velocityX[i];
                    positionY[i] += velocityY[i];

                    if (positionX[i] < 0) {
                        positionX[i] *= -1;
                        velocityX[i] *= -1;
                    } else if (positionX[i] > boundsWidth) {
                        // Mirrors the overshoot back inside: a position of width + 5 becomes width
                        // - 5.
                        positionX[i] = boundsWidth - (positionX[i] - boundsWidth);
                        velocityX[i] *= -1;
                    }

                    if (positionY[i] >= boundsHeight) {
                        positionY[i] = boundsHeight;
                        velocityY[i] *= -1;
                        // Hitting the floor reverses the vertical speed and cuts it to a third
                        // when large, or divides it by frameSteps when smaller; with frameSteps 2,
                        // speed 12 becomes -4 and speed 1 becomes 0, which is how a die settles.
                        // Horizontal speed is halved each time.
                        velocityY[i] /= Math.abs(velocityY[i]) < frameSteps ? frameSteps : 3;
                        velocityX[i] /= 2;
                    } else if (positionY[i] < 0) {
                        positionY[i] = 0;
                        velocityY[i] *= -1;
                        velocityY[i] *= 4;
                        velocityY[i] /= 5;
                        velocityX[i] *= 4;
                        velocityX[i] /= 5;
                    } else {
                        // Gravity applies only while the die is in open space, not on a step where
                        // it touches the floor or ceiling.
                        velocityY[i] += frameSteps;
                    }

                    // Faces keep changing only while the die moves faster than this step's
                    // gravity.
                    if (Math.abs(velocityX[i]) + Math.abs(velocityY[i]) > frameSteps) {
                        faceIndex[i] = Math.abs(rng.nextInt() % 6);
                    }
                }

                // The two dice overlap: damp and push them apart.
                if (Math.abs(positionY[0] - positionY[1]) < dieSize
                        && Math.abs(positionX[0] - positionX[1]) < dieSize) {
                    velocityX[0] *= 4;
                    velocityX[0] /= 5;
                    velocityX[1] *= 4;
                    velocityX[1] /= 5;

                    // Each die takes roughly the other's horizontal speed, with signs set so the
                    // left die moves left and the right one right; the die that is higher also
                    // gets at least dieSize / 8 so dice on top of each other come apart.
                    if (positionX[0] < positionX[1]) {
                        int stored = velocityX[0];
                        if (positionY[0] < positionY[1]) {
                            velocityX[0] = -Math.max(Math.abs(velocityX[1]) - 1, dieSize / 8);
                            velocityX[1] = Math.abs(stored) + 1;
                        } else {
                            velocityX[0] = -Math.abs(velocityX[1]) - 1;
                            velocityX[1] = Math.max(Math.abs(stored) + 1, dieSize / 8);
                        }
                    } else {
                        int stored = velocityX[0];
                        if (positionY[0] < positionY[1]) {
                            velocityX[0] = Math.max(Math.abs(velocityX[1]) + 1, dieSize / 8);
                            velocityX[1] = -Math.abs(stored) - 1;
                        } else {
                            velocityX[0] = Math.abs(velocityX[1]) + 1;
                            velocityX[1] = -Math.max(Math.abs(stored) - 1, dieSize / 8);
                        }
                    }

                    // The upper die loses at least its downward speed, so it stops falling or
                    // gains up to about height / 64 of upward speed.
                    if (positionY[0] < positionY[1]) {
                        velocityY[0] -= Math.max(velocityY[0], Math.abs(rng.nextInt() % boundsHeight / 64));
                    } else {
                        velocityY[1] -= Math.max(velocityY[1], Math.abs(rng.nextInt() % boundsHeight / 64));
                    }
                }
            }

            // The clock only advances when a step was taken, so short gaps add up into the next
            // step.
            lastTickTime = System.currentTimeMillis();
        }
    }

    public final boolean isAtRest() {
        boolean atRest = Math.abs(velocityX[0]) + Math.abs(velocityX[1])
                + Math.abs(velocityY[0]) + Math.abs(velocityY[1]) == 0;
        // Both dice must have zero speed on both axes and lie exactly on the floor.
        return atRest && positionY[0] == boundsHeight && positionY[1] == boundsHeight;
    }

    public final boolean isTotalThree() {
        return totalValue() == 3;
    }

    private int totalValue() {
        // Indices are 0-based, so two dice add 2 to give the pip total: indices 0 and 1 give 3.
        return faceIndex[0] + faceIndex[1] + 2;
    }

    public final void reroll() {
        // Changes the faces at once, without animation or moving the dice.
        for (int i = 0; i < faceIndex.length; ++i) {
            faceIndex[i] = Math.abs(rng.nextInt() % 6);
        }
    }

    public final void setBounds(int width, int height) {
        // Subtracting the die size keeps a die placed at the bound fully inside the given area.
        boundsWidth = width - dieSize;
        boundsHeight = height - dieSize;
    }
}
