/*
 * Holds a byte count with a scaled size and unit label, and formats the size with a dot decimal
 * separator in any locale.
 */
package app.device.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class StorageSize {
    public float bytes;
    public float size;
    public String label;

    public String formatSize() {
        return new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(size);
    }

    public String formatAdaptiveSize() {
        DecimalFormat format;
        // The number of decimals follows bytes, not size: one below 1000 MiB, none up to 1 GiB,
        // two from 1 GiB up.
        if (bytes < 1000 * 1024 * 1024f) {
            format = new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.US));
        } else if (bytes < 1024 * 1024 * 1024f) {
            format = new DecimalFormat("#0", DecimalFormatSymbols.getInstance(Locale.US));
        } else {
            format = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
        }
        return format.format(size);
    }
}
