/*
 * Assigns DeviceInfoCtrl's six TextView fields by looking up their ids in the source view, and
 * nulls them again on unbind. The constructor runs during ButterKnife.bind. After one unbind the
 * instance can no longer be used.
 */
package com.velmetor.fastcharger.ui.menu;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvivel.fastcharger.pro.R;

public class DeviceInfoCtrl_ViewBinding implements Unbinder {
    private DeviceInfoCtrl target;

    @UiThread
    public DeviceInfoCtrl_ViewBinding(DeviceInfoCtrl target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not a TextView. The
        // quoted field name is used in that error message.
        target.mStorageTv = Utils.findRequiredViewAsType(source, R.id.menu_header_device_storage, "field 'mStorageTv'", TextView.class);
        target.mMemoryTv = Utils.findRequiredViewAsType(source, R.id.menu_header_device_memory, "field 'mMemoryTv'", TextView.class);
        target.mTemperatureTv = Utils.findRequiredViewAsType(source, R.id.menu_header_device_temperature, "field 'mTemperatureTv'", TextView.class);
        target.mStorageDataTv = Utils.findRequiredViewAsType(source, R.id.menu_header_device_storage_data, "field 'mStorageDataTv'", TextView.class);
        target.mMemoryDataTv = Utils.findRequiredViewAsType(source, R.id.menu_header_device_memory_data, "field 'mMemoryDataTv'", TextView.class);
        target.mTemperatureDataTv = Utils.findRequiredViewAsType(source, R.id.menu_header_device_temperature_data, "field 'mTemperatureDataTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared before the fields are, so a second unbind() finds null and throws
        // instead of touching the controller again.
        DeviceInfoCtrl target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mStorageTv = null;
        target.mMemoryTv = null;
        target.mTemperatureTv = null;
        target.mStorageDataTv = null;
        target.mMemoryDataTv = null;
        target.mTemperatureDataTv = null;
    }
}
