/*
 * Runs junk clean end to end under Robolectric. Fake installed apps get cache sizes through the
 * shadow StorageStatsManager, usage access is allowed, and the clean service is bound before
 * JunkCleanActivity opens. The scan fills the activity's adapter asynchronously, so waitFor polls
 * while idling the main looper. The clean then starts NewResultPageActivity, whose intent extras
 * feed the result page checked next. The second test holds the scan tasks in a list and runs them
 * by hand, which controls when the answer arrives relative to the screen closing.
 */
package com.velmetor.fastcharger.features.junk;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Intent;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.TextView;

import com.pelvivel.fastcharger.pro.R;
import com.velmetor.fastcharger.TestSupport;
import com.velmetor.fastcharger.features.CleanerTestSupport;
import com.velmetor.fastcharger.features.resultpage.NewResultPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Junk clean from its screen: scan with the platform's storage stats, clean, result page. */
@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {

    @Test
    public void scanListsCachesAndCleanReportsBytesFreed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.usageAccess(AppOpsManager.MODE_ALLOWED);
        CleanerTestSupport.install(app, "com.example.maps", "Maps");
        CleanerTestSupport.install(app, "com.example.chat", "Chat");
        CleanerTestSupport.install(app, "com.example.clean", "Clean");
        // 3 × 1024 × 1024 bytes shows as "3.0 MB" and 512 × 1024 as "512.0 KB". The zero-byte app
        // is the one the row count leaves out.
        addCache(app, "com.example.maps", 3 * 1024 * 1024);
        addCache(app, "com.example.chat", 512 * 1024);
        addCache(app, "com.example.clean", 0);
        // This app's own cache holds real files, the only cache an app may clear on API 35.
        File cached = new File(app.getCacheDir(), "thumbs/a.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        // This stats entry gives the app a 4096-byte cache that matches the file. It appears below
        // under the app's own name as "4.0 KB".
        addCache(app, app.getPackageName(), 4096);
        CleanerTestSupport.bindService(app, CleanService.class);

        final JunkCleanActivity activity = Robolectric.buildActivity(JunkCleanActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.adapter.getCount() > 0;
            }
        });
        // Apps without cache are left out; largest first.
        assertEquals(3, activity.adapter.getCount());
        assertEquals("Maps 3.0 MB", row(activity, 0));
        assertEquals("Chat 512.0 KB", row(activity, 1));
        assertEquals(app.getString(R.string.app_name) + " 4.0 KB", row(activity, 2));
        assertEquals(View.VISIBLE, activity.clearButton.getVisibility());
        // The found caches add up to 3,145,728 + 524,288 + 4,096 = 3,674,112 bytes, and for that
        // total the suffix reads MB.
        assertEquals("MB", activity.sufix.getText().toString());

        activity.clearButton.findViewById(R.id.single_button).performClick();
        Intent result = nextStarted(app);
        assertEquals(NewResultPageActivity.class.getName(), result.getComponent().getClassName());
        // The result page reads come_from 1 and size_cleaned 4096. Only this app's 4096-byte file
        // counts as freed, even though the other apps listed larger caches.
        assertEquals(1, result.getIntExtra("come_from", -1));
        assertEquals(4096L, result.getLongExtra("size_cleaned", -1));
        assertFalse(cached.exists());
        assertTrue(activity.isFinishing());

        // Built from the same intent, the page formats 4096 bytes as "4.0 KB freed".
        NewResultPageActivity page = Robolectric.buildActivity(NewResultPageActivity.class, result).setup().get();
        assertEquals("4.0 KB freed", ((TextView) page.findViewById(R.id.top_info_result)).getText().toString());

        // Within 30 minutes of that clean the screen goes straight to the result, with nothing freed.
        Robolectric.buildActivity(JunkCleanActivity.class).setup();
        result = nextStarted(app);
        assertEquals(NewResultPageActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(0L, result.getLongExtra("size_cleaned", -1));
    }

    @Test
    public void closingTheScreenDuringTheScanLeavesItClosed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CleanerTestSupport.bindService(app, CleanService.class);
        List<Runnable> scans = new ArrayList<>();
        // AsyncTask work is collected in scans instead of running, so the test decides when each
        // scan body runs.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        ActivityController<JunkCleanActivity> screen = Robolectric.buildActivity(JunkCleanActivity.class).setup();
        // The scan ends as the user leaves: its answer arrives after the screen has closed.
        for (Runnable scan : scans) {
            scan.run();
        }
        // Destroying the screen before the looper runs keeps the scan's answer queued until after
        // the screen is gone. The null check then shows that no result page was started.
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static String row(JunkCleanActivity activity, int position) {
        // Builds a fresh row through the adapter, so the texts can be read without the list having
        // laid that row out.
        View row = activity.adapter.getView(position, null, activity.mListView);
        return ((TextView) row.findViewById(R.id.app_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.app_size)).getText();
    }

    private static void addCache(Application app, String packageName, long cacheBytes) {
        StorageStats stats = new StorageStats();
        stats.cacheBytes = cacheBytes;
        shadowOf(app.getSystemService(StorageStatsManager.class))
                .addStorageStats(StorageManager.UUID_DEFAULT, packageName, Process.myUserHandle(), stats);
    }

    /** The service works on AsyncTask threads and answers on the main looper. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 100 times, 50 ms apart, idling the main looper each round. The final check
        // asserts, so a condition that is never met fails with "timed out".
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", condition.call());
    }

    /**
     * peek leaves the intent in place while polling, and getNextStartedActivity then removes it,
     * so a later call sees only later launches.
     */
    private static Intent nextStarted(final Application app) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(app).getNextStartedActivity();
    }
}
