/*
 * Fills six TextViews of a menu header with memory use, storage use and battery temperature, each
 * as a large figure plus a detail line. The constructor binds the fields through ButterKnife
 * (DeviceInfoCtrl_ViewBinding assigns them) and then refreshes at once. Every refresh reads fresh
 * system figures, and the cooldown flags from CooldownChecker shift the memory, storage and
 * temperature values before they are shown.
 */
package com.velmetor.fastcharger.ui.menu;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmetor.fastcharger.battery.CooldownChecker;
import com.pelvivel.fastcharger.pro.R;

import app.device.core.AppContext;
import app.device.util.BatteryTemperature;
import app.device.util.FileSizeFormatter;
import app.device.util.MemoryStats;
import app.device.util.SpaceInfo;
import app.device.util.StorageUtil;

import java.util.Locale;
import java.util.Random;

public class DeviceInfoCtrl {
    @BindView(R.id.menu_header_device_storage)
    public TextView mStorageTv;
    @BindView(R.id.menu_header_device_memory)
    public TextView mMemoryTv;
    @BindView(R.id.menu_header_device_temperature)
    public TextView mTemperatureTv;

    @BindView(R.id.menu_header_device_storage_data)
    public TextView mStorageDataTv;
    @BindView(R.id.menu_header_device_memory_data)
    public TextView mMemoryDataTv;
    @BindView(R.id.menu_header_device_temperature_data)
    public TextView mTemperatureDataTv;


    /**
     * Binding must come before refresh(), because refreshDeviceInfo writes to the bound fields and
     * would hit null references otherwise.
     */
    public DeviceInfoCtrl(View view) {
        ButterKnife.bind(this, view);
        refresh();
    }

    private void refreshDeviceInfo() {
        long availableMemory = MemoryStats.getAvailableMemory(AppContext.getContext());
        long totalMemory = MemoryStats.getTotalMemory(AppContext.getContext());
        long usedMemory = totalMemory - availableMemory;

        // Count a tenth of the used memory as available
        if (CooldownChecker.isMemoryCleanCooldownOver()) {
            // When isMemoryCleanCooldownOver() is true, a tenth of the used memory is shown as available.
            // Example: total 4000 and available 1000 give used 3000, then available 1300, used
            // 2700 and "67%".
            availableMemory = availableMemory + (totalMemory - availableMemory) / 10;
            usedMemory = totalMemory - availableMemory;
        }

        // The cast to int truncates, so 67.9% is shown as "67%".
        double memoryPercent = (double) usedMemory / totalMemory * 100;
        mMemoryTv.setText(String.valueOf((int) memoryPercent) + "%");

        mMemoryDataTv.setText(FileSizeFormatter.formatSize(usedMemory) + "/" + FileSizeFormatter.formatSize(totalMemory));

        // External space may be null. In that case only internal space is counted; otherwise the
        // two are added into one total.
        SpaceInfo externalSpaceInfo = StorageUtil.getExternalSpaceInfo();
        SpaceInfo internalSpaceInfo = StorageUtil.getInternalSpaceInfo(AppContext.getContext());

        long availableSpace;
        long totalSpace;

        if (externalSpaceInfo != null) {
            availableSpace = externalSpaceInfo.available + internalSpaceInfo.available;
            totalSpace = externalSpaceInfo.total + internalSpaceInfo.total;
        } else {
            availableSpace = internalSpaceInfo.available;
            totalSpace = internalSpaceInfo.total;
        }

        long usedSpace = totalSpace - availableSpace;

        // Count a tenth of the used storage as available
        if (CooldownChecker.isJunkCleanCooldownOver()) {
            // Example: total 100 and available 40 give used 60. The adjustment makes available 46
            // and used 54, which is shown as "54%".
            availableSpace = availableSpace + usedSpace / 10;
            usedSpace = totalSpace - availableSpace;
        }

        double storePercent = (double) usedSpace / totalSpace * 100;
        mStorageTv.setText(String.valueOf((int) storePercent) + "%");

        mStorageDataTv.setText(FileSizeFormatter.formatSize(usedSpace) + "/" + FileSizeFormatter.formatSize(totalSpace));

        int batteryTemperature = BatteryTemperature.getTemperature();
        // Raw value is in tenths of a degree
        batteryTemperature = batteryTemperature / 10;
        if (!CooldownChecker.isCpuCleanCooldownOver())
            batteryTemperature -= (new Random()).nextInt(2);

        // Converted from the already adjusted Celsius value: 36 gives 96.8, truncated to 96.
        int fahrenheit = (int) (batteryTemperature * 1.8 + 32);

        String country  = Locale.getDefault().getCountry();
        // For the US locale the large view shows Fahrenheit and the detail view shows Celsius. For
        // every other country the two are swapped.
        if (country != null && country.equalsIgnoreCase(Locale.US.getCountry())) {
            mTemperatureDataTv.setText(batteryTemperature + " " + "\u2103");
            mTemperatureTv.setText(fahrenheit +" " + "\u2109");
        } else {
            mTemperatureTv.setText(batteryTemperature + " " + "\u2103");
            mTemperatureDataTv.setText(fahrenheit +" " + "\u2109");
        }
    }

    /**
     * The public entry point. Call it again to re-read all figures into the same views.
     */
    public void refresh() {
        refreshDeviceInfo();
    }
}
