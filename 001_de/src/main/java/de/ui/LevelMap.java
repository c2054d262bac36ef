/*
 * Holds one level as two grids indexed [col][row]: floor for the background and tiles for object
 * codes. It also holds the game objects created from those codes. LevelLoader sizes the grids with
 * allocate, fills them, and calls buildObjects. That method counts each code range, sizes the
 * object arrays and creates one object per matching cell. The count fields written in that pass
 * bound the later per-cell lookups. During play, clearCross and clearBonusItem change both the
 * grid and the matching sprites, and fillLayer copies the floor grid into a TiledLayer for
 * drawing.
 */
package de.ui;

import javax.microedition.lcdui.game.TiledLayer;

public final class LevelMap {
    /**
     * Background values, indexed [col][row]; fillLayer adds one to each before it sets the
     * TiledLayer cell.
     */
    public int[][] floor;
    /**
     * Object codes, indexed [col][row]; 0 means no object, and the clear methods write 0 back.
     */
    public int[][] tiles;
    public int startCol;
    public int startRow;
    public int width;
    public int height;
    /**
     * Floor value written by reset; fillLayer turns it into tile index 162.
     */
    private int tileEmpty = 161;
    /**
     * The count fields are written only by the private count methods during buildObjects and serve
     * as loop bounds for the lookups, so they describe the arrays from the most recent build.
     */
    public int crossCount = 0;
    public int boulderCount = 0;
    public int arrowCount = 0;
    public int warpCount = 0;
    public int bonusItemCount = 0;
    public int toggleWallCount = 0;
    public int bonusWallCount = 0;
    public int rotateArrowCount = 0;
    public CrossSprite[] crosses;
    public GridSprite[] boulders;
    public ArrowSprite[] arrows;
    public Portal[] warps;
    public Marker[] bonusItems;
    public CountdownSprite[] toggleWalls;
    public BlockSprite[] bonusWalls;
    public AnimatedTile[] rotateArrows;
    /**
     * Both counters are zeroed by buildObjects and raised together, once per matching cross, by
     * clearCross.
     */
    public int extraTargets = 0;
    public int crossesCollected = 0;

    public LevelMap() {
        // On a new map width and height are still 0, so this reset touches no array.
        this.reset();
    }

    public final void allocate() {
        // Both new grids start as all zeros until the loader fills them; the old arrays are
        // replaced, not cleared.
        this.floor = new int[this.width][this.height];
        this.tiles = new int[this.width][this.height];
    }

