/*
 * Launches MainActivity the way the launcher does (ACTION_MAIN) under Robolectric. It checks the
 * dashboard, the tools menu, the rate dialog and the first-use shortcut. settle() drains the work
 * the screen posts to WorkThread and the main looper, and every open and tap calls it, so
 * assertions see a finished screen. Screen content is read as visible, non-empty texts gathered by
 * a recursive walk, and menu rows are clicked by the text they show. Preferences are set directly
 * to choose which launch the home screen believes it is. The rate tests pick a star value through
 * a key press.
 */
package com.velmetor.fastcharger.features.main;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.pelvivel.fastcharger.pro.R;
import com.velmetor.fastcharger.preference.Preferences;
import com.velmetor.fastcharger.shortcut.ShortcutHelper;

import com.velmetor.fastcharger.TestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen as the launcher opens it: dashboard, tools menu, rate dialog, shortcut. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The Robolectric application for the current test. Strings, the package manager and started
     * activities are all read through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void homeOpensOnDashboardShowingTheBroadcastBattery() throws Exception {
        Activity home = open();
        ViewPager2 pager = home.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());

        // Level 45 of scale 50 is 90 percent. Temperature 312 is in tenths of a degree, so 31.2 ℃,
        // which is 88.16 ℉ and is shown as 88. Voltage 4213 mV shows as 4.213 V.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45)
                .putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4213)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
        // A sticky broadcast stays available, so a receiver registered after the send still gets
        // this battery state.
        app.sendStickyBroadcast(battery);
        settle();

        assertEquals("90%", text(home, R.id.current_ma));
        assertEquals(s(R.string.main_charge_states_full), text(home, R.id.charge_status));
        List<String> rows = texts(home.findViewById(R.id.charge_info_item_container));
        // containsAll checks only that each text is present, in any order, because the texts are
        // gathered from nested views.
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList(
                s(R.string.battery_info_title_plugged), s(R.string.main_charge_plug_usb), s(R.string.battery_info_title_health),
                s(R.string.main_charge_health_good), "Li-ion", "31.2℃/ 88℉", "4.213 V")));
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void toolsTabListsTheMenuAndEachItemOpensItsScreen() throws Exception {
        Activity home = open();
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        // Tab 1 is the tools tab. settle lets the pager show its page before the list is read.
        tabs.getTabAt(1).select();
        settle();

        RecyclerView list = home.findViewById(R.id.recycler_view);
        // Each menu item contributes two texts, its mark and then its label, while section titles
        // stand alone. The marks are compared exactly as shown.
        List<String> shown = texts(list);
        // An unsubscribed user: the VIP block, the sponsor item, no "VIP" row among the others.
        assertEquals(Arrays.asList("VIP", "⊗", s(R.string.feature_menu_adfree), "♪", s(R.string.feature_menu_alarm),
                "☎", s(R.string.feature_menu_priority_reply), "↺", s(R.string.feature_menu_charge_history),
                "⋯", s(R.string.feature_menu_more),
                s(R.string.feature_menu_title_boost), "♻", s(R.string.main_junk_clean), "▲", s(R.string.main_memory_clean),
                "✉", s(R.string.feature_notification_clean_title), "✎", s(R.string.feature_clipboard_title),
                "❄", s(R.string.feature_cpu_cooler_title), "⚡", s(R.string.feature_charging_detect),
                s(R.string.feature_menu_title_optimize), "ℹ", s(R.string.feature_menu_title_device_info),
                "▤", s(R.string.feature_menu_title_file_explorer), "▦", s(R.string.feature_app_manager_title),
                "♥", s(R.string.feature_shortcut_manager), "Ad", s(R.string.setting_ads_tips),
                s(R.string.feature_menu_others), "⚙", s(R.string.title_activity_settings),
                "✉", s(R.string.feature_feedback_title), "?", s(R.string.settings_privacy_policy),
                "?", s(R.string.main_setting_about_us)),
                shown);

        // A LinkedHashMap keeps the rows in menu order for the taps below.
        Map<String, String> targets = new LinkedHashMap<>();
        targets.put(s(R.string.feature_menu_adfree), "com.base.subs.SubscribeV3Activity");
        targets.put(s(R.string.main_junk_clean), "com.velmetor.fastcharger.features.junk.JunkCleanActivity");
        targets.put(s(R.string.main_memory_clean), "com.velmetor.fastcharger.features.memory.MemoryCleanActivity");
        targets.put(s(R.string.feature_notification_clean_title), "com.velmetor.fastcharger.features.notification.ui.SysNotificationsActivity");
        targets.put(s(R.string.feature_clipboard_title), "com.velmetor.fastcharger.features.clipboard.ClipboardCleanActivity");
        targets.put(s(R.string.feature_cpu_cooler_title), "com.velmetor.fastcharger.features.cpucooler.CpuCoolerActivity");
        targets.put(s(R.string.feature_charging_detect), "com.velmetor.fastcharger.features.detector.ConsumeDetectActivity");
        targets.put(s(R.string.feature_menu_title_device_info), "com.velmetor.fastcharger.features.deviceinfo.DeviceInfoActivity");
        targets.put(s(R.string.feature_menu_title_file_explorer), "com.velmetor.fastcharger.features.files.FileExplorerActivity");
        targets.put(s(R.string.feature_app_manager_title), "com.velmetor.fastcharger.features.appmanager.AppManagerActivity");
        targets.put(s(R.string.setting_ads_tips), "com.velmetor.fastcharger.base.ads.SponsorActivity");
        targets.put(s(R.string.title_activity_settings), "com.velmetor.fastcharger.features.main.SettingsActivity");
        targets.put(s(R.string.settings_privacy_policy), "com.velmetor.fastcharger.features.main.WebViewActivity");
        targets.put(s(R.string.main_setting_about_us), "com.velmetor.fastcharger.features.main.AboutActivity");
        for (Map.Entry<String, String> target : targets.entrySet()) {
            tap(list, target.getKey());
            // getNextStartedActivity removes the intent, so each round sees only the launch from
            // its own tap, and a missing launch fails at that row.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertNotNull(target.getKey(), started);
            assertEquals(target.getKey(), target.getValue(), started.getComponent().getClassName());
        }

        // Section headers and dividers open nothing and show nothing.
        tap(list, s(R.string.feature_menu_title_boost));
        tap(list, s(R.string.feature_menu_others));
        assertNull(shadowOf(home).getNextStartedActivity());
        // No toast either, so a tap on a header gets no message in reply.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void highRatingGoesToTheStore() throws Exception {
        // Registers a store activity for market: view intents with the default category, so the
        // high rating's implicit intent has a handler.
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Details");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, market);

        // From 3, the key press commits 4 stars, which takes the store path.
        press(rateDialog(), 3);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), started.getDataString());
        // The rated flag is set on the store path; the low-rating test below sees it stay false.
        assertTrue(Preferences.AppPrefs.RatePrefs.isRatedUsAlready());
        // The dialog closes once the pick commits.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void lowRatingGoesToFeedback() throws Exception {
        // From 1, the key press commits 2 stars, which the feedback intent carries as 2f along
        // with source "main".
        press(rateDialog(), 1);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("main", started.getStringExtra(FeedbackActivity.EXTRA_SOURCE));
        assertEquals(2f, started.getFloatExtra(FeedbackActivity.EXTRA_RATE, 0), 0f);
        assertFalse(Preferences.AppPrefs.RatePrefs.isRatedUsAlready());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void firstUseInstallsTheShortcutOnce() throws Exception {
        // The launcher is another app, so the install request must be a system broadcast.
        final List<Intent> installs = new ArrayList<>();
        // The receiver collects every install broadcast across both launches.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                installs.add(intent);
            }
        }, new IntentFilter(ShortcutHelper.ACTION_INSTALL_SHORTCUT));

        assertTrue(Preferences.AppPrefs.ChargePrefs.isFirstUse());
        // The first launch clears the first-use flag, so the second launch must not request the
        // shortcut again.
        open();
        open();

        assertEquals(1, installs.size());
        assertEquals(s(R.string.feature_shortcut_title), installs.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent target = installs.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(ShortcutActivity.class.getName(), target.getComponent().getClassName());
        assertFalse(Preferences.AppPrefs.ChargePrefs.isFirstUse());
    }

    @Test
    public void configurationChangeRecreatesTheHomeScreen() throws Exception {
        // Marking first use as done keeps the shortcut install out of this launch.
        Preferences.AppPrefs.ChargePrefs.clearFirstUse();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).setAction(Intent.ACTION_MAIN)).setup();
        settle();
        // recreate() runs the full destroy and create cycle that a configuration change would, and
        // the pager must exist again afterwards.
        home.recreate();
        settle();
        assertNotNull(home.get().findViewById(R.id.pager));
    }

    /**
     * A later launch with no update check due, an old prompt and an even charge count: the rate
     * dialog shows, on the UI thread.
     */
    private RatingBar rateDialog() throws Exception {
        Preferences.AppPrefs.ChargePrefs.clearFirstUse();
        Preferences.AppPrefs.ShortcutUpdatePrefs.recordCheckUpdateTime();
        open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The decor view's handler tells which looper the dialog's views run on, and it must be
        // the main one.
        assertEquals(Looper.getMainLooper(), dialog.getWindow().getDecorView().getHandler().getLooper());
        return dialog.findViewById(R.id.rating_dialog_stars);
    }

    /**
     * From start stars (not a user pick) one step to the right, as a user's key press: the pick
     * commits in the one-click style.
     */
    private void press(RatingBar stars, int start) throws Exception {
        stars.setRating(start);
        stars.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        settle();
    }

    private Activity open() throws Exception {
        // An ACTION_MAIN intent matches a launcher start, and settle drains the start work before
        // the activity is returned.
        Activity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).setAction(Intent.ACTION_MAIN)).setup().get();
        settle();
        return activity;
    }

    /** Lets WorkThread finish what was posted to it and the main looper run its frames. */
    private static void settle() throws InterruptedException {
        // Runs five rounds, each finishing WorkThread's start work and then advancing the main
        // looper by 100 ms. This also drains work that posts more work, for 500 ms of looper time
        // in all.
        for (int i = 0; i < 5; i++) {
            TestSupport.finishStartWork();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private String s(int id) {
        return app.getString(id);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Skips the whole subtree of any view that is not VISIBLE, so hidden or gone views add no
        // text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are left out, so blank views never appear in the compared lists.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Clicks the row (the list's child) that shows the text. */
    private static void tap(RecyclerView list, String text) throws Exception {
        // Only laid-out children are searched, so an off-screen row ends in the AssertionError
        // below.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text)) {
                row.performClick();
                // Settling after the click records the launch, or its absence, before the caller
                // checks.
                settle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }
}
