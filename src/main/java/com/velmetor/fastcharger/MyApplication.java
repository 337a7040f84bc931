/*
 * Sets up each of the app's processes at startup. attachBaseContext records the start time,
 * initializes AppContext, sets the main/charging process flags from the process name and installs
 * the ActivityThread handler hook. onCreate sets up logging, Firebase and the ad SDKs on the
 * calling thread, then posts the rest to WorkThread. In that posted task the charging process
 * records its install time and registers ChargeReceiver, every process fetches cloud config, and
 * the main process starts billing. initAds and the posted task read the process flags, so
 * initProcessFlags must run first, which attachBaseContext guarantees by running before onCreate.
 */
package com.velmetor.fastcharger;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import com.base.subs.BillingManager;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.quaroza.baselib.component.WorkThread;
import com.velmetor.fastcharger.process.ProcessChecker;
import com.velmetor.fastcharger.config.CloudConfig;
import com.velmetor.fastcharger.config.CloudConfig.Keys;
import com.velmetor.fastcharger.reflect.ActivityThreadHook;
import com.velmetor.fastcharger.features.main.LogActivity;
import com.velmetor.fastcharger.monitor.ChargeReceiver;
import com.velmetor.fastcharger.preference.Preferences.AppPrefs.ChargePrefs;

import app.device.core.AppContext;
import app.device.core.LogConfig;
import app.device.core.log.LogNameProvider;
import app.device.util.DebugLog;
import app.device.util.FileLog;

/**
 * Application class: sets up process flags, the ActivityThread hook, logging and
 * per-process initialization.
 */
public class MyApplication extends MultiDexApplication {
	
	/**
	 * Wall-clock milliseconds taken in attachBaseContext; stays 0 until then.
	 */
	public static long startTime = 0L;
	/**
	 * Created only in the main process, from the WorkThread task.
	 */
	private BillingManager subscription;

	/**
	 * Does nothing until initProcessFlags has run, because isMainProcess is false before that; it
	 * also does nothing in the charging process. Ads are muted and their volume is set to 0.1.
	 */
	public static void initAds(Context context) {
		if (ProcessChecker.isMainProcess()) {
			MobileAds.initialize(context, "ca-app-pub-0000000000000000~0000000000");
			MobileAds.setAppMuted(true);
			MobileAds.setAppVolume(0.1f);
		}
	}
	
	/**
	 * True only for API levels 21 through 25. Levels below 21 and 26 or higher return false.
	 */
	public static boolean isLegacyAndroid() {
		return Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
				|| Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1
				|| Build.VERSION.SDK_INT == Build.VERSION_CODES.M
				|| Build.VERSION.SDK_INT == Build.VERSION_CODES.N
				|| Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1;
	}
	
	private void initSubscription() {
		subscription = new BillingManager(this);
		subscription.startConnection();
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		startTime = System.currentTimeMillis();
		// AppContext must be set up before the process flags, because getProcessName falls back to
		// AppContext.getAppInfo() when /proc/self/cmdline gives nothing.
		AppContext.init(this, getApplicationInfo());

		//init process flags
		ProcessChecker.initProcessFlags();
	
		//install ActivityThread.H hook
		ActivityThreadHook.installHook();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AppContext.init(this, getApplicationInfo());
		// Process names come from ProcessChecker; debug is off, accept rejects every app and
		// process pair, and traces are dropped.
		LogNameProvider.setConfig(new LogConfig() {
			@Override
			public String getProcessName() {
				return ProcessChecker.getProcessName();
			}

			@Override
			public boolean isDebugEnabled() {
				return false;
			}

			@Override
			public boolean accept(String appName, String processName) {
				return false;
			}

			@Override
			public String getCurrentProcessName() {
				return ProcessChecker.getProcessName();
			}

			@Override
			public void onTrace(String className, String methodName, String msg) {
			}
		});
		FirebaseApp.initializeApp(this);
		// Audience Network is initialized only on API 21 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			AudienceNetworkAds.initialize(this);
		}
		initAds(this);
		//init necessary async
		WorkThread.post(new Runnable() {
			@Override
			public void run() {
				// LogActivity.logEnabled is read from WorkThread, not from the thread that runs
				// onCreate.
				if (LogActivity.logEnabled) {
					FileLog.writeLog("process start");
				}
				//charging process
				if (ProcessChecker.isChargingProcess()) {
					//If no install time, save the install time
					if (ChargePrefs.getInstallTime() < 0) {
						// A negative stored value means no install time was recorded yet, so it is
						// written only once.
						ChargePrefs.recordInstallTime();
					}
					
					//register receiver for screen, battery and power events
					IntentFilter filter = new IntentFilter();
					filter.addAction(Intent.ACTION_SCREEN_ON);
					filter.addAction(Intent.ACTION_SCREEN_OFF);
					filter.addAction(Intent.ACTION_BATTERY_CHANGED);
					// Below API 26 only the screen and battery actions are registered.
					if (Build.VERSION.SDK_INT >= 26) {
						filter.addAction(Intent.ACTION_POWER_CONNECTED);
						filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
					}
					try {
						registerReceiver(new ChargeReceiver(), filter);
					} catch (Exception e) {
						// If registration throws, the stack trace is printed and the process
						// continues without the receiver.
						e.printStackTrace();
					}
				}

				// Runs in every process, whatever its flags.
				CloudConfig.fetchCloudConfig();
				
				if (ProcessChecker.isMainProcess()) {
					DebugLog.log("NuoApplication", "Last cloud version: "+ Keys.getLastCloudVersionCode());
					//subscription init
					initSubscription();

					if (isLegacyAndroid()) {
						// Applies only in the main process on API 21–25.
						DynamicLoaderFactory.makeLoaderUnsafe();
					}
				}
			}
		});
		
	}
}
