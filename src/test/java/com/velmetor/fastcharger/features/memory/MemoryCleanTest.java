/*
 * Robolectric tests for memory boost: scanning apps from usage stats, killing the ticked ones and
 * opening the result page. They also cover the service's clean-and-exit start and the scanner's
 * handling of running services. Memory in use, total minus available, is shared among apps by
 * their foreground time, and the shadow ActivityManager records which package was killed.
 * Background work is awaited by polling with short sleeps while idling the main looper, which runs
 * the results that the workers post back.
 */
package com.velmetor.fastcharger.features.memory;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Memory boost from its screen (usage-based scan, untick one app, boost, result), the service's
 * clean-and-exit start and its running-service scan.
 */
@RunWith(RobolectricTestRunner.class)
public class MemoryCleanTest {

    /**
     * Bytes in a mebibyte; the product fits in an int and is widened to long when stored.
     */
    private static final long MB = 1024 * 1024;

    /**
     * Robolectric supplies a fresh application for each test, so installs and shadows set up in
     * one test do not carry over to the next.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void scanListsAppsAndBoostKillsTickedByPackageName() throws Exception {
        TestSupport.usageAccess(AppOpsManager.MODE_ALLOWED);
        ActivityManager activityManager = app.getSystemService(ActivityManager.class);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4096 * MB;
        // With 4096 MB total and 2048 MB available, 2048 MB counts as in use.
        memory.availMem = 2048 * MB;
        shadowOf(activityManager).setMemoryInfo(memory);
        // 2 GB in use, shared out by foreground time: 30 of 120 minutes is 512 MB.
        addApp(app, "com.example.maps", "Maps", 30);
        // Chat's 90 of the 120 foreground minutes gives 2048 × 90 / 120 = 1536 MB, shown as 1.5
        // GB.
        addApp(app, "com.example.chat", "Chat", 90);
        // The activity talks to BoostService through a bind, so the service is registered for
        // binding before the activity is built.
        CleanerTestSupport.bindService(app, BoostService.class);

        final MemoryCleanActivity activity = Robolectric.buildActivity(MemoryCleanActivity.class).setup().get();
        // The scan runs off the main thread; this waits up to 100 × 50 ms, five seconds, for rows
        // to appear.
        for (int i = 0; i < 100 && activity.adapter.getCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, activity.adapter.getCount());
        // Rows are ordered largest first, so Chat, the larger app, sits at position 0.
        assertEquals("Chat 1.5 GB", row(activity, 0));
        assertEquals("Maps 512.0 MB", row(activity, 1));

        // Untick the larger one; only the ticked app is killed, by its package name.
        activity.adapter.getView(0, null, activity.mListView).findViewById(R.id.choice_radio).performClick();
        activity.clearButton.findViewById(R.id.single_button).performClick();
        // The shadow records the package passed to killBackgroundProcesses; only Maps was still
        // ticked.
        assertEquals("com.example.maps", shadowOf(activityManager).getBackgroundPackage());
        // The killed app's row is removed and the unticked one stays.
        assertEquals(1, activity.adapter.getCount());
        assertEquals("Chat", activity.items.get(0).appName);

        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(NewResultPageActivity.class.getName(), result.getComponent().getClassName());
        // A come_from of 2 marks a memory boost on the result page.
        assertEquals(2, result.getIntExtra("come_from", -1));
        // The cleaned size is Maps's 512 MB share, not the whole 2 GB in use.
        assertEquals(512 * MB, result.getLongExtra("size_cleaned", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cleanAndExitCleansThenStopsTheService() throws Exception {
        TestSupport.usageAccess(AppOpsManager.MODE_ALLOWED);
        ActivityManager activityManager = app.getSystemService(ActivityManager.class);
        // The process name carries a ":sync" suffix, yet the kill is expected on the plain package
        // name, so the suffix has to be stripped.
        shadowOf(activityManager).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo("com.example.maps:sync", 1234, null)));
        // Starting the service with ACTION_CLEAN_AND_EXIT runs a clean with no screen attached.
        BoostService service = Robolectric.buildService(BoostService.class,
                new Intent(BoostService.ACTION_CLEAN_AND_EXIT)).create().startCommand(0, 1).get();
        // The main looper is advanced a second per round so delayed posts run; the loop ends once
        // the service calls stopSelf, or after five seconds.
        for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals("com.example.maps", shadowOf(activityManager).getBackgroundPackage());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void runningServiceOfARemovedPackageIsSkipped() {
        // The running service belongs to a package that was never installed.
        ActivityManager.RunningServiceInfo gone = new ActivityManager.RunningServiceInfo();
        gone.service = new ComponentName("com.example.gone", "com.example.gone.SyncService");
        gone.process = "com.example.gone";
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(gone));
        // The progress callback is ignored; an empty list shows that the uninstalled package's
        // service was skipped.
        assertTrue(new MemoryScanner(app).getRunningProcessInfos((pos, size) -> { }).isEmpty());
    }

    /**
     * Joins a row's name and memory text with a space, for example "Maps 512.0 MB".
     */
    private static String row(MemoryCleanActivity activity, int position) {
        android.view.View row = activity.adapter.getView(position, null, activity.mListView);
        return ((TextView) row.findViewById(R.id.name)).getText() + " "
                + ((TextView) row.findViewById(R.id.memory)).getText();
    }

    /**
     * Installs the app and adds one daily usage record with the given foreground time; the record
     * runs from 50 minutes ago to one minute ago.
     */
    private static void addApp(Application app, String packageName, String label, int foregroundMinutes) {
        CleanerTestSupport.install(app, packageName, label);
        long now = System.currentTimeMillis();
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                        .setPackageName(packageName)
                        .setFirstTimeStamp(now - 50 * 60 * 1000)
                        .setLastTimeStamp(now - 60 * 1000)
                        .setTotalTimeInForeground(foregroundMinutes * 60 * 1000L)
                        .build());
    }
}
