/*
 * Drives the charging flow end to end under Robolectric by sending battery and power broadcasts
 * and then checking notification 1000, the charging screen and the stored history rows. Each test
 * starts from what setUp builds: a cleared ChargeRecorder singleton, a locked keyguard and an
 * unplugged battery, with earlier started activities drained. Every broadcast helper ends in
 * drain(), so the assertions that follow see the receivers' work and the worker threads' writes.
 * Within a test, order matters: the battery level before the power-connected broadcast becomes the
 * session's start level, and clock advances between broadcasts become the stored durations.
 */
package com.velmetor.fastcharger.monitor;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velmetor.fastcharger.features.history.ChargeRecorder;
import com.velmetor.fastcharger.features.history.db.ChargeHistoryDao;
import com.velmetor.fastcharger.features.history.model.ChargeRecord;
import com.velmetor.fastcharger.preference.Preferences;
import com.velmetor.fastcharger.ui.ChargingActivity;
import com.velmetor.fastcharger.ui.DismissKeyguardActivity;
import com.pelvivel.fastcharger.pro.R;

import com.velmetor.fastcharger.TestSupport;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The charging chain from the broadcasts MyApplication's ChargeReceiver gets in the charging
 * process: notification 1000, the charging screen and the history rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeReceiverChargingProcessTest {

    private Application app;
    private NotificationManager notifications;
    /**
     * Built in setUp only after the recorder reset, and read on every records() call.
     */
    private ChargeHistoryDao history;
    /**
     * The shadow lets tests lock and unlock the screen; setUp locks it, and the first test unlocks
     * it to complete the keyguard dismissal.
     */
    private ShadowKeyguardManager keyguard;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs whatever is still queued from application start, so it can't land after the reset
        // below.
        drain();
        // Each test gets new app data, but the recorder singleton would keep the last test's
        // database open.
        Field recorder = ChargeRecorder.class.getDeclaredField("instance");
        recorder.setAccessible(true);
        // For a static field the object argument is ignored; null is written into the field.
        recorder.set(null, null);
        history = new ChargeHistoryDao();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Screen locked; the screen saver setting is on by default.
        keyguard = shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE));
        // The locked flag and the older restricted-input query both report a locked screen,
        // whichever one the app reads.
        keyguard.setKeyguardLocked(true);
        keyguard.setInRestrictedInputMode(true);
        // Unplugged at the start of each test.
        battery(30, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        power(Intent.ACTION_POWER_DISCONNECTED);
        while (shadowOf(app).getNextStartedActivity() != null) ;
    }

    @Test
    public void plugInPostsNotificationAndOpensChargingScreen() throws Exception {
        // 1500 mA into the 4000 mAh default capacity: 4000 / 1500 * 60 * 43 % = 68.8 minutes.
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE))
                .setLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, 1500000L);
        // Level 57 leaves 43 % to charge, the last factor in the estimate above.
        power(Intent.ACTION_POWER_CONNECTED);
        battery(57, 100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);

        Notification n = shadowOf(notifications).getNotification(1000);
        assertNotNull(n);
        assertTrue(title(n), title(n).endsWith(" (57%)"));
        // 68.8 minutes shows as 1 h 8 m: the minutes are cut off, not rounded up to 9.
        String timeLeft = "1 h 8 m left";
        assertEquals(timeLeft, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ChargingActivity.class.getName(), started.getComponent().getClassName());
        // setup() runs create, start, resume and makes the window visible, so the screen counts as
        // shown.
        ActivityController<ChargingActivity> screen = Robolectric.buildActivity(ChargingActivity.class, started).setup();
        assertTrue(ChargingActivity.isShowing);
        assertEquals("57%", text(screen, R.id.charging_level));
        assertEquals(timeLeft, text(screen, R.id.charging_time_left));
        // The default style is expected to draw the level in white.
        assertEquals(Color.WHITE, ((TextView) screen.get().findViewById(R.id.charging_level)).getCurrentTextColor());

        // Each battery change reaches the open screen and reposts the notification.
        battery(58, 100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        // The same activity instance shows the new level; no new screen is built for it.
        assertEquals("58%", text(screen, R.id.charging_level));
        assertTrue(title(shadowOf(notifications).getNotification(1000)).endsWith(" (58%)"));

        // A swipe up slides the screen out and asks for the keyguard to go.
        View decor = screen.get().getWindow().getDecorView();
        // Down at y 400, move to y 100 after 50 ms, up at y 100 after 100 ms: a 300 px upward
        // drag.
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 100, 0));
        // Advances the main looper by one second so the delayed slide-out work and the finish can
        // run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(screen.get().isFinishing());
        Intent dismiss = shadowOf(app).getNextStartedActivity();
        assertEquals(DismissKeyguardActivity.class.getName(), dismiss.getComponent().getClassName());
        ActivityController<DismissKeyguardActivity> dismisser = Robolectric.buildActivity(DismissKeyguardActivity.class, dismiss).setup();
        // Unlocking completes the pending dismissal; the activity is expected to finish only after
        // this.
        keyguard.setKeyguardLocked(false);
        assertTrue(dismisser.get().isFinishing());
        // Destroying the screen is what clears the static isShowing flag checked next.
        screen.pause().stop().destroy();
        assertFalse(ChargingActivity.isShowing);
    }

    @Test
    public void usbEstimateUsesTheMeasuredCurrent() throws Exception {
        power(Intent.ACTION_POWER_CONNECTED);
        // 1000 mA into the 4000 mAh default capacity: 4000 / 1000 * 60 * 60 % = 144 minutes.
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE))
                .setLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, 1000000L);
        // Level 40 leaves 60 %, the last factor in the estimate above; the same arithmetic as on
        // AC is expected for USB.
        battery(40, 100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
        // 144 minutes is 2 h 24 m.
        assertEquals("2 h 24 m left",
                shadowOf(notifications).getNotification(1000).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void tapWithSlightUpwardJitterReachesTheScreen() throws Exception {
        power(Intent.ACTION_POWER_CONNECTED);
        battery(57, 100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        ActivityController<ChargingActivity> screen = Robolectric.buildActivity(ChargingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // A one-element array, because the lambda may only capture effectively final locals.
        final boolean[] clicked = {false};
        screen.get().findViewById(R.id.charging_root).setOnClickListener(v -> clicked[0] = true);
        View decor = screen.get().getWindow().getDecorView();
        // Down at y 400, then 2 px up to y 398 within 60 ms: too small a move to count as a swipe,
        // so it should reach the root as a click.
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_MOVE, 100, 398, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 100, 398, 0));
        // View posts the click on touch-up, so the looper must run before the listener fires.
        ShadowLooper.idleMainLooper();
        // Torn down before the assertion, so the static isShowing flag is cleared even when the
        // assertion fails.
        screen.pause().stop().destroy();
        assertTrue(clicked[0]);
    }

    @Test
    public void lightBackgroundSettingShowsPlainLightScreenWithDarkTexts() throws Exception {
        // Set before plugging in, so the setting is already stored when the screen is created.
        Preferences.AppPrefs.ChargePrefs.setScreenSaverStyleLightBackground(true);
        power(Intent.ACTION_POWER_CONNECTED);
        battery(57, 100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);

        ActivityController<ChargingActivity> screen = Robolectric.buildActivity(ChargingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        assertEquals(app.getColor(R.color.charging_screen_light_bg),
                ((ColorDrawable) screen.get().findViewById(R.id.charging_root).getBackground()).getColor());
        // All four texts are expected to switch to the light style's text colour.
        for (int id : new int[]{R.id.charging_level, R.id.charging_mode, R.id.charging_time_left, R.id.charging_swipe_hint}) {
            assertEquals(app.getColor(R.color.charging_screen_light_text),
                    ((TextView) screen.get().findViewById(id)).getCurrentTextColor());
        }
        screen.pause().stop().destroy();
    }

    @Test
    public void fullBatterySwitchesToFullNotificationAndPausesSession() throws Exception {
        // Scale 200: level 100 is 50 %, level 200 is full.
        battery(100, 200, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        power(Intent.ACTION_POWER_CONNECTED);
        battery(100, 200, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        // 100 of 200 is shown as 50 %.
        assertTrue(title(shadowOf(notifications).getNotification(1000)).endsWith(" (50%)"));
        ShadowSystemClock.advanceBy(30, TimeUnit.MINUTES);

        battery(200, 200, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC);
        // At full the title is the fixed full title instead of a percentage.
        assertEquals(app.getString(R.string.featurn_notification_charge_full_title),
                title(shadowOf(notifications).getNotification(1000)));

        // The session paused at full, so the ten minutes left on the charger count as overcharge.
        ShadowSystemClock.advanceBy(10, TimeUnit.MINUTES);
        int before = records().size();
        power(Intent.ACTION_POWER_DISCONNECTED);
        List<ChargeRecord> rows = records();
        // The unplug adds exactly one row.
        assertEquals(before + 1, rows.size());
        ChargeRecord row = rows.get(rows.size() - 1);
        assertEquals(50, row.startLevel);
        assertEquals(100, row.endLevel);
        // Only the gap between the two fields is checked: of the 40 minutes between plug-in and
        // unplug, the last 10 after full must form it.
        assertEquals(TimeUnit.MINUTES.toMillis(10), row.duration - row.realDuration);
    }

    @Test
    public void unplugCancelsNotificationClosesScreenAndStoresRiseOnly() throws Exception {
        // This level, sent before the plug-in, is the start level the row must carry.
        battery(40, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        power(Intent.ACTION_POWER_CONNECTED);
        battery(40, 100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
        ActivityController<ChargingActivity> screen = Robolectric.buildActivity(ChargingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        battery(45, 100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
        int before = records().size();

        power(Intent.ACTION_POWER_DISCONNECTED);
        // Unplugging removes notification 1000.
        assertNull(shadowOf(notifications).getNotification(1000));
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        // The relaunch ChargeReceiver sends while the screen shows closes it too.
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertTrue(relaunch.getBooleanExtra("Disable", false));
        ActivityController<ChargingActivity> relaunched = Robolectric.buildActivity(ChargingActivity.class, relaunch).setup();
        // The relaunched screen closes at once instead of showing.
        assertTrue(relaunched.get().isFinishing());
        relaunched.pause().stop().destroy();
        List<ChargeRecord> rows = records();
        assertEquals(before + 1, rows.size());
        // Start and end levels record only the 40 to 45 rise.
        assertEquals(40, rows.get(rows.size() - 1).startLevel);
        assertEquals(45, rows.get(rows.size() - 1).endLevel);

        // Plugged and unplugged at the same level: nothing is stored.
        battery(45, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        power(Intent.ACTION_POWER_CONNECTED);
        battery(45, 100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
        power(Intent.ACTION_POWER_DISCONNECTED);
        // Still one row: a session with no level rise leaves no row.
        assertEquals(before + 1, records().size());
    }

    /**
     * Always sends temperature 310, which BatteryManager reads as tenths of a degree Celsius (31.0
     * °C).
     */
    private void battery(int level, int scale, int status, int plugged) throws Exception {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        intent.putExtra(BatteryManager.EXTRA_SCALE, scale);
        intent.putExtra(BatteryManager.EXTRA_STATUS, status);
        intent.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        intent.putExtra(BatteryManager.EXTRA_TEMPERATURE, 310);
        // Sticky, so a later registerReceiver call with a null receiver returns these values as
        // the current battery state.
        app.sendStickyBroadcast(intent);
        drain();
    }

    private void power(String action) throws Exception {
        // Power broadcasts are not sticky; only receivers registered at this moment get them.
        app.sendBroadcast(new Intent(action));
        drain();
    }

    /** Delivers the broadcasts, then waits for the work they posted to the worker threads. */
    private static void drain() throws Exception {
        // The looper goes first, so receivers run and post their work before the wait below.
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.finishStartWork();
    }

    private List<ChargeRecord> records() {
        return history.loadRecords();
    }

    /**
     * Expects EXTRA_TITLE to be set; a notification without one throws NullPointerException here.
     */
    private static String title(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    private static String text(ActivityController<ChargingActivity> screen, int id) {
        return ((TextView) screen.get().findViewById(id)).getText().toString();
    }
}
