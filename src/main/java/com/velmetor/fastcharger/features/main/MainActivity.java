/*
 * Runs the home screen. onCreate calls abc.ck before super.onCreate, attaches the application,
 * sets the layout and calls startupTasks. startupTasks posts one background job. On first use it
 * may add a home-screen shortcut and clears the first-use flag. On later launches it either runs
 * an update check, at most once per five minutes and only when Google Play is available, or asks
 * the UI thread to show the rating dialog. The job ends by logging page-view events. startupTasks
 * also attaches and starts an UpdateScheduler, which onDestroy releases. Update results reach
 * UpdateInfoListener, which posts an update dialog when a newer version code is offered.
 */
package com.velmetor.fastcharger.features.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.quaroza.baselib.component.AppVersionUtils;
import com.quaroza.baselib.component.WorkThread;
import com.velmetor.fastcharger.analytics.Analytics;
import com.velmetor.fastcharger.commons.BaseActivity;
import com.velmetor.fastcharger.preference.Preferences;
import com.velmetor.fastcharger.shortcut.ShortcutHelper;
import com.velmetor.fastcharger.ui.views.rating.RatingDialog;
import com.pelvivel.fastcharger.pro.R;

import app.device.core.AppContext;
import app.device.util.ActivityLauncher;
import app.device.util.AppLauncher;
import app.device.util.DebugLog;
import app.device.util.DialogUtil;
import app.device.util.PackageUtils;

import app.update.UpdateScheduler;
import app.update.check.UpdateChecker;
import app.update.check.UpdateInfo;

import java.lang.ref.WeakReference;

import uec.l.abc;

public class MainActivity extends BaseActivity {

    public static final int STATE_0 = 0;
    public static final int STATE_1 = STATE_0 + 1;
    public static final int STATE_2 = STATE_1 + 1;
    public static final int STATE_3 = STATE_2 + 1;
    public static final int STATE_4 = STATE_3 + 1;

    private UpdateScheduler updateScheduler;
    // The update checker holds its listener only weakly, so the screen keeps it.
    private final UpdateInfoListener updateInfoListener = new UpdateInfoListener();

    private void startupTasks() {
        // WorkThread.post runs this job off the UI thread, and the rating dialog is posted back
        // with runOnUiThread.
        WorkThread.post(new Runnable() {
            @Override
            public void run() {

                if (Preferences.AppPrefs.ChargePrefs.isFirstUse()){
                    // The shortcut is skipped on API 24 and 25 (N and N_MR1). The first-use flag
                    // is cleared either way, so no later launch installs it.
                    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1 &&
                            Build.VERSION.SDK_INT != Build.VERSION_CODES.N ){
                        ShortcutHelper.installShortcut(MainActivity.this,
                                getString(R.string.feature_shortcut_title),
                                R.drawable.start_charging,
                                0);
                    }
                    Preferences.AppPrefs.ChargePrefs.clearFirstUse();
                }else{
                    long lastCheckTime = Preferences.AppPrefs.ShortcutUpdatePrefs.getLastCheckUpdateTime();
                    // The throttle is 5*60*1000 = 300000 ms. For example, a launch two minutes
                    // after the last recorded check skips the check and goes to the rating dialog
                    // instead.
                    if (System.currentTimeMillis() - lastCheckTime > 5 * 60 * 1000) {
                        DebugLog.log("UpdateCheck", "Check GP valid");
                        // When Google Play is unavailable, nothing is checked and the last-check
                        // time is left unchanged.
                        if (PackageUtils.isGooglePlayAvailable(AppContext.get())){
                            try {
                                Analytics.getInstance().logEvent("check_update");
                                DebugLog.log("UpdateCheck", "Start Check Thread");
                                new UpdateChecker().checkForUpdate(new WeakReference<UpdateChecker.UpdateCallback>(
                                        updateInfoListener
                                ));
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // This runs in finally, so the time is recorded even when the
                                // check throws, and a failing check waits five minutes like a
                                // successful one.
                                DebugLog.log("UpdateCheck", "Set last check time");
                                Preferences.AppPrefs.ShortcutUpdatePrefs.recordCheckUpdateTime();
                            }
                        }
                    } else {
                        // The dialog belongs to the screen, so it is built and shown on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showRateDialogIfNeeded();
                            }
                        });
                    }
                }

                // Both analytics events are logged on every run of the job, whichever branch ran
                // above.
                Bundle params = new Bundle();
                params.putString("page", MainActivity.this.getClass().getSimpleName());
                Analytics.getInstance().logEventWithParams("feature_pv", params);

