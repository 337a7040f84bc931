package com.velmetor.fastcharger;

import android.os.Looper;

import com.quaroza.baselib.component.WorkThread;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Waits for the work MyApplication.onCreate posted to WorkThread, then runs the main looper. */
public final class TestSupport {
    private TestSupport() {
    }

    public static void finishStartWork() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        WorkThread.post(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        assertTrue("start work did not finish", done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
