package app.device.util;

import android.util.Log;

import app.device.core.LogConfig;
import app.device.core.log.LogNameProvider;

/**
 * Logcat output that is on only while the LogConfig says debug; safe before any config is set.
 */
public final class DebugLog {

	private DebugLog() {
	}

	public static void d(String tag, String msg) {
		print(Log.DEBUG, tag, msg);
	}

	public static void debug(String tag, String msg) {
		print(Log.DEBUG, tag, msg);
	}

	public static void log(String tag, String msg) {
		print(Log.DEBUG, tag, msg);
	}

	public static void i(String tag, String msg) {
		print(Log.INFO, tag, msg);
	}

	public static void info(String tag, String msg) {
		print(Log.INFO, tag, msg);
	}

	public static void w(String tag, String msg) {
		print(Log.WARN, tag, msg);
	}

	public static void warn(String tag, String msg) {
		print(Log.WARN, tag, msg);
	}

	public static void e(String tag, String msg) {
		print(Log.ERROR, tag, msg);
	}

	public static void error(String tag, String msg) {
		print(Log.ERROR, tag, msg);
	}

	public static void verbose(String tag, String msg) {
		print(Log.VERBOSE, tag, msg);
	}

	/**
	 * Hands the message to the config's onTrace, and prints it too while debug is on.
	 */
	public static void trace(String tag, String msg) {
		LogConfig config = LogNameProvider.getConfig();
		if (config != null) {
			config.onTrace(tag, "", msg);
		}
		print(Log.VERBOSE, tag, msg);
	}

	private static void print(int priority, String tag, String msg) {
		if (LogNameProvider.isDebug()) {
			Log.println(priority, String.valueOf(tag), String.valueOf(msg));
		}
	}
}
