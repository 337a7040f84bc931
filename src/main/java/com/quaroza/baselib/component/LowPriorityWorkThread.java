/*
 * Runs posted Runnables one at a time, in queue order, on a single background-priority
 * HandlerThread created and started on first use. Every static entry point locks the class and
 * then calls ensureStarted, so the thread and its Handler are created once.
 */
package com.quaroza.baselib.component;

import android.os.Handler;
import android.os.HandlerThread;

public class LowPriorityWorkThread extends HandlerThread {
    private static LowPriorityWorkThread instance;
    private static Handler handler;
	
	public LowPriorityWorkThread() {
		super("WorkThreadLowPriority", android.os.Process.THREAD_PRIORITY_BACKGROUND);
	}

	private static void ensureStarted() {
		if (instance == null) {
			instance = new LowPriorityWorkThread();
			// start must come before getLooper, which waits for the started thread to prepare its
			// looper.
			instance.start();
			handler = new Handler(instance.getLooper());
		}
	}
	
	public static LowPriorityWorkThread getInstance() {
		synchronized (LowPriorityWorkThread.class) {
			ensureStarted();
			return instance;
		}
	}
	
	private static Handler getHandler() {
		synchronized (LowPriorityWorkThread.class) {
			ensureStarted();
			return handler;
		}
	}
	public static void post(Runnable r) {
		synchronized (LowPriorityWorkThread.class) {
			ensureStarted();
			handler.post(r);
		}
	}

	public static void postDelayed(Runnable r, long delayMillis) {
		synchronized (LowPriorityWorkThread.class) {
			ensureStarted();
			handler.postDelayed(r, delayMillis);
		}
	}
}
