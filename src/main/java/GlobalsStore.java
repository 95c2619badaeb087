/*
 * Saves and loads the six tutorial flags in Tutorial.tutorialShown as one record in the RMS store
 * "RMS_GLOBALS". save deletes the whole store first, so the store only ever holds the record just
 * written, and load can simply read the first record it enumerates.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class GlobalsStore {
    private static RecordStore store;

    static {
        GlobalsStore.store = null;
    }

    static void save() {
        final String name = "RMS_GLOBALS";
        // Deleting first means repeated saves never pile up records.
        deleteStore();
        try {
            GlobalsStore.store = RecordStore.openRecordStore(name, true);
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            for (int i = 0; i < 6; ++i) {
                dataOutputStream.writeByte(Tutorial.tutorialShown[i]);
            }
            store.addRecord(byteArrayOutputStream.toByteArray(), 0, byteArrayOutputStream.toByteArray().length);
            store.closeRecordStore();
        } catch (final Exception ex) {
            // A failed write removes the store, so a half-written record is never left for load.
            deleteStore();
        } finally {
            // The finally block covers paths where an exception skipped the close inside the try.
            if (GlobalsStore.store != null) {
                try {
                    GlobalsStore.store.closeRecordStore();
                } catch (final Exception ignored) {
                }
            }
        }
    }

    /**
     * On a missing store or short record the exception is swallowed, and flags not yet read keep
     * their current values.
     */
    static void load() {
        System.out.println("loadujeme");
        final String name = "RMS_GLOBALS";
        try {
            GlobalsStore.store = RecordStore.openRecordStore(name, false);
            final RecordEnumeration enumerateRecords = GlobalsStore.store.enumerateRecords(null, null, false);
            final int nextRecordId = enumerateRecords.nextRecordId();
            final byte[] record = GlobalsStore.store.getRecord(nextRecordId);
            final DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(record));
            // Each flag is one byte, read in the same order save wrote them.
            for (int i = 0; i < 6; ++i) {
                Tutorial.tutorialShown[i] = dataInputStream.readByte();
            }
            GlobalsStore.store.closeRecordStore();
        } catch (final Exception ex) {
        } finally {
            if (GlobalsStore.store != null) {
                try {
                    GlobalsStore.store.closeRecordStore();
                } catch (final Exception ignored) {
                }
            }
        }
    }

    /**
     * Errors such as the store not existing are ignored, so this can be called at any time.
     */
    private static void deleteStore() {
        final String name = "RMS_GLOBALS";
        try {
            RecordStore.deleteRecordStore(name);
        } catch (final Exception ex) {
        }
    }
}