                params = new Bundle();
                // The "from" extra defaults to 0, so a launch without it logs source "0".
                params.putString("source", String.valueOf(MainActivity.this.getIntent().getIntExtra("from", 0)));
                Analytics.getInstance().logEventWithParams("main_pv", params);
            }
        });

        // The scheduler is set up on the calling thread right after the job is posted, without
        // waiting for the job.
        updateScheduler = new UpdateScheduler();
        updateScheduler.attach(this);
        updateScheduler.start();
    }

    /**
     * Returns true only when the dialog was actually shown. Every false path leaves the stored
     * preferences untouched.
     */
    private boolean showRateDialogIfNeeded() {
        // Once a user is marked as having rated the app, the prompt never appears again.
        if (Preferences.AppPrefs.RatePrefs.isRatedUsAlready()) return false;

        long sinceLastGuide = System.currentTimeMillis() - Preferences.AppPrefs.RatePrefs.getRateLastGuideTime();
        // Six hours is 21,600,000 ms between prompts, measured from the last time the dialog was
        // shown.
        if (sinceLastGuide < 6 * 60 * 60 * 1000){//6 hour
            return false;
        }

        int totalCnt = Preferences.AppPrefs.ChargingCountPrefs.getChargingCount();
        // The prompt appears only on an even charging count: for example, 4 passes and 5 does not.
        if (totalCnt % 2 == 0) {
            RatingDialog dialog = new RatingDialog.RatingDialogBuilder(this)
                    .setThreshold(4.0F)
                    .setStyle(1)
                    .setTipText(getString(R.string.feature_main_guide_rate_dialog_tip, totalCnt))
                    .setOnInputListener(new RatingDialog.RatingDialogBuilder.InputListener() {
                        @Override
                        public void onInput(String label) {
                        }
                    })
                    .setOnStoreListener(new RatingDialog.RatingDialogBuilder.StoreListener() {
                        @Override
                        public void onStore(RatingDialog dialog, float rate, boolean showAd) {
                            AppLauncher.openMarket(AppContext.get());
                            dialog.dismiss();
                        }
                    })
                    .setOnFeedbackListener(new RatingDialog.RatingDialogBuilder.FeedbackListener() {
                        @Override
                        public void onFeedback(RatingDialog dialog, float rate, boolean showAd) {
                            // The feedback screen receives source "main" and the chosen rate, and
                            // both appear in its email footer.
                            Intent intent = new Intent(MainActivity.this, FeedbackActivity.class);
                            intent.putExtra(FeedbackActivity.EXTRA_SOURCE, "main");
                            intent.putExtra(FeedbackActivity.EXTRA_RATE, rate);
                            ActivityLauncher.startActivity(MainActivity.this, intent);
                            dialog.dismiss();
                        }
                    })
                    .setOnSubmitListener(new RatingDialog.RatingDialogBuilder.SubmitListener() {
                        @Override
                        public void onSubmit(float rate, boolean showAd) {
                            Bundle params = new Bundle();
                            params.putFloat("rate", rate);
                            params.putString("type", "main");
                            Analytics.getInstance().logEventWithParams("feature_rate", params);
                            // Only a rating of 4 or more marks the app as rated. Lower ratings
                            // leave the prompt eligible again after six hours.
                            if(rate >= 4){
                                Preferences.AppPrefs.RatePrefs.setRatedUsAlready();
                            }
                        }
                    }).build();

            // The guide time is recorded only when the dialog is shown, so a finishing screen
            // leaves the six-hour timer unchanged.
            if (!isFinishing()) {
                dialog.show();
                Preferences.AppPrefs.RatePrefs.recordRateGuideTime();
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        abc.ck(this);
        super.onCreate(savedInstanceState);
        BaseActivity.onApplicationAttached(getApplication(), this);
        setContentView(R.layout.activity_home);
        startupTasks();
    }

    /**
     * Works like the update listener in AboutActivity, but shows no toast when already up to date
     * and logs an analytics event before showing the dialog.
     */
    public class UpdateInfoListener implements UpdateChecker.UpdateCallback {
        @Override
        public void onGetUpdateInfo(final UpdateInfo info) {
            Log.d("UpdateCheck", "onGetUpdateInfo");
            if (info == null) {
                return;
            }
            if (AppVersionUtils.getVersionCode(AppContext.get()) >= info.getVersionCode()) {
                DebugLog.info("UpdateCheck", "No need update");
                return;
            }
            Log.d("UpdateCheck", "Found new version : " + info.getVersionCode());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The screen may have closed while the check ran, so the dialog is skipped if
                    // it is finishing.
                    if (isFinishing()) return;
                    Analytics.getInstance().logEvent("check_update_dialog");
                    DialogUtil.createDialog(new DialogUtil.DialogInfo() {
                        @Override
                        public String getPositiveText() {
                            return getString(R.string.common_update);
                        }

                        @Override
                        public String getNegativeText() {
                            return getString(R.string.common_cancel);
                        }

                        @Override
                        public void onNegativeClick() {
                        }

                        @Override
                        public boolean isCancelable() {
                            return false;
                        }

                        @Override
                        public void onPositiveClick() {
                            AppLauncher.openUrl(MainActivity.this, info.getUrl(), "check_update");
                        }

                        @Override
                        public Context getContext() {
                            return MainActivity.this;
                        }

                        @Override
                        public Drawable getIcon() {
                            return getResources().getDrawable(R.drawable.app_icon);
                        }

                        @Override
                        public String getMessage() {
                            return info.getMessage();
                        }

                        @Override
                        public String getTitle() {
                            return getString(R.string.update_tips_title) + "\n" + info.getVersionName();
                        }
                    });
                }
            });

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // updateScheduler is null if onCreate never reached startupTasks.
        if (updateScheduler != null) {
            updateScheduler.release();
        }
        // A configuration change recreates the screen; only a real close ends the process.
        if (!isChangingConfigurations()) {
            System.exit(0);
        }
    }
}
