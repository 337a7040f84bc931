package com.velmetor.fastcharger.process;

import android.text.TextUtils;

import app.device.core.AppContext;
import app.device.util.DebugLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * Util class contains functions of checking the process info.
 */
public class ProcessChecker {
	/**
	 * Any process whose name contains this suffix counts as the charging process, wherever the
	 * suffix appears.
	 */
	public static String chargingSuffix = ":charging";

	private static boolean mainProcess; //FastCharger main process
	private static boolean chargingProcess; //Battery charging process

	/**
	 * Get current process name.
	 * @return name of the current process.
	 */
	public static String getProcessName() {
		//read from /proc/self/cmdline first, fall back to the application's process name.
		File commandLineFile = new File("/proc/self/cmdline");
		if (commandLineFile.exists() && !commandLineFile.isDirectory()) {
			BufferedReader reader = null;
			try {
				//read the file content
				reader = new BufferedReader(new InputStreamReader(
						new FileInputStream(commandLineFile)));
				// cmdline has no newline and ends in NUL bytes, so readLine returns it whole. trim
				// then drops the trailing NULs, because it strips every char up to U+0020.
				String content = reader.readLine();

				if (!TextUtils.isEmpty(content)) {
					return content.trim();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		// This is used when cmdline is missing, unreadable or empty.
		return AppContext.getAppInfo().processName;
	}

	/**
	 * Exactly one of the two flags ends up true; until this runs, both are false.
	 */
	public static void initProcessFlags() {//init process flags
		String processName = getProcessName();
		DebugLog.trace("ProcessChecker", "procName: " + processName);
		if (processName.contains(chargingSuffix)) {
			chargingProcess = true;
		} else {
			mainProcess = true;
		}
	}

	/**
	 * @return True if current running process is the FastCharger main process.
	 */
	public static boolean isMainProcess() {
		return mainProcess;
	}

	/**
	 * @return True if current running process is the charging process.
	 */
	public static boolean isChargingProcess() {
		return chargingProcess;
	}
}
