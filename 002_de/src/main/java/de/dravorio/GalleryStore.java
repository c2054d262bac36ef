package de.dravorio;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * GalleryStore
 *
 * Responsible for loading and storing the solved/unsolved state for
 * board sizes × motifs in the "Gallery" record store.
 */
public final class GalleryStore {

    /** Difficulty levels assigned to the 12 motif slots. */
    public static int[] motifDifficulty = {
            1, 1, 1, 1,
            2, 2, 2, 2,
            3, 3, 3, 3
    };

    /** Solved states: [sizeIndex][motifIndex]. */
    public static boolean[][] solved;

    /**
     * Loads the solved array from RMS or initializes all false if missing.
     */
    public static void load() {
        solved = new boolean[Screen.boardSizes.length][motifDifficulty.length];
        try {
            RecordStore rs = RecordStore.openRecordStore("Gallery", false);
            RecordEnumeration re = rs.enumerateRecords(null, null, false);
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(re.nextRecord()));
            for (int i = 0; i < solved.length; i++)
                for (int j = 0; j < solved[i].length; j++)
                    solved[i][j] = dis.readBoolean();

            re.destroy();
            rs.closeRecordStore();
        } catch (Exception e) {
            for (int i = 0; i < solved.length; i++)
                for (int j = 0; j < solved[i].length; j++)
                    solved[i][j] = false;
        }
    }

    /**
     * Resets solved array and persists reset.
     */
    public static void reset() {
        solved = new boolean[Screen.boardSizes.length][motifDifficulty.length];
        for (int i = 0; i < solved.length; i++)
            for (int j = 0; j < solved[i].length; j++)
                solved[i][j] = false;
        save();
    }

    /**
     * Saves the solved array back to RMS.
     */
    public static void save() {
        try {
            RecordStore rs = RecordStore.openRecordStore("Gallery", true);
            RecordEnumeration re = rs.enumerateRecords(null, null, false);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            for (int i = 0; i < solved.length; i++)
                for (int j = 0; j < solved[i].length; j++)
                    dos.writeBoolean(solved[i][j]);

            byte[] raw = bos.toByteArray();
            // Keeps the store to a single record.
            if (re.hasNextElement()) {
                rs.setRecord(re.nextRecordId(), raw, 0, raw.length);
            } else {
                rs.addRecord(raw, 0, raw.length);
            }

            re.destroy();
            rs.closeRecordStore();
        } catch (Exception e) {
            // silently ignore
        }
    }

    public static int getMotifCount() {
        return motifDifficulty.length;
    }

    /**
     * Returns true if all sizes for the given motif index are solved,
     * or if the index is out of range.
     */
    public static boolean isMotifSolved(int motifIndex) {
        if (solved == null) load();
        // Out-of-range indices count as solved.
        if (motifIndex < 0 || motifIndex >= solved[0].length) return true;
        for (int i = 0; i < solved.length; i++)
            if (!solved[i][motifIndex]) return false;
        return true;
    }

    /**
     * Returns true if at least one cell is solved.
     */
    public static boolean hasAnySolved() {
        for (int i = 0; i < solved.length; i++)
            for (int j = 0; j < solved[i].length; j++)
                if (solved[i][j]) return true;
        return false;
    }
}
