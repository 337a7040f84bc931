/*
 * Reports whether Bluetooth is switched on and opens the system Bluetooth settings screen;
 * isFixable reports false, so the state is only read, never changed here.
 */
package com.velmetor.fastcharger.features.detector.checks;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.pelvivel.fastcharger.pro.R;

import app.device.core.AppContext;
import app.device.util.ActivityLauncher;

public class BluetoothFeature extends DetectItem {
    public BluetoothFeature() {
        super(3, 1, 20);
        this.title = AppContext.getContext().getString(R.string.feature_detect_bluetooth);
        this.description = AppContext.getContext().getString(R.string.feature_detect_bluetooth_desc);
        this.iconRes = R.string.iconfont_bluetooth;
    }
    @Override
    public void updateState() {
        // 使用 BluetoothAdapter 的 isEnabled() 方法來獲取目前的狀態
        // 兼容性寫法
        BluetoothAdapter bluetoothAdapter = null;
        // The two branches cover every API level. Up to 17 the static default adapter is used;
        // from 18 the adapter comes from the BluetoothManager system service. Either way the
        // adapter can be null on a device without Bluetooth.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 這是 API 17 及以下版本所使用的方法
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // 這是 API 18 及以上版本所使用的方法
            BluetoothManager bluetoothManager =
                    (BluetoothManager) AppContext.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        // A null adapter is reported as disabled rather than left at its previous value.
        if (bluetoothAdapter != null) {
            // Check if bluetooth is
            // currently enabled and ready for use
            this.enabled = bluetoothAdapter.isEnabled();
        } else {
            this.enabled = false;
        }
    }
    @Override
    public boolean isFixable() {
        return false;
    }

    /**
     * Opens the Bluetooth settings through AppContext's context; the activity argument is unused.
     */
    @Override
    public void openSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        ActivityLauncher.startActivitySafely(AppContext.getContext(), intent);
    }
}
