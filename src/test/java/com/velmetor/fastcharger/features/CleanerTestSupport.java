/*
 * Static helpers for the cleaner tests. install registers a labelled package in Robolectric's
 * package manager. bindService makes the application's bindService hand back the binder that a
 * real, created service returns from onBind.
 */
package com.velmetor.fastcharger.features;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Installed apps and bound services for the cleaner tests. */
public final class CleanerTestSupport {
    private CleanerTestSupport() {
    }

    /**
     * Only the package name and the non-localized label are set; every other PackageInfo field
     * keeps its default.
     */
    public static void install(Application app, String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Robolectric hands bindService a null binder unless told the one the service returns. */
    public static void bindService(Application app, Class<? extends Service> cls) {
        Intent intent = new Intent(app, cls);
        // The service is created before onBind runs. The binder is registered for this exact
        // intent, so callers must bind with an equal intent to receive it.
        Service service = Robolectric.buildService(cls, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls),
                service.onBind(intent));
    }
}
