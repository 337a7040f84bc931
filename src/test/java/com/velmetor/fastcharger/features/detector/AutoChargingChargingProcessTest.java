/*
 * Runs in the charging process and shows that AutoChargingActivity's static isShowing gates the
 * charging screen. While the super-charging screen shows, a screen-off broadcast starts nothing. A
 * power-disconnected broadcast with the battery discharging finishes it, and destroying it clears
 * isShowing. After that, a screen-off while charging starts ChargingActivity. battery posts a
 * sticky battery intent at 50% and lets the main looper and start work settle before each step.
 */
package com.velmetor.fastcharger.features.detector;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import com.pelvivel.fastcharger.pro.R;
import com.velmetor.fastcharger.TestSupport;
import com.velmetor.fastcharger.process.ProcessChecker;
import com.velmetor.fastcharger.ui.ChargingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Super charging runs in the charging process (manifest), where ChargeReceiver reads its
 * isShowing: while it shows, screen events do not open the charging screen over it.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoChargingChargingProcessTest {

    @Test
    public void superChargingShowsUntilPowerIsDisconnected() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Startup work is drained before the process check and the first broadcasts.
        TestSupport.finishStartWork();
        // Precondition: the receiver under test only reads isShowing in this process.
        assertTrue(ProcessChecker.isChargingProcess());
        battery(BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);

        ActivityController<AutoChargingActivity> controller = Robolectric.buildActivity(AutoChargingActivity.class).setup();
        AutoChargingActivity activity = controller.get();
        // Set as soon as the activity is set up.
        assertTrue(AutoChargingActivity.isShowing);
        // Level 50 over scale 100 is shown as "50%".
        assertEquals("50%", ((TextView) activity.findViewById(R.id.battery_percent)).getText().toString());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        // A null next activity means the screen-off event opened nothing over super charging.
        assertNull(shadowOf(app).getNextStartedActivity());

        // The sticky state is switched to unplugged and discharging before the disconnect
        // broadcast, so anything that reads the battery sees it off power.
        battery(0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        // isShowing is checked only after the full pause, stop and destroy; the test does not rely
        // on finishing alone to clear it.
        controller.pause().stop().destroy();
        assertFalse(AutoChargingActivity.isShowing);

        // Once it is gone, the charging screen opens again on a screen event while charging.
        battery(BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        // With isShowing false and the battery charging again, the same screen-off event now
        // starts the charging screen.
        assertEquals(ChargingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Every call sends level 50 and scale 100, so only plugged and status vary between steps.
     */
    private static void battery(int plugged, int status) throws InterruptedException {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
        // Delivers the sticky broadcast to registered receivers.
        ShadowLooper.idleMainLooper();
        // Waits for start work that the battery change may have set off.
        TestSupport.finishStartWork();
    }
}
