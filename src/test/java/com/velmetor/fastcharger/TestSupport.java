package com.velmetor.fastcharger;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaroza.baselib.component.LowPriorityWorkThread;
import com.quaroza.baselib.component.WorkThread;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: waiting for the app's background threads, finding a text on screen. */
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
