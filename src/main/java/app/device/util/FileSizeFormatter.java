/*
 * Turns a byte count into a StorageSize that holds the original count, a scaled value and a unit
 * label, then joins them as text.
 */
package app.device.util;

import java.util.Locale;

/**
 * Byte counts as text in binary units (1 KB = 1024 B), formatted for Locale.US.
 */
public class FileSizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /** e.g. 1610612736 gives "1.5 GB". */
    public static String formatSize(long bytes) {
        StorageSize size = toStorageSize(bytes);
        return size.formatSize() + " " + size.label;
    }

    public static StorageSize toStorageSize(long bytes) {
        StorageSize result = new StorageSize();
        result.bytes = bytes;
        // Negative counts are scaled as 0.
        float size = Math.max(bytes, 0);
        int unit = 0;
        // Divides by 1024 until the value drops below 1024 or the unit reaches TB. For example,
        // 1610612736 becomes 1572864 KB, then 1536 MB, then 1.5 GB. Larger values stay in TB.
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        result.size = size;
        result.label = UNITS[unit];
        return result;
    }

    public static String format(double value, int decimals) {
        return String.format(Locale.US, "%." + decimals + "f", value);
    }
}
