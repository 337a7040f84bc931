/*
 * Reads the current package's name, version code and version name through a context and the
 * PackageManager.
 */
package com.quaroza.baselib.component;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import app.device.core.AppContext;

public class AppVersionUtils {
	public static String getCurrentPackageName(){
		return AppContext.getContext().getPackageName();
	}
	
    public static int getVersionCode(Context context) {
        // The ComponentName serves only to get the context's package name; its class part is not
        // read.
        ComponentName componentName = new ComponentName(context, context.getClass());
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    componentName.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (NameNotFoundException e) {
            // -1 marks a package the PackageManager cannot find, which no installed package
            // reports as its version code.
            return -1;
        }
    }

    public static String getVersionName(Context context) {
        ComponentName componentName = new ComponentName(context, context.getClass());
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    componentName.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (NameNotFoundException e) {
            // Returns this fixed text, as written, when the package cannot be found, so that path
            // never yields null.
            return "Unknow";
        }
    }
}
