/*
 * Robolectric tests that open the result page with different come_from extras and read the
 * headline it shows. open() builds the page from an explicit intent carrying the extras, advances
 * the main looper three seconds so the circle animation ends, and checks that the result layout
 * has replaced the loading view. The last test installs the store package and checks that the page
 * shows a single rate card whose button opens a RatingDialog.
 */
package com.velmetor.fastcharger.features.resultpage;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvivel.fastcharger.pro.R;
import com.velmetor.fastcharger.ui.views.rating.RatingDialog;

import com.velmetor.fastcharger.TestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The result page's headline for each come_from, shown once the circle animation ends, and its rate card. */
@RunWith(RobolectricTestRunner.class)
public class NewResultPageTest {

    @Test
    public void headlinePerSource() {
        // 1536 × 1024 bytes is 1.5 MB, with come_from 1 and a size in bytes.
        assertEquals("1.5 MB freed", headline(open(new Intent().putExtra("come_from", 1).putExtra("size_cleaned", 1536L * 1024))));
        // A zero size gives the already-clean text instead of "0 B freed".
        assertEquals("Already clean", headline(open(new Intent().putExtra("come_from", 1).putExtra("size_cleaned", 0L))));
        // come_from 2 also reports bytes, here 512 MB.
        assertEquals("512.0 MB freed", headline(open(new Intent().putExtra("come_from", 2).putExtra("size_cleaned", 512L * 1024 * 1024))));
        // come_from 3 counts items, and the count is printed without a singular form.
        assertEquals("1 items cleaned", headline(open(new Intent().putExtra("come_from", 3).putExtra("num_cleaned", 1))));
        // With come_from 3, zero items gives the clipboard message.
        assertEquals("The clipboard is clean", headline(open(new Intent().putExtra("come_from", 3).putExtra("num_cleaned", 0))));
        assertEquals("7 items cleaned", headline(open(new Intent().putExtra("come_from", 4).putExtra("num_cleaned", 7))));
        // With come_from 4, zero items gives "Nothing to clean".
        assertEquals("Nothing to clean", headline(open(new Intent().putExtra("come_from", 4).putExtra("num_cleaned", 0))));
        // come_from 5 needs no extra; its headline is fixed.
        assertEquals("CPU cooled down", headline(open(new Intent().putExtra("come_from", 5))));
    }

    @Test
    public void rateCardOpensRatingDialogWhenStoreInstalled() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // The rate card depends on the store package being installed.
        shadowOf(app.getPackageManager()).installPackage(store);

        NewResultPageActivity activity = open(new Intent().putExtra("come_from", 5));
        ViewGroup cards = activity.findViewById(R.id.ad_layout);
        // Exactly one card is shown in the card area.
        assertEquals(1, cards.getChildCount());
        // The rate button is found by its label text inside the first card.
        View rate = TestSupport.find(cards.getChildAt(0), app.getString(R.string.result_page_rate_card_button));
        rate.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static NewResultPageActivity open(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewResultPageActivity.class).putExtras(extras);
        NewResultPageActivity activity = Robolectric.buildActivity(NewResultPageActivity.class, intent).setup().get();
        // Three seconds of looper time let the circle animation finish before the result views are
        // read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Every open checks that the loading circle is gone and the results are visible, so a
        // headline is never read mid-animation.
        assertEquals(View.GONE, activity.findViewById(R.id.circle_loading_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.result_data_layout).getVisibility());
        return activity;
    }

    private static String headline(NewResultPageActivity activity) {
        return ((TextView) activity.findViewById(R.id.top_info_result)).getText().toString();
    }
}
