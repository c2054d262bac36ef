package de.brironor;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Small helper class that is used to store and load records to the
 * record store of the mobile phone.
 * 
 */

public final class RecordStorage {
    
    /**
     * Loads the last record from the mobile's record store.
     * @param recordStoreName
     *            The name of the RecordStore to retrieve the record from.
     * @return The record text, or null if there is none.
     * 
     */
    
    public static String loadRecord(String recordStoreName) {
        StringBuffer b = new StringBuffer();
        byte[ ] data;
        
        try {
            RecordStore store;
            
            if ((store = RecordStore.openRecordStore(recordStoreName, true)) != null) {
                int id = 1;
                
                if(store.getNumRecords() > 0) {
                    RecordEnumeration itr = store.enumerateRecords(null, null, false);
                    
                    while (itr.hasNextElement()) {
                        // The last id from the enumeration is taken as the newest record; its
                        // order is not guaranteed by RecordStore.
                        id = itr.nextRecordId();
                    }
                    
                    data = store.getRecord(id);
                    
                    for (int c = 0; c < data.length; ++c) {
                        // Each byte is cast straight to a char, so only single-byte text reads
                        // back unchanged.
                        b.append((char)data[c]);
                    }
                }
            }
            
            // If opening throws, store is never assigned and this line is not reached. The store
            // is not closed on exceptions raised after it opened.
            store.closeRecordStore();
            
        } catch(Exception e) {
            Debug.log("error loading record: " + e);
        }
        
        // An empty record and a missing record both return null.
        if (b.length() > 0) {
            return b.toString();
        }
        
        return null;
    }
    
    /**
     * Saves the record to the record store of the mobile phone.
     * @param recordStoreName
     *            The name of the record store to save the records to.
     * @param record
     *            The record string to save to the record.
     * 
     */
    
    public static void saveRecord(String recordStoreName, String record) {
        StringBuffer b;
        try {
            RecordStore store = RecordStore.openRecordStore(recordStoreName, true);
            
            // get bytes of record string
            b = new StringBuffer();
            
            // append to stringbuffer to maintain string format
            b.append(record);
            // Uses the platform default encoding, while loadRecord maps each byte to a char. Only
            // ASCII text survives the round trip.
            byte[ ] data = b.toString().getBytes();
            
            if(store.getNumRecords() > 0) {
                RecordEnumeration itr = store.enumerateRecords(null, null, false);
                int id = 1;
                
                while (itr.hasNextElement()) {
                    id = itr.nextRecordId();
                }
                
                // Overwrites the record picked by the same last-id rule as loadRecord, so the
                // store keeps a single record.
                store.setRecord(id, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            
            store.closeRecordStore();
        } catch (Exception e) {
            Debug.log("error saving record: " + e);
        }
    }
}
