/*
 * Covers the update check from both ends. Two tests start UpdateServer on the address of
 * update_check_url and attach an UpdateScheduler to a bare Activity. They move the main looper
 * clock on by one check interval so the scheduled check fires, wait for the server to be hit, and
 * then wait for a toast. A body whose text has been edited must give no toast. The third test
 * points UpdateChecker at a loopback socket that never answers. It runs the check on a daemon
 * thread and requires the check to give up within twenty seconds and report the failure through
 * onFailure.
 */
package com.velmetor.fastcharger;

import android.app.Activity;
import android.os.Looper;

import com.quaroza.baselib.component.update.UpdateChecker;
import com.quaroza.baselib.component.update.UpdateInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import app.update.UpdateScheduler;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update check against the replacement server: stubs/update/update.json served on the
 * address of the update_check_url resource.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private UpdateServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /** Runs one scheduled check and returns the toast text it led to, or null. */
    private String scheduledCheck(Activity activity) throws Exception {
        UpdateScheduler scheduler = new UpdateScheduler();
        scheduler.attach(activity);
        scheduler.start();
        // idleFor moves the looper clock forward, so a check that falls due within one
        // CHECK_INTERVAL runs now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(UpdateScheduler.CHECK_INTERVAL));
        // The request goes out from a background thread, so this polls up to 100 times 50 ms,
        // about five seconds, until the server counts a hit.
        for (int i = 0; i < 100 && server.hits() == 0; i++) {
            Thread.sleep(50);
        }
        // Let the check thread parse the answer and post its result.
        for (int i = 0; i < 20 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Released before returning, so no later scheduled check from this scheduler can run.
        scheduler.release();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void newerVersionOnServerIsAnnounced() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = new UpdateServer(activity, UpdateServer.data());
        String toast = scheduledCheck(activity);
        // The toast is the assertion message, so a failure shows what was announced instead.
        assertTrue(String.valueOf(toast), toast != null && toast.contains("5.17.00"));
    }

    @Test
    public void currentVersionOnServerIsNotAnnounced() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The body is edited so it no longer has that text, and the check must then end with no
        // toast.
        server = new UpdateServer(activity, UpdateServer.data().replace("51700", "51670"));
        assertNull(scheduledCheck(activity));
    }

    /** A server that takes the request and never answers: the check gives up and reports it. */
    @Test
    public void stalledServerFailsTheCheck() throws Exception {
        final AtomicReference<String> failure = new AtomicReference<>();
        // Only onFailure records anything. The lambda captures this listener, so the weak
        // reference stays reachable while the check runs.
        final UpdateChecker.UpdateListener listener = new UpdateChecker.UpdateListener() {
            public void onComplete() {}
            public void onStart() {}
            public void onCancel() {}
            public void onUpdateInfo(UpdateInfo info) {}
            public void onStatus(int status) {}
            public void onFailure(String error) { failure.set(String.valueOf(error)); }
        };
        // Port 0 picks a free port. The socket never calls accept, so the connection can be made
        // but no HTTP answer ever comes.
        try (ServerSocket stalled = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread check = new Thread(() -> {
                try {
                    new UpdateChecker().checkUpdate("http://127.0.0.1:" + stalled.getLocalPort() + "/update.json",
                            new WeakReference<>(listener));
                } catch (IOException ignored) {
                }
            });
            // A daemon thread, so a check that never returns cannot keep the test JVM alive.
            check.setDaemon(true);
            check.start();
            check.join(20000);
            // The join waits up to 20 seconds. A thread still alive then means the check never
            // gave up.
            assertFalse("the check still waits for an answer", check.isAlive());
        }
        // String.valueOf turns a null error into text, so any call to onFailure leaves a value
        // here.
        assertNotNull(failure.get());
    }
}
