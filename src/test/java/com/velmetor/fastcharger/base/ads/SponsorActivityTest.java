package com.velmetor.fastcharger.base.ads;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.pelvivel.fastcharger.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** With every ad load failing ("no fill"), the sponsor screen's ad slot stays empty. */
@RunWith(RobolectricTestRunner.class)
public class SponsorActivityTest {

    @Test
    public void adSlotStaysEmptyWhenEveryLoadFails() throws Exception {
        ActivityController<SponsorActivity> controller = Robolectric.buildActivity(SponsorActivity.class).setup();
        SponsorActivity activity = controller.get();
        View note = activity.findViewById(R.id.sponsor_no_ad);
        // The loaders run on their own thread; their "no fill" answers come to the main thread.
        for (int i = 0; i < 100 && note.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        }
        ViewGroup slot = activity.findViewById(R.id.ad_layout);
        assertEquals(View.VISIBLE, note.getVisibility());
        assertEquals(View.GONE, slot.getVisibility());
        assertEquals(0, slot.getChildCount());

        // Leaving the screen releases the slot.
        controller.pause().stop().destroy();
    }
}
