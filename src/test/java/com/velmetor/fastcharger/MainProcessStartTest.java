package com.velmetor.fastcharger;

import android.app.Application;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.base.subs.SubscriptionState;
import com.google.firebase.FirebaseApp;
import com.velmetor.fastcharger.config.CloudConfig;
import com.velmetor.fastcharger.process.ProcessChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import app.device.core.AppContext;
import app.device.core.log.LogNameProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** MyApplication as Robolectric starts it from the manifest, in the main process. */
@RunWith(RobolectricTestRunner.class)
public class MainProcessStartTest {

    @Test
    public void mainProcessStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.finishStartWork();

        assertEquals("com.velmetor.fastcharger.MyApplication", app.getClass().getName());
        assertSame(app, AppContext.getContext());
        assertTrue(ProcessChecker.isMainProcess());
        assertFalse(ProcessChecker.isChargingProcess());
        assertNotNull(LogNameProvider.getConfig());
        assertFalse(LogNameProvider.isDebug());

        // Heartbeat recorded at start, and not again the same day. The heartbeat store is one per
        // process (the first start of this test JVM made it), so read the one it holds.
        SharedPreferences beats = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(
                Class.forName("com.google.firebase.heartbeatinfo.HeartBeatInfoStorage"), "instance"), "preferences");
        assertTrue(beats.contains("fire-global"));
        long first = beats.getLong("fire-core", -1);
        assertTrue(first > 0);
        FirebaseApp.initializeApp(app);
        assertEquals(first, beats.getLong("fire-core", -1));

        // The fetch failed (no server), so the default stays.
        assertEquals(0L, CloudConfig.Keys.getLastCloudVersionCode());
        boolean fetchFailed = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            fetchFailed |= "Fetch failed".equals(item.msg);
        }
        assertTrue(fetchFailed);

        // Billing connected, the store answered unavailable, nothing owned.
        boolean billingAnswered = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BillingManager")) {
            billingAnswered |= item.msg.startsWith("setup finished: 3");
        }
        assertTrue(billingAnswered);
        assertFalse(SubscriptionState.isSubscribed());
    }
}
