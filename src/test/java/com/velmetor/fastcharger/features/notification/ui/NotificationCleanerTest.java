/*
 * Robolectric tests that run the notification cleaner end to end, from a listener service with
 * posted notifications to the cleaner screen, the ignore list and the result page. setUp makes
 * binds to ChargeService return that service's real binder, and grantAccess lists the listener in
 * the secure setting and creates it. post installs a package and makes one notification active.
 * The screens load on background threads, so each test calls settle() after opening or acting on a
 * screen, and titles() forces a layout so the RecyclerView's rows exist to be read. The listener
 * fields stay null until grantAccess runs.
 */
package com.velmetor.fastcharger.features.notification.ui;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmetor.fastcharger.TestSupport;
import com.velmetor.fastcharger.features.notification.data.NotificationDataManager;
import com.velmetor.fastcharger.features.notification.data.NotificationMonitorService;
import com.velmetor.fastcharger.features.resultpage.NewResultPageActivity;
import com.velmetor.fastcharger.monitor.ChargeService;
import com.pelvivel.fastcharger.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationListenerService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The notification cleaner as the app runs it: the listener service feeds the data manager, the
 * screens reach it through ChargeServiceConnector and ChargeService's registry.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationCleanerTest {

    /**
     * Set again by setUp for each test.
     */
    private Application app;
    /**
     * The listener created by grantAccess, and its shadow, which holds the active notifications.
     */
    private NotificationMonitorService listener;
    private ShadowNotificationListenerService listenerShadow;

    @Before
    public void setUp() {
        // A binder is registered for ChargeService's component, so any bindService call for it
        // from the screens connects to this instance.
        app = RuntimeEnvironment.getApplication();
        // ChargeService's own binder is what bindService hands back.
        ChargeService chargeService = Robolectric.buildService(ChargeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ChargeService.class),
                chargeService.onBind(new Intent(app, ChargeService.class)));
    }

    /** Gives listener access and starts the listener, as the system does once access is granted. */
    private void grantAccess() {
        // Adds this listener's flattened component name to the enabled-listeners setting; the last
        // test empties the same setting to deny access.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationMonitorService.class).flattenToString());
        // The listener is created after access is recorded, the order in which the system would
        // start it.
        listener = Robolectric.buildService(NotificationMonitorService.class).create().get();
        listenerShadow = Shadow.extract(listener);
    }

    private void post(String pkg, int id, String title) {
        // The package is installed so the package manager knows the posting app.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        Notification n = new Notification.Builder(app, "chat")
                .setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(title).setContentText(title + " text")
                .setWhen(System.currentTimeMillis()).build();
        // addActiveNotification makes the notification appear in the listener's
        // getActiveNotifications.
        listenerShadow.addActiveNotification(pkg, id, n);
    }

    /** Lets the loader threads finish and the main looper run what they posted. */
    private static void settle() throws InterruptedException {
        // Ten rounds of a 100 ms sleep and a main-looper idle, about one second in all, give the
        // loader threads time to finish and run what they posted.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    private static List<String> titles(RecyclerView list) {
        // A RecyclerView creates no child views until it is measured and laid out, so without this
        // getChildCount would be 0; only rows that fit in 1920 px are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.notification_title)).getText().toString());
        }
        return titles;
    }

    private SysNotificationsActivity openCleaner() throws InterruptedException {
        SysNotificationsActivity activity = Robolectric.buildActivity(SysNotificationsActivity.class).setup().get();
        settle();
        return activity;
    }

    @Test
    public void listsOtherAppsNotificationsButNotIgnoredOnes() throws Exception {
        // A listener that the system has since destroyed and recreated: the new one is used.
        Robolectric.buildService(NotificationMonitorService.class).create().destroy();
        grantAccess();
        post("com.example.chat", 1, "Hello");
        post("com.example.mail", 2, "Inbox");
        post("com.example.muted", 3, "Muted");
        // The ignore entry is added before the cleaner opens, so the filter applies to the first
        // load.
        NotificationDataManager.getInstance().addToIgnoreList("com.example.muted");

        SysNotificationsActivity activity = openCleaner();

        RecyclerView list = activity.findViewById(R.id.notification_recycler_view);
        List<String> titles = titles(list);
        assertEquals(2, titles.size());
        assertTrue(titles.contains("Hello"));
        assertTrue(titles.contains("Inbox"));
        assertFalse(titles.contains("Muted"));
        // The bottom button bar shows because the list has items.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_button_layout).getVisibility());
        // Its loading thread has ended.
        TestSupport.joinThreads("load_notification_msg");
    }

    @Test
    public void tappingOneCancelsItAndDropsItsRow() throws Exception {
        grantAccess();
        post("com.example.news", 1, "Headline");
        post("com.example.game", 2, "Lives full");

        SysNotificationsActivity activity = openCleaner();
        RecyclerView list = activity.findViewById(R.id.notification_recycler_view);
        // Called only for its layout side effect, so that getChildAt(0) exists.
        titles(list);
        View row = list.getChildAt(0);
        String tapped = ((TextView) row.findViewById(R.id.notification_title)).getText().toString();
        View root = row.findViewById(R.id.root_layout);
        long now = SystemClock.uptimeMillis();
        // A raw down and up pair 50 ms apart at the same point is delivered to the row's root, so
        // whatever touch handling the row uses sees a full tap.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // The main looper is advanced two seconds so delayed work from the tap, such as a removal
        // animation, can finish.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        settle();

        // One of the two notifications is still active, so the tap cancelled just the tapped one
        // through the listener.
        assertEquals(1, listener.getActiveNotifications().length);
        List<String> left = titles(list);
        assertEquals(1, left.size());
        assertFalse(left.contains(tapped));
    }

    @Test
    public void cleanAllCancelsAllAndOpensResultPage() throws Exception {
        grantAccess();
        post("com.example.shop", 1, "Sale");
        post("com.example.bank", 2, "Payment");

        SysNotificationsActivity activity = openCleaner();
        // The bottom single button cleans every listed notification.
        activity.findViewById(R.id.single_button).performClick();
        settle();

        assertEquals(0, listener.getActiveNotifications().length);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewResultPageActivity.class.getName(), next.getComponent().getClassName());
        // A come_from of 4 marks the notification cleaner, and num_cleaned equals the two
        // notifications posted.
        assertEquals(4, next.getIntExtra("come_from", 0));
        assertEquals(2, next.getIntExtra("num_cleaned", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tickingAnAppInIgnoreListKeepsItsNotificationsOut() throws Exception {
        grantAccess();
        post("com.example.social", 1, "Friend request");
        post("com.example.weather", 2, "Rain today");

        // The title menu of the cleaner opens the ignore list.
        SysNotificationsActivity cleaner = openCleaner();
        // The title menu starts the ignore list screen, which is then built from that same intent.
        cleaner.findViewById(R.id.common_title_menu).performClick();
        Intent next = shadowOf(cleaner).getNextStartedActivity();
        NotificationIgnoreActivity ignore = Robolectric.buildActivity(NotificationIgnoreActivity.class, next).setup().get();
        settle();

        ListView apps = ignore.findViewById(R.id.data_listview);
        // The 20000 px height lets the ListView lay out a row for every installed app, since it
        // only creates rows that fit.
        apps.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        apps.layout(0, 0, 1080, 20000);
        View social = null;
        for (int i = 0; i < apps.getChildCount(); i++) {
            View rowView = apps.getChildAt(i);
            // Rows are matched on a title text equal to the package name.
            if ("com.example.social".contentEquals(((TextView) rowView.findViewById(R.id.app_title)).getText())) {
                social = rowView;
            }
        }
        assertNotNull(social);
        // Ticking the app's check box adds it to the ignore list.
        social.findViewById(R.id.app_check).performClick();
        settle();

        // A new cleaner is opened so its load reads the updated ignore list.
        SysNotificationsActivity again = openCleaner();
        List<String> titles = titles((RecyclerView) again.findViewById(R.id.notification_recycler_view));
        assertEquals(1, titles.size());
        assertEquals("Rain today", titles.get(0));
    }

    @Test
    public void withoutAccessTheRequestDialogShows() throws Exception {
        // No listener has access (the setting lists none).
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        // The system settings screen that grants it.
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.NotificationAccess");
        // A settings activity is registered with a filter for
        // ACTION_NOTIFICATION_LISTENER_SETTINGS in the default category, so the dialog's intent
        // resolves to a target.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(settings);
        IntentFilter filter = new IntentFilter(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(settings, filter);
        SysNotificationsActivity activity = openCleaner();

        // The access request dialog appears on its own when the cleaner opens without access.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, next.getAction());
    }
}
