/*
 * Tests the charge history feature under Robolectric in two ways. One path reaches it from the
 * home screen's tools menu, with and without a subscription; the other opens the history screen
 * over an empty or a seeded store. Sessions are written through ChargeHistoryDao before the screen
 * opens. The screen loads them on a background thread and hands them to the UI thread, and open()
 * and the last test wait for that in different ways. Subscription state comes from BillingClient's
 * test purchases, which clearPurchases resets after each test.
 */
package com.velmetor.fastcharger.features.history;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.base.subs.BillingManager;
import com.base.subs.SubscribeV3Activity;
import com.pelvivel.fastcharger.pro.R;
import com.velmetor.fastcharger.TestSupport;
import com.velmetor.fastcharger.features.history.db.ChargeHistoryDao;
import com.velmetor.fastcharger.features.history.model.ChargeSession;
import com.velmetor.fastcharger.features.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Charge history: menu item 304 behind the subscription gate, and the list of stored sessions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ChargeHistoryActivityTest {

    /**
     * Test purchases are set on the class itself, so without this reset a subscription from one
     * test would unlock the history in the next.
     */
    @After
    public void clearPurchases() {
        BillingClient.setTestPurchases(null);
    }

    @Test
    public void menuOpensHistoryOnlyForSubscriber() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.finishStartWork();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, app.getString(R.string.main_page_tab_tools));

        // Unpaid: the menu item offers the subscribe screen instead.
        tap(main, app.getString(R.string.feature_menu_charge_history));
        assertNull(shadowOf(app).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(SubscribeV3Activity.class.getName(), nextStarted(app, main).getComponent().getClassName());

        // A subscription the store reports opens the history.
        BillingClient.setTestPurchases(Collections.singletonList(new Purchase(BillingManager.SKU_MONTHLY, Purchase.PURCHASED)));
        // A new BillingManager connecting lets the store report the purchase set above, and idling
        // the main looper lets that answer land before the menu is tapped again.
        new BillingManager(app).startConnection();
        ShadowLooper.idleMainLooper();
        tap(main, app.getString(R.string.feature_menu_charge_history));
        assertEquals(ChargeHistoryActivity.class.getName(), nextStarted(app, main).getComponent().getClassName());
    }

    @Test
    public void emptyHistoryShowsEmptyView() throws Exception {
        ChargeHistoryActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.null_data_layout).getVisibility());
        assertTrue(activity.findViewById(R.id.data_list).getVisibility() != View.VISIBLE);
    }

    @Test
    public void storedSessionsListNewestFirst() throws Exception {
        ChargeHistoryDao dao = new ChargeHistoryDao();
        assertTrue(dao.insertSession(session(20, 80, 1000, 3601000, 3601000)));
        // Both sessions have start time 1000, so the short pause only separates the two inserts in
        // time before the newest-first order is checked.
        Thread.sleep(20);
        // Full after 30 min, unplugged after 40 min: 10 min overcharge.
        assertTrue(dao.insertSession(session(50, 90, 1000, 1801000, 2401000)));

        ChargeHistoryActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.null_data_layout).getVisibility());
        RecyclerView list = activity.findViewById(R.id.data_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Both rows must be laid out for getChildAt to return them, and the class's screen
        // qualifiers give room for that.
        assertEquals(2, list.getAdapter().getItemCount());

        View newest = list.getChildAt(0);
        assertEquals(activity.getString(R.string.feature_history_percent, 50, 90), text(newest, R.id.app_title));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.charge_warning).getVisibility());
        View oldest = list.getChildAt(1);
        assertEquals(activity.getString(R.string.feature_history_percent, 20, 80), text(oldest, R.id.app_title));
        // The first session's real end equals its end, so it has no overcharge and no warning.
        assertEquals(View.GONE, oldest.findViewById(R.id.charge_warning).getVisibility());
    }

    @Test
    public void loadedSessionsReachTheListOnTheUiThread() throws Exception {
        assertTrue(new ChargeHistoryDao().insertSession(session(30, 70, 1000, 601000, 601000)));
        // Only create() runs, and TestSupport.joinThreads waits for the thread named "Load
        // database data". At that point the rows are loaded, but the main looper has not yet run
        // what the thread posted.
        ActivityController<ChargeHistoryActivity> controller = Robolectric.buildActivity(ChargeHistoryActivity.class).create();
        TestSupport.joinThreads("Load database data");
        RecyclerView list = controller.get().findViewById(R.id.data_list);
        // The loading thread is done; the list changes only when the UI thread takes the rows.
        assertEquals(0, list.getAdapter().getItemCount());
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /**
     * Times are in milliseconds, so a start of 1000 and an end of 601000 make a ten-minute
     * session. chargeType is fixed at 1 for every session.
     */
    private static ChargeSession session(int from, int to, long start, long realEnd, long end) {
        ChargeSession s = new ChargeSession();
        s.chargeType = 1;
        s.startLevel = from;
        s.endLevel = to;
        s.startTime = start;
        s.realEndTime = realEnd;
        s.endTime = end;
        return s;
    }

    /** Opens the screen and waits for its loading thread to hand the rows to the UI. */
    private static ChargeHistoryActivity open() throws InterruptedException {
        // Polls up to 100 times, 50 ms apart (about five seconds), running the main looper each
        // round until the loading view is gone. The assert after the loop fails the test if it
        // never hides.
        ChargeHistoryActivity activity = Robolectric.buildActivity(ChargeHistoryActivity.class).setup().get();
        View loading = activity.findViewById(R.id.loading);
        for (int i = 0; i < 100 && loading.getVisibility() != View.GONE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.GONE, loading.getVisibility());
        return activity;
    }

    /**
     * Checks the application's record first and then the activity's, because a launch may be
     * recorded under either, depending on which context started it.
     */
    private static Intent nextStarted(Application app, Activity activity) {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next != null ? next : shadowOf(activity).getNextStartedActivity();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Clicks the view showing the text (or its nearest clickable ancestor). */
    private static void tap(Activity activity, String text) {
        View view = TestSupport.find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        // Climbs to the nearest clickable ancestor, or to the root if none is clickable. The main
        // looper then runs whatever the click posted.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }
}
