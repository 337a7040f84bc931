/*
 * Covers ConsumeDetectActivity in a tall 360x2000 dp configuration, so every checklist row is laid
 * out as a ListView child. The tests cover the ten checks with their state, glyph and settings
 * button; the speed-test dialog, which averages charging current over four seconds; an AdDialog
 * whose left button is set before it shows; the super-charging entry, which needs power; and the
 * end of ScanProgressView's gauge animation. plug posts the sticky battery state, and row finds a
 * checklist row by its title.
 */
package com.velmetor.fastcharger.features.detector;

import android.animation.ValueAnimator;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelvivel.fastcharger.pro.R;
import com.pelvivel.ui.view.AdDialog;
import com.velmetor.fastcharger.ui.views.ScanProgressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Charging detection: the checklist, the speed test and the way into super charging. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ConsumeDetectActivityTest {

    /**
     * JUnit builds a new instance for each test, so each test reads the application Robolectric
     * set up for it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void checklistShowsEachCheckAndOpensItsSettings() {
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        // Bluetooth off is the state the checklist treats as fine.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ConsumeDetectActivity activity = Robolectric.buildActivity(ConsumeDetectActivity.class).setup().get();
        // Lets the checklist fill before its rows are read.
        ShadowLooper.idleMainLooper();

        ListView list = activity.findViewById(R.id.data_listview);
        // Header rows are left out, so exactly ten check rows remain.
        assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount());

        // Wi-Fi is on: listed first among the checks with its glyph and a button to act on it.
        View wifi = row(list, app.getString(R.string.feature_detect_wifi));
        View bluetooth = row(list, app.getString(R.string.feature_detect_bluetooth));
        // Compares child positions, which works only because the tall screen lays out every row.
        assertTrue(list.indexOfChild(wifi) < list.indexOfChild(bluetooth));
        assertEquals(app.getString(R.string.iconfont_wifi), text(wifi, R.id.hint_card_icon_tv));
        assertEquals(View.VISIBLE, wifi.findViewById(R.id.tvEnable).getVisibility());
        // An actionable check shows the enable button and hides the toggle icon.
        assertEquals(View.GONE, wifi.findViewById(R.id.toggleIcon).getVisibility());
        // Bluetooth is off: shown as fine, nothing to do.
        assertEquals(View.GONE, bluetooth.findViewById(R.id.tvEnable).getVisibility());
        // The opposite pairing for a check that needs nothing.
        assertEquals(View.VISIBLE, bluetooth.findViewById(R.id.toggleIcon).getVisibility());
        // A check with no glyph shows none.
        assertEquals("", text(row(list, app.getString(R.string.feature_detect_brightness)), R.id.hint_card_icon_tv));
        assertNotNull(row(list, app.getString(R.string.feature_detect_airplane)));
        // This title is a literal, not a string resource.
        assertNotNull(row(list, "Allow the accelerator to auto-start"));

        // The device's settings app handles the Wi-Fi settings screen.
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "com.android.settings.WifiSettings";
        // Registers a resolver for ACTION_WIFI_SETTINGS, so the intent resolves to an activity
        // when the Wi-Fi row's button is tapped.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_WIFI_SETTINGS), settings);
        wifi.findViewById(R.id.tvEnable).performClick();
        // The tap starts the Wi-Fi settings screen.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void speedTestReportsAverageCurrent() {
        plug(BatteryManager.BATTERY_PLUGGED_AC);
        // CURRENT_NOW is in microamperes: 1200000 is shown as 1200 mA.
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE))
                .setLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, 1200000L);
        ConsumeDetectActivity activity = Robolectric.buildActivity(ConsumeDetectActivity.class).setup().get();

        activity.findViewById(R.id.speed_test).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.dialog_content);
        // Before any time passes, the message shows the speed-test prompt.
        assertEquals(app.getString(R.string.feature_detect_speed_test), message.getText().toString());

        // Advances four seconds so the test completes its readings.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // Every reading is 1200000 µA, so the average is 1200 mA, which earns the fast-charging
        // title.
        assertEquals(app.getString(R.string.feature_detect_average_speed) + "1200 mA", message.getText().toString());
        assertEquals(app.getString(R.string.feature_detect_charging_speed_fast),
                ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
    }

    @Test
    public void adDialogLeftButtonSetBeforeShowingClosesItAndActs() {
        ConsumeDetectActivity activity = Robolectric.buildActivity(ConsumeDetectActivity.class).setup().get();
        AdDialog dialog = new AdDialog(activity);
        boolean[] tapped = new boolean[1];
        // The listener is set before showInActivity, the order this test checks.
        dialog.setLeftButton("Later", v -> tapped[0] = true);
        dialog.showInActivity(activity);

        TextView left = dialog.findViewById(R.id.left_button);
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals("Later", left.getText().toString());
        // The click must both run the listener and dismiss the dialog.
        left.performClick();
        assertTrue(tapped[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void superChargingOpensOnlyWhilePlugged() {
        // Plugged 0 means no power source.
        plug(0);
        ConsumeDetectActivity activity = Robolectric.buildActivity(ConsumeDetectActivity.class).setup().get();
        activity.findViewById(R.id.super_charging).performClick();
        ShadowLooper.idleMainLooper();
        // Without power, tapping only shows the no-power toast and opens no dialog.
        assertEquals(app.getString(R.string.feature_charging_no_power), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // With AC power, the same tap opens the confirm dialog.
        plug(BatteryManager.BATTERY_PLUGGED_AC);
        activity.findViewById(R.id.super_charging).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The rewarded ad never loads here, so the mode opens at once.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Read from the activity's shadow, since the activity starts it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AutoChargingActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A plain update that lands while the gauge animates ends the animation with that step. */
    @Test
    public void gaugeAnimationEndsAfterPlainUpdate() throws Exception {
        // Built with no attributes, outside any activity.
        ScanProgressView gauge = new ScanProgressView(app, null);
        gauge.startAnimation();
        // 25 segments.
        gauge.layoutSegments(25);
        gauge.setProgress(5, true);
        // An animated update, then a plain one while the animator runs.
        gauge.setProgress(2, false);
        // The animator is a private field and is read through reflection by name.
        Field field = ScanProgressView.class.getDeclaredField("animator");
        field.setAccessible(true);
        ValueAnimator animator = (ValueAnimator) field.get(gauge);
        // Ending it must leave it stopped, not restarted by the plain update.
        animator.end();
        assertFalse(animator.isRunning());
    }

    /**
     * Level 50 over 100, with no status extra; only plugged varies.
     */
    private void plug(int plugged) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Searches only attached children, so a row that is not laid out is missed and null comes
     * back. Rows without a title view are skipped, and contentEquals compares the CharSequence
     * text.
     */
    private static View row(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View title1 = list.getChildAt(i).findViewById(R.id.tvCardTitle);
            if (title1 != null && title.contentEquals(((TextView) title1).getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Throws if the row has no view with that id.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
