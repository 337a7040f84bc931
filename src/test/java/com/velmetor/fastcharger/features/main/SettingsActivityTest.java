/*
 * Robolectric tests that drive SettingsActivity the way a user would, by clicking rows in its
 * preference list, and then check the stored value or the activity that was started. Each test
 * builds the activity with setup() and taps rows through tap(). It reads results back through
 * ChargePrefs, PreferenceAccessor or the shadow application's queue of started intents. Two tests
 * pause and resume the controller to stand for the user coming back from another screen, which is
 * when the activity settles a switch that was waiting on something outside it.
 */
package com.velmetor.fastcharger.features.main;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.base.subs.SubscribeV3Activity;
import com.pelvivel.fastcharger.pro.R;
import com.velmetor.fastcharger.TestSupport;
import com.velmetor.fastcharger.preference.PreferenceAccessor;
import com.velmetor.fastcharger.preference.Preferences.AppPrefs.ChargePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Switches toggled on the settings screen are saved through PreferenceProvider, where the charging
 * side (ChargeReceiver) reads them with Preferences. Robolectric has one process, so the value is
 * read back through the same provider path rather than from a second process.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** Taps the row of the preference with this key or title in the settings list, as a person would. */
    private static void tap(SettingsActivity activity, String key) {
        // Rows come from the list's adapter rather than from findPreference, so only preferences
        // that are really shown on the screen can be tapped.
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // A row matches on its key or, for entries looked up by visible text, on its title;
            // contentEquals is needed because getTitle returns a CharSequence, not a String.
            if (item instanceof Preference && (key.equals(((Preference) item).getKey())
                    || key.contentEquals(((Preference) item).getTitle()))) {
                // performItemClick with the adapter's own row view goes through the list's
                // item-click path, the same route a real touch on the row takes.
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                return;
            }
        }
        // Failing with the key named makes a renamed or removed preference show up as a clear
        // error, not as a click that silently did nothing.
        throw new AssertionError("no row for " + key);
    }

    @Test
    public void screenSaverSwitchIsSavedForTheChargingSide() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The screen saver starts enabled, so the first tap must turn it off.
        assertTrue(ChargePrefs.isScreenSaverEnabled());

        tap(activity, "enable_screen_saver");
        // The switch state and the stored value are checked together, so a switch that flips on
        // screen but is not written fails here.
        assertFalse(((SwitchPreference) activity.findPreference("enable_screen_saver")).isChecked());
        assertFalse(ChargePrefs.isScreenSaverEnabled());

        // The second tap shows that the value is written when the switch turns on as well as when
        // it turns off.
        tap(activity, "enable_screen_saver");
        assertTrue(ChargePrefs.isScreenSaverEnabled());
    }

    @Test
    public void autoBoostTurnedOnBeforeUsageAccessIsSavedOnceGranted() {
        // MODE_IGNORED means usage access is denied when the tap happens.
        TestSupport.usageAccess(AppOpsManager.MODE_IGNORED);
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        // Without usage access the choice waits while the user goes to grant it.
        tap(controller.get(), "auto_boost_charging");
        // Nothing is stored while access is missing; the default false is what comes back.
        assertFalse(PreferenceAccessor.getBoolean("auto_boost_charging", false));

        // Back with access granted.
        TestSupport.usageAccess(AppOpsManager.MODE_ALLOWED);
        // Pausing and then resuming is the moment the activity sees that access is now granted and
        // saves the pending choice.
        controller.pause().resume();
        assertTrue(((SwitchPreference) controller.get().findPreference("auto_boost_charging")).isChecked());
        assertTrue(PreferenceAccessor.getBoolean("auto_boost_charging", false));
    }

    @Test
    public void technicalPrincipleEntryOpensItsScreen() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // This entry is matched by its title string, so tap gets the visible text rather than a
        // key.
        String title = activity.getString(R.string.main_setting_title_tec_principle);
        tap(activity, title);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // getNextStartedActivity removes the intent from the queue, so each started screen is
        // checked only once.
        assertEquals(TecPrincipleActivity.class.getName(), started.getComponent().getClassName());

        // The target screen is built from the exact intent that was started, so any extras set by
        // the settings screen reach it.
        View screen = Robolectric.buildActivity(TecPrincipleActivity.class, started).setup().get()
                .getWindow().getDecorView();
        // The heading on the principle screen is expected in upper case.
        assertNotNull(TestSupport.find(screen, title.toUpperCase()));
        assertNotNull(TestSupport.find(screen, activity.getString(R.string.tec_principle_content)));
    }

    @Test
    public void alarmSwitchWithoutSubscriptionOpensSubscribeAndSavesNothing() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = controller.get();

        tap(activity, "auto_charge_alarm");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SubscribeV3Activity.class.getName(), started.getComponent().getClassName());
        // Without a subscription the tap opens the subscribe screen and leaves the stored alarm
        // flag false.
        assertFalse(ChargePrefs.isAutoChargeAlarm());

        // Back from the subscribe screen: the switch is shown off again.
        controller.pause().resume();
        // After resume the switch is redrawn unchecked, matching the unsaved value.
        assertFalse(((SwitchPreference) activity.findPreference("auto_charge_alarm")).isChecked());
        // Null means resuming did not start the subscribe screen a second time; the earlier call
        // already drained the first intent.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
