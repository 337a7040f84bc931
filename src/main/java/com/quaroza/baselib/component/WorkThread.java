/*
 * Gives a single HandlerThread at default priority, started lazily under the class lock on first
 * call, whose Handler queues posted Runnables to run one by one in order.
 */
package com.quaroza.baselib.component;

import android.os.Handler;
import android.os.HandlerThread;

public class WorkThread extends HandlerThread {
    private static WorkThread instance;
    private static Handler handler;
	
	public WorkThread() {
		super("WorkThread", android.os.Process.THREAD_PRIORITY_DEFAULT);
	}

	private static void ensureStarted() {
		if (instance == null) {
			instance = new WorkThread();
			instance.start();
			// The Handler binds to the started thread's looper, and getLooper blocks until that
			// looper exists.
			handler = new Handler(instance.getLooper());
		}
	}
	
	public static WorkThread getInstance() {
		synchronized (WorkThread.class) {
			ensureStarted();
			return instance;
		}
	}
	
	private static Handler getHandler() {
		synchronized (WorkThread.class) {
			ensureStarted();
			return handler;
		}
	}
	public static void post(Runnable r) {
		synchronized (WorkThread.class) {
			ensureStarted();
			handler.post(r);
		}
	}

    public static void postAtFrontOfQueue(Runnable r) {
        synchronized (WorkThread.class) {
            ensureStarted();
            // Puts the Runnable ahead of every queued message, so it runs as soon as the current
            // task finishes.
            handler.postAtFrontOfQueue(r);
        }
    }

    public static void postDelayed(Runnable r, long delayMillis) {
		synchronized (WorkThread.class) {
			ensureStarted();
			handler.postDelayed(r, delayMillis);
		}
	}
}
