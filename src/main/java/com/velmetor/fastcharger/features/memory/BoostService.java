/*
 * Runs memory scans and background-process kills for a bound client, each on an AsyncTask, and
 * reports through one BoostCallback listener whose methods run on the main thread. A scan goes
 * startScan, onScanStart, repeated onScanProgress, then onScanComplete with the list from
 * MemoryScanner. A clean goes cleanMemory, onCleanStart, then onCleanComplete with the change in
 * available memory. Clients bind through LocalBinder and call setListener before starting work,
 * and onCreate must already have set the ActivityManager. Started with ACTION_CLEAN_AND_EXIT, the
 * service chains scan, clean and stop on its own.
 */
package com.velmetor.fastcharger.features.memory;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import java.util.List;

public class BoostService extends Service {
	private static final String TAG = "CleanService";

	public static final String ACTION_CLEAN_AND_EXIT = "com.yzy.service.cleaner.CLEAN_AND_EXIT";

	Context appContext;
	/**
	 * Only one listener is held; setListener replaces the previous one, and null silences all
	 * callbacks.
	 */
	private BoostCallback listener;

	private boolean scanning = false;
	private boolean cleaning = false;

	ActivityManager activityManager = null;

	List<AppMemoryInfo> scanResults = null;
	PackageManager packageManager = null;

	public class LocalBinder extends Binder {
		public BoostService getService() {
			return BoostService.this;
		}
	}

	private LocalBinder binder = new LocalBinder();

	private class MemoryCleanTask extends AsyncTask<Void, Void, Long> {

		@Override
		protected Long doInBackground(Void... params) {

			// Available memory is sampled before and after the kills and the difference is
			// returned, e.g. 900 MB before and 1,050 MB after gives 150 MB; it can be negative if
			// other apps grew meanwhile.
			ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
			activityManager.getMemoryInfo(memInfo);
			long before = memInfo.availMem;

			List<ActivityManager.RunningAppProcessInfo> apps = activityManager.getRunningAppProcesses();
			// killProcess catches its own exceptions, so one failed kill does not stop this loop.
			for (ActivityManager.RunningAppProcessInfo app : apps) {
				killProcess(app.processName);
			}

			activityManager.getMemoryInfo(memInfo);
			long after = memInfo.availMem;
			return after - before;
		}

		@Override
		protected void onPostExecute(Long result) {
			if (listener != null)
				listener.onCleanComplete(BoostService.this, result);
		}

		@Override
		protected void onPreExecute() {
			if (listener != null)
				listener.onCleanStart(BoostService.this);
		}
	}

	public void cleanMemory() {
		MemoryCleanTask task = new MemoryCleanTask();
		task.execute();
	}

	public boolean isCleaning() {
		return cleaning;
	}

	public boolean isScanning() {
		return scanning;
	}

	/**
	 * Kills the background processes of the package that owns processName; any exception is
	 * printed and swallowed.
	 */
	public void killProcess(String processName) {
		try {
			// A process name like "pkg:remote" belongs to the package "pkg"
			if (processName.indexOf(":") != -1) {
				processName = processName.split(":")[0];
			}
			activityManager.killBackgroundProcesses(processName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The name is passed unchanged, so callers give a package name; any Throwable is discarded
	 * without a trace.
	 */
	public void killBackgroundQuietly(String processName) {
		try {
			activityManager.killBackgroundProcesses(processName);
		} catch (Throwable e) {
		}
	}
	
	public void startScan() {
		MemoryScanTask task = new MemoryScanTask();
		task.execute();
	}

	public void setListener(BoostCallback listener) {
		this.listener = listener;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		appContext = getApplicationContext();
		try {
			activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			packageManager = getApplicationContext().getPackageManager();
		} catch (Exception e) {

		}
	}

	/**
	 * Only ACTION_CLEAN_AND_EXIT does anything. It installs a listener that cleans once the scan
	 * completes and stops the service 5 s after the clean completes, then starts a scan.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent.getAction();
		if (action != null && action.equals(ACTION_CLEAN_AND_EXIT)) {
			setListener(new BoostCallback() {

				@Override
				public void onScanStart(Context context) {

				}

				@Override
				public void onScanComplete(Context context,
				    List<AppMemoryInfo> infos) {
					cleanMemory();
				}

				@Override
				public void onCleanStart(Context context) {

				}

				@Override
				public void onCleanComplete(Context context, long cleaned) {
					// Handler() binds to the calling thread's looper, and onCleanComplete runs on
					// the main thread, so the delayed stop is posted there.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							BoostService.this.stopSelf();
						}
					}, 5000);
				}

				@Override
				public void onScanProgress(Context context, int progress,
				    int total) {

				}
			});
			startScan();
		}
		// START_NOT_STICKY means the system does not recreate the service after killing it unless
		// new start intents are pending.
		return START_NOT_STICKY;
	}

	public interface BoostCallback {
		void onScanStart(Context context);

		void onScanComplete(Context context, List<AppMemoryInfo> infos);

		void onCleanStart(Context context);

		void onCleanComplete(Context context, long cleaned);

		void onScanProgress(Context context, int progress, int total);
	}

	private class MemoryScanTask extends
	    AsyncTask<Void, Integer, List<AppMemoryInfo>> {

		private int lastProgress = 0;

		@Override
		protected List<AppMemoryInfo> doInBackground(Void... params) {
			MemoryScanner scanner = new MemoryScanner(appContext);
			// The result is also kept in scanResults, and publishProgress hands each (current,
			// total) pair to onProgressUpdate on the main thread.
			scanResults = scanner.getAppUsageList(new MemoryScanner.ProgressCallback() {

				@Override
				public void onProgress(int current, int total) {
					publishProgress(current, total);
				}
			});
			return scanResults;
		}

		@Override
		protected void onPostExecute(List<AppMemoryInfo> result) {

			if (listener != null)
				listener.onScanComplete(BoostService.this, result);
			scanning = false;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			if (listener != null)
				listener.onScanProgress(BoostService.this, progress[0],
				    progress[1]);
		}

		@Override
		protected void onPreExecute() {
			if (listener != null)
				listener.onScanStart(BoostService.this);
		}
	}

}
