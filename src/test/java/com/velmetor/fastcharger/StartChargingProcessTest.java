/*
 * Starts MyApplication in the charging process and waits for its posted start work. The test then
 * checks three things: that the process is seen as the charging one, that an install time is
 * saved, and that this time survives a second onCreate. Last, it checks that a ChargeReceiver is
 * registered for each screen, battery and power action listed.
 */
package com.velmetor.fastcharger;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.velmetor.fastcharger.preference.Preferences.AppPrefs.ChargePrefs;
import com.velmetor.fastcharger.process.ProcessChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MyApplication started as the charging process: runs in the surefire execution whose JVM command
 * line holds ":charging" (ProcessChecker reads /proc/self/cmdline).
 */
@RunWith(RobolectricTestRunner.class)
public class StartChargingProcessTest {

    @Test
    public void chargingProcessStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.finishStartWork();
        assertTrue(ProcessChecker.isChargingProcess());

        long installTime = ChargePrefs.getInstallTime();
        assertTrue(installTime > 0);
        // A second start keeps the first install time.
        app.onCreate();
        TestSupport.finishStartWork();
        assertEquals(installTime, ChargePrefs.getInstallTime());

        for (String action : new String[]{Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF,
                Intent.ACTION_BATTERY_CHANGED, Intent.ACTION_POWER_CONNECTED, Intent.ACTION_POWER_DISCONNECTED}) {
            boolean found = false;
            // A match is made by class name and filter action, so it passes both with one receiver
            // for all actions and with one receiver per action.
            for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
                found |= w.broadcastReceiver.getClass().getName().equals("com.velmetor.fastcharger.monitor.ChargeReceiver") && w.intentFilter.hasAction(action);
            }
            // The action is the assertion message, so a failure names the action that has no
            // receiver.
            assertTrue(action, found);
        }
    }
}
