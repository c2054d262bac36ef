/*
 * Stores the PuzzleScreen static fields in one record of the "SavedGame" record store, and reads
 * them back in the same order. The read and write sequences must match field for field, because
 * the record holds no field names or version.
 */
package de.dravorio;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class SaveGame {
    
    /**
     * Opening with create set to false makes a missing store throw. The exception is swallowed, so
     * the puzzle fields are left unchanged.
     */
    public static void loadGame() {
        try {
            // Open
            RecordStore saved = RecordStore.openRecordStore("SavedGame",
                                                                    false);
            RecordEnumeration records = saved.enumerateRecords(null, null, false);
            // Read the data
            DataInputStream in = new DataInputStream(
                                         new ByteArrayInputStream(
                                                 records.nextRecord()));
            PuzzleScreen.state = in.readInt();
            PuzzleScreen.previousState = in.readInt();
            PuzzleScreen.layoutIndex = in.readInt();
            PuzzleScreen.themeIndex = in.readInt();
            PuzzleScreen.difficulty = in.readInt();
            // Runs after the five header ints and before the tile loop, which reads as many ints
            // as tiles.length holds, the same count that saveGame wrote.
            PuzzleScreen.initBoard();
            for (int tileIterator = 0; tileIterator < 
                        PuzzleScreen.tiles.length; tileIterator++) {
                PuzzleScreen.tiles[tileIterator] = in.readInt();
            }
            PuzzleScreen.gapIndex = in.readInt();
            PuzzleScreen.elapsedSeconds = in.readInt();
            // Read with readUTF to match the writeUTF in saveGame.
            PuzzleScreen.elapsedText = in.readUTF();
            PuzzleScreen.moveCount = in.readInt();
            PuzzleScreen.cursor = in.readInt();
            // Close
            records.destroy();
            saved.closeRecordStore();
        } catch (Exception ex) {
        }
    }

    public static void saveGame() {
        // Opening with create set to true makes the first save create the store.
        try {
            // Open
            RecordStore saved = RecordStore.openRecordStore("SavedGame",
                                                                    true);
            RecordEnumeration records = saved.enumerateRecords(null, null, false);
            
            // Write the data
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(buffer);

            out.writeInt(PuzzleScreen.state);
            out.writeInt(PuzzleScreen.previousState);
            out.writeInt(PuzzleScreen.layoutIndex);
            out.writeInt(PuzzleScreen.themeIndex);
            out.writeInt(PuzzleScreen.difficulty);
            // The tile loop needs an array, so one is built when no board exists yet.
            if (PuzzleScreen.tiles == null) {
                PuzzleScreen.initBoard();
            }
            for (int tileIterator = 0; tileIterator < 
                        PuzzleScreen.tiles.length; tileIterator++) {
                out.writeInt(PuzzleScreen.tiles[tileIterator]);
            }
            out.writeInt(PuzzleScreen.gapIndex);
            out.writeInt(PuzzleScreen.elapsedSeconds);
            out.writeUTF(PuzzleScreen.elapsedText);
            out.writeInt(PuzzleScreen.moveCount);
            out.writeInt(PuzzleScreen.cursor);
            byte[] gameData = buffer.toByteArray();
            // Store
            if (records.hasNextElement()) {
                saved.setRecord(records.nextRecordId(), gameData,
                                0, gameData.length);
            } else {
                saved.addRecord(gameData, 0, gameData.length);
            }
            // Close
            records.destroy();
            saved.closeRecordStore();
        } catch (Exception ex) {
        }
    }
}
