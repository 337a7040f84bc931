/*
 * Pins the charging shortcut from a plain activity and then follows its intent: the pinned entry
 * must have the fixed id and open ShortcutActivity. With a sticky battery broadcast saying the
 * device is on AC, that activity is expected to start ChargingActivity and finish itself. The
 * start happens on a worker thread, so TestSupport.finishStartWork runs before the started
 * activity is read.
 */
package com.velmetor.fastcharger.shortcut;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.BatteryManager;

import com.velmetor.fastcharger.features.main.ShortcutActivity;
import com.velmetor.fastcharger.ui.ChargingActivity;
import com.pelvivel.fastcharger.pro.R;

import com.velmetor.fastcharger.TestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pinned shortcut opens ShortcutActivity, which opens the charging screen while plugged in. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutBuilderTest {

    @Test
    public void pinnedShortcutOpensChargingScreenWhilePlugged() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String title = "Fast Charge";
        // The title is passed twice, as both of the first two arguments.
        ShortcutBuilder.create(activity).addShortcut(title, title, R.drawable.start_charging, 0).requestPin();

        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        // The id stays fixed whatever title is given.
        assertEquals("fastcharge_shortcut", pinned.get(0).getId());
        Intent shortcut = pinned.get(0).getIntent();
        assertEquals(ShortcutActivity.class.getName(), shortcut.getComponent().getClassName());

        // Only the plugged extra is set; AC alone is enough for ShortcutActivity to treat the
        // device as charging.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC);
        app.sendStickyBroadcast(battery);
        Activity opened = Robolectric.buildActivity(ShortcutActivity.class, shortcut).setup().get();
        // Waits for the worker that decides on and starts the charging screen.
        TestSupport.finishStartWork();
        assertEquals(ChargingActivity.class.getName(),
                shadowOf(opened).getNextStartedActivity().getComponent().getClassName());
        assertTrue(opened.isFinishing());
    }
}
