package easy.device.cpu;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Bluetooth facts of the device.
 */
public class BluetoothInfo {
    private final Context context;

    public BluetoothInfo(Context context) {
        this.context = context;
    }

    /**
     * The adapter's hardware address. Throws when the device has no adapter, or (API 31+) when
     * BLUETOOTH_CONNECT is not granted.
     */
    public String getBluetoothAddress() {
        return BluetoothAdapter.getDefaultAdapter().getAddress();
    }

    public boolean isBluetoothLeSupported() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }
}
