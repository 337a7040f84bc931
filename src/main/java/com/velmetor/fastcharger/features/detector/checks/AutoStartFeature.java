/*
 * Decides from the device brand whether an auto-start management screen is expected, and opens
 * that vendor's screen when asked. updateState and openSettings each read the brand id themselves,
 * so neither depends on the other having run. openSettings picks a vendor component by brand and
 * uses the app-details settings action when no brand matches. If the first launch reports failure,
 * it makes a second attempt.
 */
package com.velmetor.fastcharger.features.detector.checks;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.pelvivel.fastcharger.pro.R;

import app.device.core.AppContext;
import app.device.util.ActivityLauncher;
import com.velmetor.fastcharger.battery.DeviceBrandUtils;

public class AutoStartFeature extends DetectItem {
    public AutoStartFeature() {
        super(12, 2, 10);
        this.title = "Allow the accelerator to auto-start";
        this.description = "Keep the accelerator working continuously";
        this.iconRes = R.string.iconfont_recentapp;
    }
    @Override
    public void updateState() {
        // Huawei, Xiaomi, vivo, OPPO and Samsung brand ids
        int brandId = DeviceBrandUtils.getBrandId();
        // Only these five brand ids report enabled. Meizu has a settings screen below but still
        // reports false here.
        if ((brandId == DeviceBrandUtils.BRAND_HUAWEI) || (brandId == DeviceBrandUtils.BRAND_XIAOMI)
                || (brandId == DeviceBrandUtils.BRAND_VIVO) || (brandId == DeviceBrandUtils.BRAND_OPPO)
                || (brandId == DeviceBrandUtils.BRAND_SAMSUNG)) {
            this.enabled = true;
        } else {
            this.enabled = false;
        }

    }

    @Override
    public boolean isFixable() {
        return false;
    }

    @Override
    public void openSettings(Activity activity) {
        // The brand is looked up again here rather than taken from enabled, so opening settings
        // works even if updateState was never called.
        int brandId = DeviceBrandUtils.getBrandId();
        ComponentName componentName = null;
        Intent intent = new Intent();
        // Any brand without a case, including unknown ones, leaves componentName null and falls
        // through to the app-details branch below.
        switch (brandId) {
            case DeviceBrandUtils.BRAND_SAMSUNG:
                componentName = new ComponentName("com.samsung.android.sm",
                        "com.samsung.android.sm.app.dashboard.SmartManagerDashBoardActivity");
                break;
            case DeviceBrandUtils.BRAND_MEIZU:
                componentName = new ComponentName("com.meizu.safe",
                        "com.meizu.safe.permission.SmartBGActivity");
                break;
            case DeviceBrandUtils.BRAND_HUAWEI:
                componentName = new ComponentName("com.huawei.systemmanager",
                        "com.huawei.systemmanager.optimize.process.ProtectActivity");
                break;
            case DeviceBrandUtils.BRAND_XIAOMI:
                componentName = new ComponentName("com.miui.securitycenter",
                        "com.miui.permcenter.autostart.AutoStartManagementActivity");
                break;
            case DeviceBrandUtils.BRAND_VIVO:
                // The leading dot in the flattened name makes the class relative to the package,
                // so this resolves to package com.iqoo.secure with class
                // com.iqoo.secure.safeguard.PurviewTabActivity.
                componentName = ComponentName.unflattenFromString(
                        "com.iqoo.secure/.safeguard.PurviewTabActivity");
                break;
            case DeviceBrandUtils.BRAND_OPPO:
                componentName = ComponentName.unflattenFromString(
                        "com.oppo.safe/.permission.startup.StartupAppListActivity");
                break;
        }

        // With no vendor component, the intent becomes an app-details request for this package,
        // and setComponent(null) below keeps it implicit.
        if (componentName == null) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", AppContext.getContext().getPackageName(), null));
        }
        // The launch uses AppContext's context rather than the activity argument; this flag lets
        // an activity start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(componentName);
        // The result tells whether the launch went through. A false value triggers one more
        // attempt with the app-details action and package data added to the same intent.
        boolean result = ActivityLauncher.startActivitySafely(AppContext.getContext(), intent);
        if (!result) {
            // Fall back to the app's details screen
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", AppContext.getContext().getPackageName(), null));
            ActivityLauncher.startActivitySafely(AppContext.getContext(), intent);

        }
    }
}