    // Creates one game object per tile code found in the object layer
    public final void buildObjects() {
        int crossIdx = 0;
        int boulderIdx = 0;
        int arrowIdx = 0;
        int warpIdx = 0;
        int bonusItemIdx = 0;
        int toggleWallIdx = 0;
        int bonusWallIdx = 0;
        int rotateArrowIdx = 0;
        this.extraTargets = 0;
        this.crossesCollected = 0;
        // Each count call also stores its total in the matching count field, which the lookup
        // methods later use as their loop bound.
        this.crosses = new CrossSprite[this.countCrosses()];
        this.boulders = new GridSprite[this.countBoulders()];
        this.arrows = new ArrowSprite[this.countArrows()];
        this.warps = new Portal[this.countWarps()];
        this.bonusItems = new Marker[this.countBonusItems()];
        this.toggleWalls = new CountdownSprite[this.countToggleWalls()];
        this.bonusWalls = new BlockSprite[this.countBonusWalls()];
        this.rotateArrows = new AnimatedTile[this.countRotateArrows()];
        // The scan is row-major, so every array holds its objects in reading order: top row first,
        // left to right within a row.
        for (int row = 0; row < this.height; row++) {
            for (int col = 0; col < this.width; col++) {
                // Codes are matched in separate ranges: crosses 20-24, boulders 30, arrows 50-80 in
                // steps of 10, bonusItems 90-110, warps 120/130, rotateArrows 140-143, bonusWalls 150-173 and
                // toggleWalls 180-203.
                if (this.tiles[col][row] >= 20 && this.tiles[col][row] <= 24) {
                    this.crosses[crossIdx] = new CrossSprite(col, row);
                    // The cross keeps its exact code, from 20 to 24.
                    this.crosses[crossIdx++].tileValue = this.tiles[col][row];
                }
                if (this.tiles[col][row] == 30)
                    this.boulders[boulderIdx++] = new GridSprite(col, row);
                if (this.tiles[col][row] == 50 || this.tiles[col][row] == 60 || this.tiles[col][row] == 70
                        || this.tiles[col][row] == 80) {
                    this.arrows[arrowIdx++] = new ArrowSprite(col, row, this.tiles[col][row]);
                }
                if (this.tiles[col][row] == 90 || this.tiles[col][row] == 100 || this.tiles[col][row] == 110)
                    this.bonusItems[bonusItemIdx++] = new Marker(col, row, this.tiles[col][row]);
                if (this.tiles[col][row] >= 180 && this.tiles[col][row] <= 203) {
                    this.toggleWalls[toggleWallIdx++] = new CountdownSprite(col, row, this.tiles[col][row]);
                }
                if (this.tiles[col][row] >= 150 && this.tiles[col][row] <= 173) {
                    this.bonusWalls[bonusWallIdx++] = new BlockSprite(col, row, this.tiles[col][row]);
                }
                if (this.tiles[col][row] >= 140 && this.tiles[col][row] <= 143) {
                    this.rotateArrows[rotateArrowIdx++] = new AnimatedTile(col, row, this.tiles[col][row]);
                }
                if (this.tiles[col][row] == 120 || this.tiles[col][row] == 130) {
                    this.warps[warpIdx++] = new Portal(col, row, this.tiles[col][row]);
                    // Link to the other cell carrying the same portal code
                    for (int searchY = 0; searchY < this.height; searchY++) {
                        for (int searchX = 0; searchX < this.width; searchX++) {
                            // The full-grid scan keeps the last other cell with the same code in
                            // row-major order. With three cells of code 120, each portal links to
                            // whichever other one comes last. With no other such cell, pairPos
                            // stays {0, 0}.
                            if (this.tiles[col][row] == this.tiles[searchX][searchY]
                                    && (col != searchX || row != searchY)) {
                                this.warps[warpIdx - 1].pairPos[0] = searchX;
                                this.warps[warpIdx - 1].pairPos[1] = searchY;
                            }
                        }
                    }
                }
            }
        }
    }

    public final void reset() {
        // Loops over the current width, height and arrays, so when parseLevel calls it the
        // previous level's grids are cleared before the new header is read.
        for (int i = 0; i < this.height; i++) {
            for (int j = 0; j < this.width; j++) {
                this.floor[j][i] = this.tileEmpty;
                this.tiles[j][i] = 0;
            }
        }
        this.startCol = 0;
        this.startRow = 0;
    }

    public final TiledLayer fillLayer(TiledLayer tiledLayer) {
        for (int i = 0; i < this.height; i++) {
            for (int j = 0; j < this.width; j++)
                tiledLayer.setCell(j, i, this.floor[j][i] + 1);
        }
        return tiledLayer;
    }

    /**
     * Each count method repeats the matching test in buildObjects; if the two differ, the arrays
     * get too few slots or leave slots null.
     */
    private int countCrosses() {
        int i = 0;
        for (int row = 0; row < this.height; row++) {
            for (int col = 0; col < this.width; col++) {
                if (this.tiles[col][row] >= 20 && this.tiles[col][row] <= 24)
                    i++;
            }
        }
        this.crossCount = i;
        return i;
    }

    private int countBoulders() {
        int i = 0;
        for (int row = 0; row < this.height; row++) {
            for (int col = 0; col < this.width; col++) {
                if (this.tiles[col][row] == 30)
                    i++;
            }
        }
        this.boulderCount = i;
        return i;
    }

