/*
 * Animated warp sprite at one cell; pairPos holds the linked cell, which LevelMap.buildObjects
 * fills in. Code 120 animates frames 0 to 3 and code 130 animates frames 4 to 7, each in the same
 * 14-step order. setup must run before paint, which culls like the other map sprites.
 */
package de.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Portal {
    private final int[] frameSeq1;
    private final int[] frameSeq2;
    public int col = 0;
    public int row = 0;
    public Sprite sprite;
    public int frameType;
    /**
     * Stays {0, 0} when no second cell carries the same code.
     */
    public int[] pairPos = new int[] { 0, 0 };

    public Portal(int col, int row, int type) {
        this.frameSeq1 = new int[] { 0, 1, 3, 2, 0, 1, 2, 3, 0, 1, 0, 3, 1, 2 };
        this.frameSeq2 = new int[] { 4, 5, 7, 6, 4, 5, 6, 7, 4, 5, 4, 7, 5, 6 };
        this.col = col;
        this.row = row;
        // Any other code leaves frameType 0, and setup then keeps the default sequence.
        switch (type) {
        case 120:
            this.frameType = 1;
            break;
        case 130:
            this.frameType = 2;
            break;
        }
    }

    public final void setup(Image image, LevelMap map, int tileSize, int tileHeight) {
        this.sprite = new Sprite(image, tileSize, tileHeight);
        // Cell to pixels, e.g. row 2 with tileHeight 16 gives y 32.
        this.sprite.setPosition(this.col * tileSize, this.row * tileHeight);
        if (this.frameType == 1)
            this.sprite.setFrameSequence(this.frameSeq1);
        if (this.frameType == 2)
            this.sprite.setFrameSequence(this.frameSeq2);
    }

    // Paints only when the sprite lies within the screen plus a margin
    public final void paint(Graphics g) {
        if (this.sprite.isVisible() && this.sprite.getX() > -GameState.cullMargin
                && this.sprite.getX() < GameState.canvas.getWidth() && this.sprite.getY() > -GameState.cullMargin
                && this.sprite.getY() < GameState.canvas.getHeight())
            this.sprite.paint(g);
    }
}
