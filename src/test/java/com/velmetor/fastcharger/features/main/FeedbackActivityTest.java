/*
 * Checks that the feedback screen hands its text to a mail app through a system chooser and
 * refuses a blank message. The package manager is given a chooser activity and one app that
 * handles mailto SENDTO. The screen opens with a source and a rating in its intent. The tests then
 * read what the screen starts for a result and which toast it shows.
 */
package com.velmetor.fastcharger.features.main;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.widget.EditText;

import com.pelvivel.fastcharger.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback is handed to a mail app by a chooser; an empty message is refused. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /** The device's chooser and one mail app, as a phone has them. */
    private static void installChooserAndMailApp(Application app) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        // The chooser must match ACTION_CHOOSER with the default category, which implicit activity
        // starts require.
        pm.addActivityIfNotPresent(chooser);
        IntentFilter choose = new IntentFilter(Intent.ACTION_CHOOSER);
        choose.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(chooser, choose);
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.ComposeActivity");
        pm.addActivityIfNotPresent(mail);
        // Only this mailto SENDTO filter makes the app a mail client, and the test expects the
        // final send intent to name its package.
        IntentFilter sendTo = new IntentFilter(Intent.ACTION_SENDTO);
        sendTo.addDataScheme("mailto");
        pm.addIntentFilterForActivity(mail, sendTo);
    }

    private static FeedbackActivity open(Application app) {
        // Source "setting" and rate 2f come back in the mail body as "src=setting" and "rate=2.0".
        Intent intent = new Intent(app, FeedbackActivity.class)
                .putExtra(FeedbackActivity.EXTRA_SOURCE, "setting")
                .putExtra(FeedbackActivity.EXTRA_RATE, 2f);
        return Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
    }

    @Test
    public void submitBuildsTheEmailWithSourceAndRate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installChooserAndMailApp(app);
        FeedbackActivity activity = open(app);
        ((EditText) activity.findViewById(R.id.feedback_content)).setText("The charging screen flickers");
        activity.findViewById(R.id.nav_button).performClick();

        // The chooser is started for a result, so it is read from the intents started for result,
        // not from plain starts.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The wrapped intent is ACTION_SEND and is pinned to the mail app's package, even though
        // that app registered only for SENDTO.
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("com.example.mail", email.getPackage());
        String text = email.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("The charging screen flickers"));
        // Each metadata line ends with a newline, and the float rate prints as 2.0.
        assertTrue(text, text.contains("src=setting\n") && text.contains("rate=2.0\n"));
        assertEquals(activity.getString(R.string.app_name), email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void emptyMessageIsRefusedAndClearEmptiesTheText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installChooserAndMailApp(app);
        FeedbackActivity activity = open(app);
        EditText content = activity.findViewById(R.id.feedback_content);
        // Whitespace alone counts as empty: nothing is started and the no-content toast shows.
        content.setText("   ");
        activity.findViewById(R.id.nav_button).performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(activity.getString(R.string.feedback_no_context), ShadowToast.getTextOfLatestToast());

        content.setText("Something");
        // This second button empties the field instead of sending it.
        activity.findViewById(R.id.pos_button).performClick();
        assertEquals("", content.getText().toString());
    }
}