    private int countBonusItems() {
        int i = 0;
        for (int row = 0; row < this.height; row++) {
            for (int col = 0; col < this.width; col++) {
                if (this.tiles[col][row] == 90 || this.tiles[col][row] == 100 || this.tiles[col][row] == 110)
                    i++;
            }
        }
        this.bonusItemCount = i;
        return i;
    }

    private int countArrows() {
        int i = 0;
        for (int row = 0; row < this.height; row++) {
            for (int col = 0; col < this.width; col++) {
                if (this.tiles[col][row] == 50 || this.tiles[col][row] == 60 || this.tiles[col][row] == 70
                        || this.tiles[col][row] == 80)
                    i++;
            }
        }
        this.arrowCount = i;
        return i;
    }

    private int countWarps() {
        int i = 0;
        for (int row = 0; row < this.height; row++) {
            for (int col = 0; col < this.width; col++) {
                if (this.tiles[col][row] == 120 || this.tiles[col][row] == 130)
                    i++;
            }
        }
        this.warpCount = i;
        return i;
    }

    private int countToggleWalls() {
        int i = 0;
        for (int row = 0; row < this.height; row++) {
            for (int col = 0; col < this.width; col++) {
                if (this.tiles[col][row] >= 180 && this.tiles[col][row] <= 203)
                    i++;
            }
        }
        this.toggleWallCount = i;
        return i;
    }

    private int countBonusWalls() {
        int i = 0;
        for (int row = 0; row < this.height; row++) {
            for (int col = 0; col < this.width; col++) {
                if (this.tiles[col][row] >= 150 && this.tiles[col][row] <= 173)
                    i++;
            }
        }
        this.bonusWallCount = i;
        return i;
    }

    private int countRotateArrows() {
        int i = 0;
        for (int row = 0; row < this.height; row++) {
            for (int col = 0; col < this.width; col++) {
                if (this.tiles[col][row] >= 140 && this.tiles[col][row] <= 143)
                    i++;
            }
        }
        this.rotateArrowCount = i;
        return i;
    }

    /**
     * Zeroes the tile and hides every cross at that cell. Each match increments both counters.
     */
    public final void clearCross(int col, int row) {
        this.tiles[col][row] = 0;
        // The loop bound is crossCount from the last buildObjects, and the cell is zeroed before
        // the search.
        for (int idx = 0; idx < this.crossCount; idx++) {
            if (this.crosses[idx].tileX == col && this.crosses[idx].tileY == row) {
                this.crosses[idx].sprite.setVisible(false);
                this.crossesCollected++;
                this.extraTargets++;
            }
        }
    }

    public final void clearBonusItem(int col, int row) {
        // Hides every bonus item at the cell; unlike clearCross, no counter changes.
        this.tiles[col][row] = 0;
        for (int idx = 0; idx < this.bonusItemCount; idx++) {
            if (this.bonusItems[idx].col == col && this.bonusItems[idx].row == row)
                this.bonusItems[idx].sprite.setVisible(false);
        }
    }

    public final int[] getWarpPair(int col, int row) {
        for (int idx = 0; idx < this.warpCount; idx++) {
            // Returns the portal's own pairPos array rather than a copy, so writing into it
            // changes the link; null means no warp sits at this cell.
            if (this.warps[idx].col == col && this.warps[idx].row == row)
                return this.warps[idx].pairPos;
        }
        return null;
    }

    public final CountdownSprite getToggleWall(int col, int row) {
        // Linear search bounded by toggleWallCount; returns the first match, or null when no
        // toggle wall sits at the cell.
        for (int idx = 0; idx < this.toggleWallCount; idx++) {
            if (this.toggleWalls[idx].column == col && this.toggleWalls[idx].row == row)
                return this.toggleWalls[idx];
        }
        return null;
    }

    public final BlockSprite getBonusWall(int col, int row) {
        // Linear search bounded by bonusWallCount; returns the first match, or null when no bonus
        // wall sits at the cell.
        for (int idx = 0; idx < this.bonusWallCount; idx++) {
            if (this.bonusWalls[idx].col == col && this.bonusWalls[idx].row == row)
                return this.bonusWalls[idx];
        }
        return null;
    }
}
