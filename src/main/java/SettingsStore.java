/*
 * Loads five settings from the first record of the RMS store "settings". If the store is missing
 * or reading fails, defaults are applied instead and, when the store holds no records, written as
 * its first record so later loads find it. The record layout is boolean, byte, boolean, byte,
 * boolean, in the order of the fields.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class SettingsStore {
    public static boolean enabled;
    private static int volume;
    private static boolean flag;
    private static int speed;
    private static boolean hints;
    private static RecordStore store;

    public static void load() {
        // Any exception while reading, including a missing store, sends control to the defaults
        // below.
        boolean loaded = true;
        try {
            SettingsStore.store = RecordStore.openRecordStore("settings", false);
            final RecordEnumeration enumerateRecords = SettingsStore.store.enumerateRecords(null, null, false);
            final int nextRecordId = enumerateRecords.nextRecordId();
            final byte[] record = SettingsStore.store.getRecord(nextRecordId);
            final DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(record));
            enabled = dataInputStream.readBoolean();
            // The byte is sign-extended, so stored values above 127 would read back negative; the
            // default of 100 fits.
            SettingsStore.volume = dataInputStream.readByte();
            SettingsStore.flag = dataInputStream.readBoolean();
            SettingsStore.speed = dataInputStream.readByte();
            SettingsStore.hints = dataInputStream.readBoolean();
            SettingsStore.store.closeRecordStore();
        } catch (final Exception ex) {
            loaded = false;
        }
        // Defaults apply even if the store exists but its record was short.
        if (!loaded) {
            SettingsStore.enabled = true;
            SettingsStore.volume = 100;
            SettingsStore.flag = true;
            SettingsStore.speed = 100;
            SettingsStore.hints = true;
            try {
                SettingsStore.store = RecordStore.openRecordStore("settings", true);
                // A record is written only into an empty store, so an existing record that failed
                // to read is kept as it is.
                if (SettingsStore.store.getNumRecords() == 0) {
                    final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                    dataOutputStream.writeBoolean(SettingsStore.enabled);
                    dataOutputStream.writeByte(SettingsStore.volume);
                    dataOutputStream.writeBoolean(SettingsStore.flag);
                    dataOutputStream.writeByte(SettingsStore.speed);
                    dataOutputStream.writeBoolean(SettingsStore.hints);
                    SettingsStore.store.addRecord(byteArrayOutputStream.toByteArray(), 0,
                            byteArrayOutputStream.toByteArray().length);
                }
                // Write errors are swallowed, leaving the defaults in memory for this run.
                SettingsStore.store.closeRecordStore();
            } catch (final Exception ignored) {
            }
        }
    }
}
