package com.velmetor.fastcharger.features.main;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pelvivel.fastcharger.pro.R;
import com.velmetor.fastcharger.UpdateServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The about screen: its "check for updates" button asks the replacement update server
 * (stubs/update/update.json, served by the test on the update_check_url address), and the eleventh
 * tap on the copyright opens the log screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * Created by serve(). It stays null in tests that never call serve(), which is why stop()
     * checks it.
     */
    private UpdateServer server;

    private void serve(String body) throws Exception {
        server = new UpdateServer(RuntimeEnvironment.getApplication(), body);
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /** Taps "check for updates" and waits until the check has answered on screen. */
    private AboutActivity checkUpdate() throws Exception {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        activity.findViewById(R.id.check_update).performClick();
        // The wait is at most 100 rounds of 50 ms, about five seconds. The hit count is asserted
        // even if neither a dialog nor a toast appeared.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null
                && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, server.hits());
        return activity;
    }

    @Test
    public void newerVersionShowsTheUpdateDialog() throws Exception {
        serve(UpdateServer.data());
        checkUpdate();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The title view comes from AppCompat's alert layout. The served data must produce a title
        // that names 5.17.00.
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        assertTrue(title.getText().toString().contains("5.17.00"));
    }

    @Test
    public void sameVersionShowsNoDialog() throws Exception {
        // Replacing 51700 with 51670 in the body lowers the served version, so the check finds
        // nothing newer and answers only with a toast.
        serve(UpdateServer.data().replace("51700", "51670"));
        checkUpdate();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("No new version found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eleventhCopyrightTapOpensTheLog() {
        Application app = RuntimeEnvironment.getApplication();
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Ten taps start nothing; only the eleventh opens LogActivity.
        for (int i = 0; i < 10; i++) {
            activity.findViewById(R.id.copyright).performClick();
        }
        assertNull(shadowOf(app).getNextStartedActivity());
        activity.findViewById(R.id.copyright).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LogActivity.class.getName(), started.getComponent().getClassName());
    }
}
