package de.ui;

import javax.microedition.lcdui.game.TiledLayer;

public final class LevelMap {
    /**
     * Both grids are indexed [col][row], that is [x][y].
     */
    public int[][] floor;
    public int[][] tiles;
    public int startCol;
    public int startRow;
    public int width;
    public int height;
    private int tileEmpty = 161;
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
    public int extraTargets = 0;
    public int crossesCollected = 0;

    public LevelMap() {
        // This runs before allocate, so width and height are still 0 and the loops do nothing.
        this.reset();
    }

    public final void allocate() {
        this.floor = new int[this.width][this.height];
        this.tiles = new int[this.width][this.height];
    }

    // Creates one game object per tile code found in the object layer
    public final void buildObjects() {
        int tileIdx = 0;
        int doorIdx = 0;
        int moverIdx = 0;
        int portalIdx = 0;
        int markerIdx = 0;
        int fixtureIdx = 0;
        int itemIdx = 0;
        int hazardIdx = 0;
        this.extraTargets = 0;
        this.crossesCollected = 0;
        // Each array is sized by a count pass over the same tile codes. The build loop must keep
        // these ranges identical, or an index overflows.
        this.crosses = new CrossSprite[this.countTargets()];
        this.boulders = new GridSprite[this.countDoors()];
        this.arrows = new ArrowSprite[this.countMovers()];
        this.warps = new Portal[this.countPortals()];
        this.bonusItems = new Marker[this.countMarkers()];
        this.toggleWalls = new CountdownSprite[this.countFixtures()];
        this.bonusWalls = new BlockSprite[this.countItems()];
        this.rotateArrows = new AnimatedTile[this.countHazards()];
        // The names are swapped: cellX is the row and cellY is the column.
        for (int cellX = 0; cellX < this.height; cellX++) {
            for (int cellY = 0; cellY < this.width; cellY++) {
                // Codes are matched in separate ranges: crosses 20-24, boulders 30, arrows 50-80 in
                // steps of 10, bonusItems 90-110, warps 120/130, rotateArrows 140-143, items 150-173 and
                // toggleWalls 180-203.
                if (this.tiles[cellY][cellX] >= 20 && this.tiles[cellY][cellX] <= 24) {
                    this.crosses[tileIdx] = new CrossSprite(cellY, cellX);
                    this.crosses[tileIdx++].tileValue = this.tiles[cellY][cellX];
                }
                if (this.tiles[cellY][cellX] == 30)
                    this.boulders[doorIdx++] = new GridSprite(cellY, cellX);
                if (this.tiles[cellY][cellX] == 50 || this.tiles[cellY][cellX] == 60 || this.tiles[cellY][cellX] == 70
                        || this.tiles[cellY][cellX] == 80) {
                    this.arrows[moverIdx++] = new ArrowSprite(cellY, cellX, this.tiles[cellY][cellX]);
                }
                if (this.tiles[cellY][cellX] == 90 || this.tiles[cellY][cellX] == 100 || this.tiles[cellY][cellX] == 110)
                    this.bonusItems[markerIdx++] = new Marker(cellY, cellX, this.tiles[cellY][cellX]);
                if (this.tiles[cellY][cellX] >= 180 && this.tiles[cellY][cellX] <= 203) {
                    this.toggleWalls[fixtureIdx++] = new CountdownSprite(cellY, cellX, this.tiles[cellY][cellX]);
                }
                if (this.tiles[cellY][cellX] >= 150 && this.tiles[cellY][cellX] <= 173) {
                    this.bonusWalls[itemIdx++] = new BlockSprite(cellY, cellX, this.tiles[cellY][cellX]);
                }
                if (this.tiles[cellY][cellX] >= 140 && this.tiles[cellY][cellX] <= 143) {
                    this.rotateArrows[hazardIdx++] = new AnimatedTile(cellY, cellX, this.tiles[cellY][cellX]);
                }
                if (this.tiles[cellY][cellX] == 120 || this.tiles[cellY][cellX] == 130) {
                    this.warps[portalIdx++] = new Portal(cellY, cellX, this.tiles[cellY][cellX]);
                    // Link to the other cell carrying the same portal code
                    for (int searchY = 0; searchY < this.height; searchY++) {
                        for (int searchX = 0; searchX < this.width; searchX++) {
                            if (this.tiles[cellY][cellX] == this.tiles[searchX][searchY]
                                    && (cellY != searchX || cellX != searchY)) {
                                this.warps[portalIdx - 1].pairPos[0] = searchX;
                                this.warps[portalIdx - 1].pairPos[1] = searchY;
                            }
                        }
                    }
                }
            }
        }
    }

    public final void reset() {
        for (int i = 0; i < this.height; i++) {
            for (int j = 0; j < this.width; j++) {
                // The floor is filled with the empty tile and the object layer with 0.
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

    private int countTargets() {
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

    private int countDoors() {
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

    private int countMarkers() {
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

    private int countMovers() {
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

    private int countPortals() {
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

    private int countFixtures() {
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

    private int countItems() {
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

    private int countHazards() {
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
     * Zeroes the tile and hides every target at that cell. Each match increments both counters.
     */
    public final void clearTarget(int col, int row) {
        this.tiles[col][row] = 0;
        for (int idx = 0; idx < this.crossCount; idx++) {
            if (this.crosses[idx].tileX == col && this.crosses[idx].tileY == row) {
                this.crosses[idx].sprite.setVisible(false);
                this.crossesCollected++;
                this.extraTargets++;
            }
        }
    }

    public final void clearMarker(int col, int row) {
        this.tiles[col][row] = 0;
        for (int idx = 0; idx < this.bonusItemCount; idx++) {
            if (this.bonusItems[idx].col == col && this.bonusItems[idx].row == row)
                this.bonusItems[idx].sprite.setVisible(false);
        }
    }

    /**
     * Returns null when no portal sits at the cell.
     */
    public final int[] getPortalPair(int col, int row) {
        for (int idx = 0; idx < this.warpCount; idx++) {
            if (this.warps[idx].col == col && this.warps[idx].row == row)
                return this.warps[idx].pairPos;
        }
        return null;
    }

    public final CountdownSprite getFixture(int col, int row) {
        for (int idx = 0; idx < this.toggleWallCount; idx++) {
            if (this.toggleWalls[idx].column == col && this.toggleWalls[idx].row == row)
                return this.toggleWalls[idx];
        }
        return null;
    }

    public final BlockSprite getItem(int col, int row) {
        for (int idx = 0; idx < this.bonusWallCount; idx++) {
            if (this.bonusWalls[idx].col == col && this.bonusWalls[idx].row == row)
                return this.bonusWalls[idx];
        }
        return null;
    }
}
