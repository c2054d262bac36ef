package de.ui;

import javax.microedition.lcdui.game.TiledLayer;

public final class LevelMap {
    /**
     * Both grids are indexed [col][row], that is [x][y].
     */
    public int[][] floor;
    public int[][] tiles;
    public int playerCol;
    public int playerRow;
    public int width;
    public int height;
    private int tileEmpty = 161;
    public int targetCount = 0;
    public int doorCount = 0;
    public int moverCount = 0;
    public int portalCount = 0;
    public int markerCount = 0;
    public int fixtureCount = 0;
    public int itemCount = 0;
    public int hazardCount = 0;
    public WalkSprite[] targets;
    public GridSprite[] doors;
    public AnimatedSprite[] movers;
    public Portal[] portals;
    public Marker[] markers;
    public CountdownSprite[] fixtures;
    public BlockSprite[] items;
    public AnimatedTile[] hazards;
    public int extraTargets = 0;
    public int totalCleared = 0;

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
        this.totalCleared = 0;
        // Each array is sized by a count pass over the same tile codes. The build loop must keep
        // these ranges identical, or an index overflows.
        this.targets = new WalkSprite[this.countTargets()];
        this.doors = new GridSprite[this.countDoors()];
        this.movers = new AnimatedSprite[this.countMovers()];
        this.portals = new Portal[this.countPortals()];
        this.markers = new Marker[this.countMarkers()];
        this.fixtures = new CountdownSprite[this.countFixtures()];
        this.items = new BlockSprite[this.countItems()];
        this.hazards = new AnimatedTile[this.countHazards()];
        // The names are swapped: cellX is the row and cellY is the column.
        for (int cellX = 0; cellX < this.height; cellX++) {
            for (int cellY = 0; cellY < this.width; cellY++) {
                // Codes are matched in separate ranges: targets 20-24, doors 30, movers 50-80 in
                // steps of 10, markers 90-110, portals 120/130, hazards 140-143, items 150-173 and
                // fixtures 180-203.
                if (this.tiles[cellY][cellX] >= 20 && this.tiles[cellY][cellX] <= 24) {
                    this.targets[tileIdx] = new WalkSprite(cellY, cellX);
                    this.targets[tileIdx++].frameIndex = this.tiles[cellY][cellX];
                }
                if (this.tiles[cellY][cellX] == 30)
                    this.doors[doorIdx++] = new GridSprite(cellY, cellX);
                if (this.tiles[cellY][cellX] == 50 || this.tiles[cellY][cellX] == 60 || this.tiles[cellY][cellX] == 70
                        || this.tiles[cellY][cellX] == 80) {
                    this.movers[moverIdx++] = new AnimatedSprite(cellY, cellX, this.tiles[cellY][cellX]);
                }
                if (this.tiles[cellY][cellX] == 90 || this.tiles[cellY][cellX] == 100 || this.tiles[cellY][cellX] == 110)
                    this.markers[markerIdx++] = new Marker(cellY, cellX, this.tiles[cellY][cellX]);
                if (this.tiles[cellY][cellX] >= 180 && this.tiles[cellY][cellX] <= 203) {
                    this.fixtures[fixtureIdx++] = new CountdownSprite(cellY, cellX, this.tiles[cellY][cellX]);
                }
                if (this.tiles[cellY][cellX] >= 150 && this.tiles[cellY][cellX] <= 173) {
                    this.items[itemIdx++] = new BlockSprite(cellY, cellX, this.tiles[cellY][cellX]);
                }
                if (this.tiles[cellY][cellX] >= 140 && this.tiles[cellY][cellX] <= 143) {
                    this.hazards[hazardIdx++] = new AnimatedTile(cellY, cellX, this.tiles[cellY][cellX]);
                }
                if (this.tiles[cellY][cellX] == 120 || this.tiles[cellY][cellX] == 130) {
                    this.portals[portalIdx++] = new Portal(cellY, cellX, this.tiles[cellY][cellX]);
                    // Link to the other cell carrying the same portal code
                    for (int searchY = 0; searchY < this.height; searchY++) {
                        for (int searchX = 0; searchX < this.width; searchX++) {
                            if (this.tiles[cellY][cellX] == this.tiles[searchX][searchY]
                                    && (cellY != searchX || cellX != searchY)) {
                                this.portals[portalIdx - 1].pairPos[0] = searchX;
                                this.portals[portalIdx - 1].pairPos[1] = searchY;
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
        this.playerCol = 0;
        this.playerRow = 0;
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
        this.targetCount = i;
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
        this.doorCount = i;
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
        this.markerCount = i;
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
        this.moverCount = i;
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
        this.portalCount = i;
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
        this.fixtureCount = i;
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
        this.itemCount = i;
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
        this.hazardCount = i;
        return i;
    }

    /**
     * Zeroes the tile and hides every target at that cell. Each match increments both counters.
     */
    public final void clearTarget(int col, int row) {
        this.tiles[col][row] = 0;
        for (int idx = 0; idx < this.targetCount; idx++) {
            if (this.targets[idx].tileX == col && this.targets[idx].tileY == row) {
                this.targets[idx].sprite.setVisible(false);
                this.totalCleared++;
                this.extraTargets++;
            }
        }
    }

    public final void clearMarker(int col, int row) {
        this.tiles[col][row] = 0;
        for (int idx = 0; idx < this.markerCount; idx++) {
            if (this.markers[idx].col == col && this.markers[idx].row == row)
                this.markers[idx].sprite.setVisible(false);
        }
    }

    /**
     * Returns null when no portal sits at the cell.
     */
    public final int[] getPortalPair(int col, int row) {
        for (int idx = 0; idx < this.portalCount; idx++) {
            if (this.portals[idx].col == col && this.portals[idx].row == row)
                return this.portals[idx].pairPos;
        }
        return null;
    }

    public final CountdownSprite getFixture(int col, int row) {
        for (int idx = 0; idx < this.fixtureCount; idx++) {
            if (this.fixtures[idx].column == col && this.fixtures[idx].row == row)
                return this.fixtures[idx];
        }
        return null;
    }

    public final BlockSprite getItem(int col, int row) {
        for (int idx = 0; idx < this.itemCount; idx++) {
            if (this.items[idx].col == col && this.items[idx].row == row)
                return this.items[idx];
        }
        return null;
    }
}
