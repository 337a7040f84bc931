/*
 * Shows the settings screen built from an XML preference resource and keeps the charging switches
 * in step with stored preferences, the usage-access permission and the subscription state. One
 * shared static change listener sets list summaries and writes each known switch key through
 * Preferences.AppPrefs.ChargePrefs. For gated switches it opens the usage-access settings or the
 * subscription screen instead of saving. onCreate wires the listeners and sets the alarm switch,
 * and onResume checks permission and subscription again each time the screen returns. A separate
 * click listener handles the rate, privacy and recommend rows, and what back does depends on how
 * the screen was opened.
 */
package com.velmetor.fastcharger.features.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.SwitchPreference;
import android.text.TextUtils;
import android.widget.Toast;

import com.base.subs.SubscribeV3Activity;
import com.base.subs.SubscriptionState;
import com.velmetor.fastcharger.battery.UsageAccessHelper;
import com.velmetor.fastcharger.analytics.Analytics;
import com.velmetor.fastcharger.preference.Preferences;
import com.velmetor.fastcharger.ui.views.rating.RatingDialog;
import com.pelvivel.fastcharger.pro.R;

import app.device.core.AppContext;
import app.device.util.ActivityLauncher;
import app.device.util.AppLauncher;

public class SettingsActivity extends PreferenceActivity {

    public static final int EMPTY_SUMMARY = 0;

    public static final int VALUE_ONE = 1;

