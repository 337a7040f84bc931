package com.velmetor.fastcharger;

import android.app.AppOpsManager;
import android.app.Application;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaroza.baselib.component.LowPriorityWorkThread;
import com.quaroza.baselib.component.WorkThread;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: waiting for the app's background threads, finding a text on screen, the
 * usage access the user grants.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Waits for what was posted to WorkThread (MyApplication.onCreate's start work among it) and
     * LowPriorityWorkThread (the receivers' background halves), then runs the main looper.
     */
    public static void finishStartWork() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(2);
        Runnable countDown = new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        };
        WorkThread.post(countDown);
        LowPriorityWorkThread.post(countDown);
        assertTrue("background work did not finish", done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the app's threads of this name to end. */
    public static void joinThreads(String name) throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals(name)) {
                thread.join(5000);
                assertFalse(name + " still runs", thread.isAlive());
            }
        }
    }

    /** Sets the app's usage access (AppOpsManager.MODE_ALLOWED grants it). */
    public static void usageAccess(int mode) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), mode);
    }

    /** The visible TextView showing the text, or null. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
