/*
 * Runs ad work on one lazily started background looper thread. Every static entry point takes the
 * class lock and starts the thread on first use, so the handler is never null when used.
 */
package ads.ui;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

public class AdLoadThread extends HandlerThread {

    private static AdLoadThread instance;
    private static Handler handler;

    public AdLoadThread() {
        super("AdLoadThread", Process.THREAD_PRIORITY_DEFAULT);
    }

    private static void ensureStarted() {
        if (instance == null) {
            // getLooper blocks until the started thread has prepared its looper, so the handler is
            // bound to this thread.
            instance = new AdLoadThread();
            instance.start();
            handler = new Handler(instance.getLooper());
        }
    }

    public static AdLoadThread getInstance() {
        synchronized (AdLoadThread.class) {
            ensureStarted();
            return instance;
        }
    }

    private static Handler getHandler() {
        synchronized (AdLoadThread.class) {
            ensureStarted();
            return handler;
        }
    }

    public static void post(Runnable r) {
        synchronized (AdLoadThread.class) {
            ensureStarted();
            handler.post(r);
        }
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        synchronized (AdLoadThread.class) {
            ensureStarted();
            handler.postDelayed(r, delayMillis);
        }
    }


    /**
     * Jumps ahead of queued tasks. Several such posts run in the reverse of their posting order.
     */
    public static void postAtFrontOfQueue(Runnable r) {
        synchronized (AdLoadThread.class) {
            ensureStarted();
            handler.postAtFrontOfQueue(r);
        }
    }
}