    /**
     * Every preference wired in onCreate and setupClickPreferences shares this listener. Because
     * it is static it holds no activity reference and reaches app state through
     * AppContext.getContext(). Every branch returns true, so the framework accepts the new value
     * and the widget shows it, even where this handler opened another screen instead of saving;
     * onResume later unchecks the gated switches when their condition is not met.
     */
    private static Preference.OnPreferenceChangeListener preferenceChangeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {
            // A null new value is accepted without changing any summary or stored flag.
            if (value == null) return true;

            String stringValue = value.toString();
            if (preference instanceof ListPreference) {
                ListPreference listPreference = (ListPreference) preference;
                // findIndexOfValue returns -1 when the value is not among the entry values, which
                // clears the summary; a value found at index 1 shows the label of the second
                // entry.
                int index = listPreference.findIndexOfValue(stringValue);
                preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);
            } else if (preference instanceof SwitchPreference) {
                SwitchPreference switchPreference = ((SwitchPreference) preference);
                // Switch values arrive as Boolean, so this unboxing cast holds for every
                // SwitchPreference; the key then picks which ChargePrefs setter receives the
                // value.
                boolean isSelected = ((boolean) value);

                switch (switchPreference.getKey()) {
                    case "enable_screen_saver":
                        Preferences.AppPrefs.ChargePrefs.setScreenSaverEnabled(isSelected);
                        break;
                    case "screen_saver_style_light_background":
                        Preferences.AppPrefs.ChargePrefs.setScreenSaverStyleLightBackground(isSelected);
                        break;
                    case "auto_boost_charging":
                        // Before Android 5.0 the flag is saved with no permission check.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            Preferences.AppPrefs.ChargePrefs.setAutoBoostCharging(isSelected);
                        } else {
                            // 如果当前没有usage权限，首先检查权限
                            if (UsageAccessHelper.isUsageAccessGranted()) {
                                Preferences.AppPrefs.ChargePrefs.setAutoBoostCharging(isSelected);
                            } else {
                                // 没有权限的状态下
                                // 用户尝试打开boosting
                                if (isSelected) {
                                    // The toast explains the permission before the system settings
                                    // screen opens; the flag is stored by onResume once access is
                                    // granted.
                                    Toast.makeText(AppContext.getContext(), AppContext.getContext().getString(R.string.main_guide_enable_usage_state_tips, AppContext.getContext().getString(R.string.app_name)), Toast.LENGTH_LONG).show();
                                    // 申请权限
                                    UsageAccessHelper.openUsageAccessSettings(AppContext.getContext());
                                } else {
                                    // 用户尝试关闭boosting，直接置为false
                                    Preferences.AppPrefs.ChargePrefs.setAutoBoostCharging(false);
                                }
                            }
                        }
                        break;
                    case "auto_adjust_screenlight":
                        Preferences.AppPrefs.ChargePrefs.setAutoAdjustScreenlight(isSelected);
                        break;
                    case "ai_charge_type":
                        Preferences.AppPrefs.ChargePrefs.setAiChargeType(isSelected);
                        break;
                    case "auto_charge_alarm":
                        // Only subscribers have the alarm flag saved. Everyone else is sent to the
                        // subscription screen, and the stored flag is not touched.
                        if (SubscriptionState.isSubscribed()) {
                            // already subscribed, save this perfs.
                            Preferences.AppPrefs.ChargePrefs.setAutoChargeAlarm(isSelected);
                        } else {
                            // not subscribed
                            Intent intent = new Intent(AppContext.getContext(), SubscribeV3Activity.class);
                            ActivityLauncher.start(AppContext.getContext(), intent);
                        }
                        break;
                    // Switch keys not listed above change no ChargePrefs value.
                    default:
                        break;
                }
            } else {
                // Other preference types show the raw string value as their summary.
                preference.setSummary(stringValue);
            }
            return true;
        }
    };

    // true when the "from" extra is 0 or missing; otherwise back returns to MainActivity
    private boolean launchedStandalone;
    /**
     * Kept so the click listener can start the privacy-policy view with the activity, rather than
     * the application context, as its context.
     */
    private Context activityContext;

    /**
     * When the screen was opened from elsewhere (from != 0), MainActivity is started with from=1
     * before this screen finishes, so back lands on the main screen.
     */
    @Override
    public void onBackPressed() {
        if (launchedStandalone) {
            super.onBackPressed();
        } else {
            // start again
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("from", 1);
            startActivity(intent);
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preference XML must be loaded before any findPreference call. Every lookup below
        // depends on its keys, and a missing key would hand null to setChangeListener.
        addPreferencesFromResource(R.xml.setting_pref_xml);

        // Without an intent the field keeps its default false, which takes the
        // return-to-MainActivity path on back.
        if (getIntent() != null) {
            launchedStandalone = (getIntent().getIntExtra("from", 0) == 0);
        }

        activityContext = this;

        Preference preference;
        preference = findPreference("enable_screen_saver");
        setChangeListener(preference);

        preference = findPreference("screen_saver_style_light_background");
        setChangeListener(preference);

        preference = findPreference("auto_boost_charging");
        setChangeListener(preference);

        preference = findPreference("auto_adjust_screenlight");
        setChangeListener(preference);

        preference = findPreference("ai_charge_type");
        setChangeListener(preference);

        preference = findPreference("auto_charge_alarm");
        setChangeListener(preference);

        setupClickPreferences();

        // Runs after the listeners are attached. Calling setChecked from code does not invoke the
        // change listener, so no ChargePrefs setter runs here.
        syncAlarmState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return, including from the usage-access settings screen; the switch is
        // only ever unchecked here, never checked. With access, the switch's state is stored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // android 5.0 上，我们的开关状态需要与usage权限同步
            SwitchPreference switchPreference = (SwitchPreference) findPreference("auto_boost_charging");
            if (!UsageAccessHelper.isUsageAccessGranted()) {
                switchPreference.setChecked(false);
            } else {
                Preferences.AppPrefs.ChargePrefs.setAutoBoostCharging(switchPreference.isChecked());
            }
        }
        // always need sync alarm state
        if (!SubscriptionState.isSubscribed()) {
            // 界面上关闭该开关
            SwitchPreference switchPreference = (SwitchPreference) findPreference("auto_charge_alarm");
            // Only the widget is unchecked here; no ChargePrefs setter is called.
            switchPreference.setChecked(false);
        }
    }

    /**
     * Each of the three rows gets the shared click listener, which dispatches on the key. The keys
     * used here must match the branches in preferenceClickListener.
     */
    private void setupClickPreferences() {
        Preference rateUsPreference = findPreference("rate_us");
        setChangeListener(rateUsPreference);
        setClickListener(rateUsPreference);

        Preference privacyPolicyPreference = findPreference("privacy_policy");
        setChangeListener(privacyPolicyPreference);
        setClickListener(privacyPolicyPreference);

        Preference recommendPreference = findPreference("recommend");
        setChangeListener(recommendPreference);
        setClickListener(recommendPreference);
    }

    private void setChangeListener(Preference preference) {
        preference.setOnPreferenceChangeListener(preferenceChangeListener);
    }

    private void syncAlarmState() {
        // The switch is checked only when the user is subscribed and the saved flag is on; a saved
        // true while unsubscribed shows the switch off.
        boolean set = SubscriptionState.isSubscribed() && Preferences.AppPrefs.ChargePrefs.isAutoChargeAlarm();
        SwitchPreference preference = (SwitchPreference) findPreference("auto_charge_alarm");
        preference.setChecked(set);
    }

    /**
     * Every branch returns false, even after launching a screen, so the click is not reported as
     * consumed and the preference's default click handling still runs.
     */
    private Preference.OnPreferenceClickListener preferenceClickListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            String key = preference.getKey();
            // Rows without a key are ignored.
            if (TextUtils.isEmpty(key)) return false;
            if (key.equals("rate_us")) {
                showRatingDialog();
            } else if (key.equals("privacy_policy")) {
                Uri uri = Uri.parse("https://company.example/about/privacy-policy/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                ActivityLauncher.start(activityContext, intent);
            } else if (key.equals("recommend")) {
                // Opens another app by package name and passes "setting" as the source tag.
                AppLauncher.openApp(AppContext.getContext(), "com.velmetor.safes", "setting");
            }
            return false;
        }
    };

    private void setClickListener(Preference preference) {
        preference.setOnPreferenceClickListener(preferenceClickListener);
    }

    /**
     * Builds a rating dialog with a 4-star threshold and style 1. The store callback opens the
     * rate page and the feedback callback opens FeedbackActivity, each dismissing the dialog after
     * starting its screen. The submit callback logs the score and marks the app as rated.
     * RatingDialog decides which callback runs for a given score.
     */
    private void showRatingDialog() {
        new RatingDialog.RatingDialogBuilder(this)
                .setThreshold(4f)
                .setStyle(1)
                .setOnInputListener(new RatingDialog.RatingDialogBuilder.InputListener() {
                    @Override
                    public void onInput(String content) {

                    }


                })
                .setOnStoreListener(new RatingDialog.RatingDialogBuilder.StoreListener() {
                    @Override
                    public void onStore(RatingDialog dialog, float score, boolean isApp) {
                        AppLauncher.openRatePage(AppContext.getContext());
                        dialog.dismiss();
                    }
                })
                .setOnFeedbackListener(new RatingDialog.RatingDialogBuilder.FeedbackListener() {
                    @Override
                    public void onFeedback(RatingDialog dialog, float rate, boolean closed) {
                        Intent intent = new Intent(SettingsActivity.this, FeedbackActivity.class);
                        intent.putExtra(FeedbackActivity.EXTRA_SOURCE, "setting");
                        // The rating is passed on together with the source "setting", so
                        // FeedbackActivity receives both.
                        intent.putExtra(FeedbackActivity.EXTRA_RATE, rate);
                        ActivityLauncher.start(SettingsActivity.this, intent);
                        dialog.dismiss();
                    }

                })
                .setOnSubmitListener(new RatingDialog.RatingDialogBuilder.SubmitListener() {
                    @Override
                    public void onSubmit(float rate, boolean closed) {
                        // rate 事件的上报
                        Bundle param = new Bundle();
                        // Every submit is logged as feature_rate with the score and type "main",
                        // whatever the score.
                        param.putFloat("rate", rate);
                        param.putString("type", "main");
                        Analytics.getInstance().logEventWithParams("feature_rate", param);
                        // Uses the same 4-star cut-off as setThreshold above; a 4.0 rating
                        // counts as already rated.
                        if (rate >= 4f) {
                            Preferences.AppPrefs.RatePrefs.setRatedUsAlready();
                        }
                    }

                })
                .build()
                .show();
    }
}
