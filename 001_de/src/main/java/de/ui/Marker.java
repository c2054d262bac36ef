/*
 * Single-frame sprite for a bonus item cell. The constructor maps code 90, 100 or 110 to frame 0,
 * 1 or 2. setup creates the sprite at the cell's pixel position and applies that frame. setup must
 * run before paint, because paint reads the sprite and draws it only when it is visible and near
 * the screen.
 */
package de.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Marker {
    private final int[] frameSeq3;
    private final int[] frameSeq2;
    private final int[] frameSeq1;
    public int col = 0;
    public int row = 0;
    public Sprite sprite;
    public int frameType = 0;

    public Marker(int col, int row, int type) {
        this.frameSeq1 = new int[] { 0 };
        this.frameSeq2 = new int[] { 1 };
        this.frameSeq3 = new int[] { 2 };
        this.col = col;
        this.row = row;
        switch (type) {
        case 90:
            // Any other code leaves frameType 0, and setup then keeps the sprite's default frame
            // sequence.
            this.frameType = 1;
            break;
        case 100:
            this.frameType = 2;
            break;
        case 110:
            this.frameType = 3;
            break;
        }
    }

    // Paints only when the sprite lies within the screen plus a margin
    public final void paint(Graphics g) {
        // Culling compares only the sprite's top-left corner: it must lie right of and below minus
        // cullMargin, and left of and above the canvas size.
        if (this.sprite.isVisible() && this.sprite.getX() > -GameState.cullMargin
                && this.sprite.getX() < GameState.canvas.getWidth() && this.sprite.getY() > -GameState.cullMargin
                && this.sprite.getY() < GameState.canvas.getHeight())
            this.sprite.paint(g);
    }

    public final void setup(Image image, LevelMap levelMap, int tileWidth, int tileHeight) {
        this.sprite = new Sprite(image, tileWidth, tileHeight);
        // Cell to pixels is index times tile size, e.g. column 3 with 16-pixel tiles gives x 48.
        this.sprite.setPosition(this.col * tileWidth, this.row * tileHeight);
        if (this.frameType == 1)
            this.sprite.setFrameSequence(this.frameSeq1);
        if (this.frameType == 2)
            this.sprite.setFrameSequence(this.frameSeq2);
        if (this.frameType == 3)
            this.sprite.setFrameSequence(this.frameSeq3);
    }
}
