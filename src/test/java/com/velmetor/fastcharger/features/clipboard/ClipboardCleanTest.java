/*
 * Runs ClipboardCleanActivity three times against the shadow clipboard. With a text clip, it shows
 * the trimmed text, and a tap on the bottom button replaces the clip with an empty one and opens
 * the result page with one item cleaned. With the empty clip, and then with no clip, the activity
 * finishes at once and reports zero. assertResult consumes the next started activity each time, so
 * every run has to start exactly one.
 */
package com.velmetor.fastcharger.features.clipboard;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelvivel.fastcharger.pro.R;
import com.velmetor.fastcharger.features.resultpage.NewResultPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Clipboard cleaner: shows the clip and clears it; with nothing on the clipboard it reports 0. */
@RunWith(RobolectricTestRunner.class)
public class ClipboardCleanTest {

    @Test
    public void showsAndClearsClipThenReportsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        // The text has surrounding spaces and a newline; the screen is expected to show "card
        // 4242" trimmed.
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", "  card 4242 \n"));

        ClipboardCleanActivity activity = Robolectric.buildActivity(ClipboardCleanActivity.class).setup().get();
        TextView content = activity.findViewById(R.id.clipboard_content);
        // Trimmed: "  card 4242 \n" becomes "card 4242".
        assertEquals("card 4242", content.getText().toString());
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.no_clipboard_content).getVisibility());

        activity.findViewById(R.id.layout_bottom_btn).findViewById(R.id.single_button).performClick();
        // Cleaning leaves a clip whose first item has empty text, not a missing clip.
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertResult(app, 1);
        // The activity closes itself after starting the result page.
        assertTrue(activity.isFinishing());

        // The cleared (empty) clip, then no clip at all: nothing to clean.
        assertTrue(Robolectric.buildActivity(ClipboardCleanActivity.class).setup().get().isFinishing());
        // The empty-text clip left by the first run counts as nothing to clean.
        assertResult(app, 0);
        clipboard.clearPrimaryClip();
        // With the clip removed entirely the outcome is the same: finish at once, zero cleaned.
        assertTrue(Robolectric.buildActivity(ClipboardCleanActivity.class).setup().get().isFinishing());
        assertResult(app, 0);
    }

    private static void assertResult(Application app, int numCleaned) {
        // Taking the next started activity removes it from the queue, so successive calls check
        // successive starts.
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(NewResultPageActivity.class.getName(), result.getComponent().getClassName());
        // come_from 3 is the value this cleaner sends to the result page.
        assertEquals(3, result.getIntExtra("come_from", -1));
        assertEquals(numCleaned, result.getIntExtra("num_cleaned", -1));
    }
}
