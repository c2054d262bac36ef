/*
 * Keeps the player name and puzzle progress in one record of the "Settings" record store. load
 * reads it through readSettings, and save writes it back field by field, so both methods must use
 * the same order and types. When PuzzleScreen.state is 16, the tile array, timer, move count and
 * cursor follow the five header ints. applyOptions registers a high score table for each board
 * size.
 */
package de.dravorio;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Manages options and high scores.
 */
 public final class SettingsStore {

    public static final void load() {
         readSettings();
    }
    
    public static void applyOptions(){
        // Adds one table per entry of Screen.boardSizes, each holding
        // HighscoreTables.getMaxEntries() entries.
        for(int i = 0; i<Screen.boardSizes.length; ++i)
            HighscoreTables.add(Screen.boardSizes[i],HighscoreTables.getMaxEntries());
    }
    
    
    private static void resetLayoutIndex(){
        PuzzleScreen.layoutIndex = 0;
    }
    
    private static void readSettings(){
        // A missing store (opened with create false), a short record or any read error lands in
        // the catch, which only resets layoutIndex; fields read before the failure keep their new
        // values.
        try{
            RecordStore store = 
                    RecordStore.openRecordStore("Settings", false);
            RecordEnumeration re = 
                    store.enumerateRecords(null, null, false);
            DataInputStream dis = 
                    new DataInputStream(
                    new ByteArrayInputStream(re.nextRecord()));
            
            //player name
            PlayerStore.setCurrentPlayer(dis.readUTF());
            // These five ints must match the order written in save.
            PuzzleScreen.state                   = dis.readInt();
            PuzzleScreen.previousState           = dis.readInt();
            PuzzleScreen.layoutIndex             = dis.readInt();
            PuzzleScreen.themeIndex             = dis.readInt();
            PuzzleScreen.difficulty             = dis.readInt();
            //check here whether a level was loaded
            if(PuzzleScreen.state==16){
                // The number of tiles read is taken from the current tiles array length, so that
                // length must match the one used when saving.
                for(int e = 0; e < PuzzleScreen.tiles.length; e++)
                    PuzzleScreen.tiles[e] = dis.readInt();
                
                PuzzleScreen.elapsedSeconds = dis.readInt();
                PuzzleScreen.elapsedText = dis.readUTF();
                PuzzleScreen.moveCount = dis.readInt();
                PuzzleScreen.cursor = dis.readInt();
            }
            
            re.destroy();
            store.closeRecordStore();           
        } catch(Exception e){
            resetLayoutIndex();
        }
    }
    
    public static void save(){
        try{
            RecordStore store = 
                    RecordStore.openRecordStore("Settings", true);
            RecordEnumeration re = 
                    store.enumerateRecords(null, null, false);
            
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            
            String currentPlayer = PlayerStore.getCurrentPlayer();
            // writeUTF cannot take null, so a missing player is stored as an empty string.
            dos.writeUTF((currentPlayer==null)?"":currentPlayer);
            dos.writeInt(PuzzleScreen.state);
            dos.writeInt(PuzzleScreen.previousState);
            dos.writeInt(PuzzleScreen.layoutIndex);
            dos.writeInt(PuzzleScreen.themeIndex);
            dos.writeInt(PuzzleScreen.difficulty);
            //check here whether a level was loaded
            if(PuzzleScreen.state==16){
                for(int e = 0; e < PuzzleScreen.tiles.length; e++)
                    dos.writeInt(PuzzleScreen.tiles[e]);
                
                dos.writeInt(PuzzleScreen.elapsedSeconds);
                dos.writeUTF(PuzzleScreen.elapsedText);
                dos.writeInt(PuzzleScreen.moveCount);
                dos.writeInt(PuzzleScreen.cursor);
            }
            
            byte[] out = baos.toByteArray();
            // Overwrites the first existing record, so the store keeps a single settings record
            // instead of growing on each save.
            if(re.hasNextElement()){
                store.setRecord(re.nextRecordId(), out, 0, out.length);
            } else{
                store.addRecord(out, 0, out.length);
            }
            
            re.destroy();
            store.closeRecordStore();
        }catch(Exception e){
        }
    }
}
