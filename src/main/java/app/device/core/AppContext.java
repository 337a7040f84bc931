package app.device.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Holds the application context and its ApplicationInfo for the whole process. MyApplication
 * sets it in attachBaseContext, before any other code runs.
 */
public final class AppContext {

	private static Context context;
	private static ApplicationInfo appInfo;

	private AppContext() {
	}

	public static void init(Context ctx, ApplicationInfo info) {
		context = ctx;
		appInfo = info;
	}

	public static Context getContext() {
		return context;
	}

	public static Context get() {
		return context;
	}

	public static ApplicationInfo getAppInfo() {
		return appInfo != null ? appInfo : context.getApplicationInfo();
	}
}
