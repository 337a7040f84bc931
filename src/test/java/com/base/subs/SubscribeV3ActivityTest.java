/*
 * Feeds plan details into BillingClient's static test list and opens SubscribeV3Activity. The test
 * lets the main looper run so the connection and details answers arrive, then lays out the plan
 * list so its rows exist. The first test expects one row per plan, showing title, price and a buy
 * button. A buy leads to the billing-unavailable toast and leaves the user unsubscribed. The
 * second test sets no plans and expects the empty list and the unavailable message.
 */
package com.base.subs;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.r;
import com.pelvivel.fastcharger.pro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The plans list over the billing stand-in, which never completes a purchase. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeV3ActivityTest {

    @After
    public void resetStore() {
        // The test list is static and outlives a test, so clearing it here keeps the plans of one
        // test out of the next; the empty-store test relies on this.
        BillingClient.setTestSkuDetails(null);
    }

    /**
     * Builds the details JSON by plain concatenation, so none of the values may contain a quote or
     * backslash.
     */
    private static r details(String id, String title, String price) throws Exception {
        return new r("{\"productId\":\"" + id + "\",\"title\":\"" + title + "\",\"price\":\"" + price
                + "\",\"description\":\"No ads\"}");
    }

    private static SubscribeV3Activity open() {
        SubscribeV3Activity activity = Robolectric.buildActivity(SubscribeV3Activity.class).setup().get();
        // The connection answer, then the details answer, arrive on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.sku_list);
        // RecyclerView attaches no rows until it is measured and laid out, so a fixed 1080 by 1920
        // size is forced here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return activity;
    }

    @Test
    public void plansAreListedAndBuyLeavesTheUserUnsubscribed() throws Exception {
        BillingClient.setTestSkuDetails(Arrays.asList(
                details("remove_ads_monthly", "Monthly", "$1.99"),
                details("remove_ads_quarterly", "Quarterly", "$4.99"),
                details("remove_ads_yearly", "Yearly", "$14.99")));
        SubscribeV3Activity activity = open();

        RecyclerView list = activity.findViewById(R.id.sku_list);
        // getChildCount counts only attached rows, so all three plans must fit in the laid-out
        // height.
        assertEquals(3, list.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.subscribe_state).getVisibility());
        View first = list.getChildAt(0);
        // The row views take their ids from app.billing's R class, not from the app's R.
        assertEquals("Monthly", ((TextView) first.findViewById(app.billing.R.id.title)).getText().toString());
        assertEquals("$1.99", ((TextView) first.findViewById(app.billing.R.id.price)).getText().toString());
        Button buy = first.findViewById(app.billing.R.id.state_button);
        assertEquals(activity.getString(R.string.button_buy), buy.getText().toString());

        buy.performClick();
        // The result of the click is posted to the main looper, so it runs before the toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.subscribe_billing_unavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(SubscriptionState.isSubscribed());
        // The button text must stay unchanged, since no purchase completed.
        assertEquals(activity.getString(R.string.button_buy), buy.getText().toString());
    }

    @Test
    public void storeWithoutPlansShowsUnavailable() {
        SubscribeV3Activity activity = open();
        RecyclerView list = activity.findViewById(R.id.sku_list);
        // No details were set, so the list gets no rows and the state view takes its place.
        assertEquals(0, list.getChildCount());
        TextView state = activity.findViewById(R.id.subscribe_state);
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals(activity.getString(R.string.subscribe_unavailable), state.getText().toString());
    }
}
