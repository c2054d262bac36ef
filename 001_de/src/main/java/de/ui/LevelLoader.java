/*
 * Reads a binary level resource from /levels/ into one reused LevelMap and then builds that map's
 * game objects. loadLevel opens the stream and parseLevel fills the header fields and both grid
 * layers byte by byte. buildObjects runs afterwards whether or not parsing succeeded. The same map
 * instance is returned on every load, so each load overwrites the previous level.
 */
package de.ui;

import java.io.InputStream;

public final class LevelLoader {
    public LevelMap map;
    
    public LevelLoader() {
        this.map = new LevelMap();
    }
    
    public final LevelMap loadLevel(String fileName) {
        InputStream input = null;
        try {
            // A missing resource gives a null stream; the first read inside parseLevel then fails
            // and its catch block performs the fallback.
            input = this.getClass().getResourceAsStream("/levels/" + fileName);
            this.parseLevel(input);
        } catch (Exception exception) {
        }
        this.map.buildObjects();
        return this.map;
    }
    
    // Bytes 22-25 hold player position and map size, followed by the floor layer and the object layer
    private void parseLevel(InputStream stream) {
        int index = 0;
        int floorEnd = 1000;
        int objectsEnd = 10000;
        this.map.reset();
        try {
            try {
                while (true) {
                    int value;
                    // Header bytes below index 22 are read but not stored, and the byte at
                    // objectsEnd is read but falls outside both layers.
                    if ((value = stream.read()) < 0 || index > objectsEnd)
                        break;
                    if (value == 255)
                        value = 10;
                    if (index >= 20 && index != 20 && index != 21) {
                        if (index == 22)
                            this.map.startCol = value;
                        else if (index == 23)
                            this.map.startRow = value;
                        else if (index == 24)
                            this.map.width = value;
                        else if (index == 25) {
                            this.map.height = value;
                            this.map.allocate();
                            // Each layer holds width*height bytes stored row by row; e.g. width 10
                            // and height 8 give floorEnd 106 and objectsEnd 186, and index 39
                            // lands at row 1, column 3.
                            floorEnd = 26 + this.map.height * this.map.width;
                            objectsEnd = 26 + this.map.height * this.map.width * 2;
                        } else if (index > 25 && index < floorEnd) {
                            int row = (index - 26) / this.map.width;
                            int col = (index - 26) % this.map.width;
                            this.map.floor[col][row] = ((value == 255) ? 10 : value);
                        } else if (index >= floorEnd && index < objectsEnd) {
                            int row = (index - floorEnd) / this.map.width;
                            int col = (index - floorEnd) % this.map.width;
                            this.map.tiles[col][row] = ((value == 255) ? 10 : value);
                        }
                    }
                    index++;
                }
                // The start cell is overwritten with 10 in the object layer only after the whole
                // file has been read.
                this.map.tiles[this.map.startCol][this.map.startRow] = 10;
            } catch (Exception e) {
                // Fall back to the first level
                this.loadLevel("level001.pot");
                // The error state is set after the fallback load returns, so it stays set for the
                // caller.
                GameScreen.gameState = GameScreen.errorState;
            }
        } finally {
            try {
                stream.close();
            } catch (Exception exception) {
            }
        }
    }
}
