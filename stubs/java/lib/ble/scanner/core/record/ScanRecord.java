package lib.ble.scanner.core.record;

import java.util.List;

/**
 * Stand-in for the lib.ble.scanner library (vendor BLE scanner, not published): the text entries
 * of an advertisement, the first being the device name.
 */
public class ScanRecord {

    private final List<String> entries;

    public ScanRecord(List<String> entries) {
        this.entries = entries;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public String getEntry(int index) {
        return entries.get(index);
    }
}
