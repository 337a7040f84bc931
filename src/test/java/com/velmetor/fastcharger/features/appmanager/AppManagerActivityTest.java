/*
 * Drives AppManagerActivity end to end. Two packages with different update times and a settings
 * activity for app details are installed in the shadow package manager. The activity is started,
 * and the test polls the main looper until the list, loaded off the main thread, turns visible. It
 * checks row order and the count in the title, then taps a row and the dialog's negative button to
 * open the details screen. Finally it sends ACTION_PACKAGE_REMOVED through deliver: a replacing
 * update keeps the row, and a real uninstall drops it.
 */
package com.velmetor.fastcharger.features.appmanager;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivel.fastcharger.pro.R;

import com.velmetor.fastcharger.TestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The app manager lists the installed apps, opens an app's details and drops removed apps. */
@RunWith(RobolectricTestRunner.class)
public class AppManagerActivityTest {

    @Test
    public void listsAppsOpensDetailsAndDropsRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // Notes is updated at 2000 and Maps at 1000, so with the newest first Notes is row 0 and
        // Maps row 1.
        install(pm, "com.example.notes", "Notes", 2000L);
        install(pm, "com.example.maps", "Maps", 1000L);
        // The settings screen that shows an app's details.
        ComponentName details = new ComponentName("com.android.settings", "com.android.settings.AppDetails");
        // The activity plus its filter, with default category and package scheme, let an
        // ACTION_APPLICATION_DETAILS_SETTINGS intent with a package: URI resolve.
        pm.addActivityIfNotPresent(details);
        IntentFilter filter = new IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("package");
        pm.addIntentFilterForActivity(details, filter);

        AppManagerActivity activity = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.data_list);
        // Polls up to 50 times with 100 ms sleeps, about five seconds, because the list fills from
        // another thread and only shows after a post to the main looper.
        for (int i = 0; i < 50 && list.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        // Every app but this one (the settings app too), most recently updated first.
        assertEquals(3, list.getAdapter().getItemCount());
        // Measuring and laying out at 1080x1920 makes the RecyclerView create view holders;
        // findViewHolderForAdapterPosition returns null for rows that were never laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("Notes", row(list, 0).getText().toString());
        assertEquals("Maps", row(list, 1).getText().toString());
        TextView title = activity.findViewById(R.id.common_title_text);
        // The title's count matches the three list items.
        assertEquals("APP MANAGER(3)", title.getText().toString());

        // Tap a row, then Details: the app's details screen opens.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Lets the click handler run and show its dialog.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the button's handler so the details intent is started.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        // Row 1 is Maps, so the intent carries its package URI.
        assertEquals(Uri.parse("package:com.example.maps"), started.getData());

        // An update of Notes (removed, then replaced) keeps its row.
        Intent update = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes"));
        // EXTRA_REPLACING true marks the removal as part of an update, so the row count must stay
        // at 3.
        deliver(app, update.putExtra(Intent.EXTRA_REPLACING, true));
        assertEquals(3, list.getAdapter().getItemCount());

        // Notes is uninstalled while the screen is open: its row goes.
        pm.removePackage("com.example.notes");
        // The package leaves the package manager before the broadcast, in the same order as a real
        // uninstall.
        deliver(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")));
        assertEquals(2, list.getAdapter().getItemCount());
        // Laid out again so the view holders match the shrunken adapter.
        list.layout(0, 0, 1080, 1920);
        assertEquals("Maps", row(list, 0).getText().toString());
    }

    /** Sends the broadcast and waits for the receiver's background part and its UI post. */
    private static void deliver(Application app, Intent intent) throws InterruptedException {
        // The broadcast is queued; idling the main looper runs the receiver.
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
        // The item-count checks that follow read the adapter right after this returns.
        TestSupport.finishStartWork();
    }

    /**
     * The install and update times are both set to updateTime, which is the value that orders the
     * rows.
     */
    private static void install(ShadowPackageManager pm, String packageName, String label, long updateTime) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        info.firstInstallTime = updateTime;
        info.lastUpdateTime = updateTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
    }

    /**
     * Needs the list laid out first; an unlaid position has no view holder, and this call then
     * throws.
     */
    private static TextView row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.app_title);
    }
}
