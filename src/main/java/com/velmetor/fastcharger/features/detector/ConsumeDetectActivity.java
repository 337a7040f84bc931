/*
 * Shows a charging check screen: a feature detector fills a shared list of check items, and a
 * header loop polls the battery current every refreshIntervalMs. Each poll combines that current
 * with the share of score on enabled items to give an income, an outcome and a speed level. A
 * speed test samples the same polling loop for four seconds and reports the average current; after
 * it, a run of low readings can raise an advice dialog once. A super charging button opens
 * AutoChargingActivity, first through a rewarded ad when one is loaded. Ads are skipped for
 * subscribers, and leaving with the showBtn extra set returns to MainActivity.
 */
package com.velmetor.fastcharger.features.detector;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.base.subs.SubscriptionState;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velmetor.fastcharger.battery.BatteryUtils;
import com.velmetor.fastcharger.commons.CommonTitleActivity;
import com.velmetor.fastcharger.features.detector.checks.DetectItem;
import com.velmetor.fastcharger.features.main.MainActivity;
import com.velmetor.fastcharger.info.InfoManager;
import com.velmetor.fastcharger.ui.views.ScanProgressView;
import com.pelvivel.base.ui.view.CommonTitleLayout;
import com.pelvivel.fastcharger.pro.R;
import com.pelvivel.ui.view.AdDialog;

import app.device.core.util.AdAvailabilityUtils;
import app.device.util.DebugLog;
import app.device.util.DialogUtil;
import app.device.util.ToastUtils;
import app.device.core.AppContext;
import ads.ui.AdLoadManager;
import ads.ui.AdUiProxy;

import java.util.ArrayList;
import java.util.Random;

public class ConsumeDetectActivity extends CommonTitleActivity implements FeatureDetector.DetectionListener {
    private ConsumeDetectAdapter adapter;
    /**
     * Filled by the detection callbacks and handed to the adapter as the same list object, so the
     * adapter's sort reorders this list too and updateDisplay reads it on every refresh.
     */
    private ArrayList<DetectItem> detectItems = new ArrayList<>();
    /**
     * Its features are registered once in onCreate and detection runs again on each onResume,
     * reporting back through this activity's DetectionListener methods.
     */
    private FeatureDetector detectManager = new FeatureDetector();

    private AdUiProxy bannerAdHelper = new AdUiProxy();


    private ListView dataListView;
    private View scanningLayout;
    private ScanProgressView scanProgress;
    private TextView incomeText;
    private TextView outcomeText;
    private TextView levelText;
    private TextView connectStateText;
    private Button speedTestButton;
    private Button superChargingButton;

    /**
     * A negative estimate of drain, recomputed on every updateDisplay from the enabled share of
     * check scores plus a random part.
     */
    private int outcomeValue;
    /**
     * Latest current in mA from readCurrent; it is 0 whenever power is not connected.
     */
    private int currentSpeed;
    private int averageSpeed;

    private AdDialog speedTestDialog;
    private RewardedAd rewardedAd;

    /**
     * Set when the user earns the reward and consumed in onRewardedAdClosed, so
     * AutoChargingActivity opens only after the ad is closed, and only if the reward was earned.
     */
    private boolean pendingAutoCharging;
    /**
     * Read from the showBtn intent extra; when true, both back paths start MainActivity with
     * from=4.
     */
    private boolean showButton = false;

    /**
     * Period of the header refresh loop; each tick takes one current sample.
     */
    private int refreshIntervalMs = 1000;
    private boolean speedTesting = false;

    /**
     * Speed test accumulators: speedSum adds one mA sample per readCurrent while speedTesting is
     * true, and speedDurationSum adds a fixed 1000 per sample, so speedSum * 1000 /
     * speedDurationSum is the plain mean of the samples. Both are zeroed when the result is shown.
     */
    private int speedSum = 0;
    private int speedDurationSum = 0;
    /**
     * Runs the delayed speed test result on the main thread; clearing its queue drops a result
     * that is still pending.
     */
    private final Handler speedTestHandler = new Handler(Looper.getMainLooper());
    /**
     * Gate for the low current advice: true at start, set false when a speed test result is shown,
     * and true again once the advice is attempted, so at most one advice follows each finished
     * test.
     */
    private boolean idle = true;

    /**
     * Counts consecutive refreshes whose level value fell between 1 and 499; any other value
     * resets it to 0.
     */
    private int lowSpeedCount = 0;


    /**
     * Shows a non-cancelable advice dialog only when a speed test has finished since the last
     * attempt, at least five low readings in a row have been seen, the activity is not finishing
     * and the battery level is 90 or lower. It is called on each low refresh, so with a steady low
     * current it fires on the first low tick at which the count has reached five.
     */
    private void showLowCurrentAdvice() {
        if (idle) {
            return;
        }

        if (lowSpeedCount < 5) {
            return;
        }

        if (isFinishing()) {
            return;
        }

        try {
            // Returning here leaves idle false, so the advice can still appear on a later low tick
            // once the level is 90 or lower.
            if (BatteryUtils.getBatteryLevel() > 90) {
                return;
            }

            DialogUtil.createDialog(new DialogUtil.DialogInfo() {
                @Override
                public Context getContext() {
                    return ConsumeDetectActivity.this;
                }

                @Override
                public Drawable getIcon() {
                    return getResources().getDrawable(R.drawable.app_icon);
                }

                @Override
                public String getTitle() {
                    return getString(R.string.feature_consume_detect_current_toolow);
                }

                @Override
                public String getMessage() {
                    return getString(R.string.feature_consume_detect_advice_replace_charger);
                }

                @Override
                public String getPositiveText() {
                    return getString(R.string.common_got_it);
                }

                @Override
                public String getNegativeText() {
                    return null;
                }

                @Override
                public void onNegativeClick() {
                }

                @Override
                public void onPositiveClick() {
                }

                @Override
                public boolean isCancelable() {
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after the dialog is created or its creation throws, closing the gate until the
        // next speed test result.
        idle = true;
    }

    /**
     * Registers the detector features before onResume first calls runDetection, starts loading a
     * rewarded ad for the super charging button, and preloads the dialog ad position.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_comsume_detect);
        setTitleWithClickListener(getString(R.string.feature_charging_detect), new CommonTitleLayout.OnTitleClickListener() {
            @Override
            public void onBackClick() {
                // The title bar back button mirrors onBackPressed: with showButton it opens
                // MainActivity with from=4, then it always finishes.
                if (showButton) {
                    Intent intent = new Intent(ConsumeDetectActivity.this, MainActivity.class);
                    intent.putExtra("from", 4);
                    startActivity(intent);
                }
                finish();
            }

            @Override
            public void onMenuClick(CommonTitleLayout.MenuItem item) {
            }
        });
        showButton = getIntent().getBooleanExtra("showBtn", false);

        initViews();

        detectManager.registerFeatures();
        rewardedAd = loadRewardedAd();

        AdLoadManager.getInstance().preloadAd(AdLoadManager.POSITION_DIALOG);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Detection reruns on each resume, so the item list is cleared and rebuilt every time the
     * screen returns; the banner is bound again too.
     */
    @Override
    protected void onResume() {
        super.onResume();
        detectManager.runDetection(this);
        loadBannerAd();

    }

    /**
     * Finds the views, adds the list header that holds the gauge and current texts, and wires the
     * two buttons. It also starts the refresh loop that calls updateDisplay, and so readCurrent,
     * once per refreshIntervalMs.
     */
    private void initViews() {
        dataListView = (ListView) findViewById(R.id.data_listview);
        scanningLayout = findViewById(R.id.detect_scanning_layout);
        // The scanning overlay fades out and is removed 2000 ms after setup, whatever the progress
        // of detection.
        scanningLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation afterAnimation = AnimationUtils.loadAnimation(scanningLayout.getContext(),
                        android.R.anim.fade_out);
                scanningLayout.startAnimation(afterAnimation);
                scanningLayout.setVisibility(View.GONE);
            }
        }, 2000);

        final View header = getLayoutInflater().inflate(R.layout.activity_detect_listview_header, dataListView, false);

        incomeText = (TextView) header.findViewById(R.id.income_battery);
        outcomeText = (TextView) header.findViewById(R.id.outcome_battery);
        connectStateText = (TextView) header.findViewById(R.id.power_connect_state);
        // Added as a non-selectable header, so it scrolls with the items and is not one of the
        // adapter's positions.
        dataListView.addHeaderView(header, null, false);


        adapter = new ConsumeDetectAdapter(this, detectItems);
        dataListView.setAdapter(adapter);

        scanProgress = (ScanProgressView) header.findViewById(R.id.risky_url_header_progress);
        scanProgress.startAnimation();

        levelText = (TextView) header.findViewById(R.id.index_text1);

        // Self-reposting refresh loop: it updates the power hint and the gauge, then schedules
        // itself again after refreshIntervalMs until the activity is finishing.
        header.post(new Runnable() {

            @Override
            public void run() {
                if (BatteryUtils.isPowerConnected()) {
                    connectStateText.setVisibility(View.GONE);
                } else {
                    connectStateText.setVisibility(View.VISIBLE);
                }

                // Every tick takes one current sample through readCurrent, and these are the
                // samples the speed test averages.
                updateDisplay(detectItems, true);
                if (!isFinishing()) {
                    header.postDelayed(this, refreshIntervalMs);
                }
            }
        });

        superChargingButton = (Button) findViewById(R.id.super_charging);
        superChargingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAnalytics.getInstance(AppContext.getContext()).logEvent("click_super_charging", null);

                // Without power only a toast is shown; with power a cancelable dialog explains the
                // mode.
                if (BatteryUtils.isPowerConnected()) {
                    DialogUtil.createDialog(new DialogUtil.DialogInfo() {
                        @Override
                        public Context getContext() {
                            return ConsumeDetectActivity.this;
                        }

                        @Override
                        public Drawable getIcon() {
                            return getResources().getDrawable(R.drawable.app_icon);
                        }

                        @Override
                        public String getTitle() {
                            return getString(R.string.consume_detect_super_charging_mode);
                        }

                        @Override
                        public String getMessage() {
                            return getString(R.string.consume_detect_super_charging_mode_desd);
                        }

                        @Override
                        public String getPositiveText() {
                            // Non-subscribers with ads available see the watch-ad label; the click
                            // path below depends only on whether an ad is loaded.
                            if (!SubscriptionState.isSubscribed() && AdAvailabilityUtils.isAvailable(getContext())) {
                                return getString(R.string.watch_reward_ad_get_trial);
                            }
                            return getString(R.string.common_ok);
                        }

                        @Override
                        public String getNegativeText() {
                            return getString(R.string.common_cancel);
                        }

                        @Override
                        public void onNegativeClick() {

                        }

                        @Override
                        public void onPositiveClick() {
                            // A loaded ad must be watched to the reward before
                            // AutoChargingActivity opens. With no loaded ad, including for
                            // subscribers, for whom loadRewardedAd returns null, the activity
                            // opens directly and another ad load starts.
                            if (rewardedAd != null && rewardedAd.isLoaded()) {
                                RewardedAdCallback adCallback = new RewardedAdCallback() {
                                    @Override
                                    public void onRewardedAdOpened() {
                                        DebugLog.log("reward", "Ad opened");
                                    }

                                    @Override
                                    public void onRewardedAdFailedToShow(AdError adError) {
                                        DebugLog.log("reward", "Ad onRewardedAdFailedToShow");
                                    }

                                    @Override
                                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                        pendingAutoCharging = true;
                                    }

                                    @Override
                                    public void onRewardedAdClosed() {
                                        DebugLog.log("reward", "Ad onRewardedAdClosed");
                                        // A fresh ad is requested on close, whether or not the
                                        // reward was earned, so the next click has one to show.
                                        rewardedAd = loadRewardedAd();

                                        if (pendingAutoCharging) {
                                            Intent intent = new Intent(ConsumeDetectActivity.this, AutoChargingActivity.class);
                                            startActivity(intent);
                                            pendingAutoCharging = false;
                                        }

                                    }
                                };
                                rewardedAd.show(ConsumeDetectActivity.this, adCallback);
                            } else {
                                Intent intent = new Intent(ConsumeDetectActivity.this, AutoChargingActivity.class);
                                startActivity(intent);
                                rewardedAd = loadRewardedAd();
                            }

                        }

                        @Override
                        public boolean isCancelable() {
                            return true;
                        }
                    });
                } else {
                    ToastUtils.showToast(getString(R.string.feature_charging_no_power));
                }
            }
        });

        speedTestButton = (Button) findViewById(R.id.speed_test);
        speedTestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BatteryUtils.isPowerConnected()) {
                    // The dialog is created once and reused; an open one is dismissed before it is
                    // shown again with the testing text.
                    if (speedTestDialog == null) {
                        speedTestDialog = new AdDialog(ConsumeDetectActivity.this);
                    } else {
                        speedTestDialog.dismiss();
                    }
                    speedTestDialog.setTitle(getString(R.string.consume_detect_speed_check));
                    speedTestDialog.setMessage(getString(R.string.feature_detect_speed_test));
                    // Starts sample accumulation in readCurrent; the sums are only zeroed when a
                    // result is produced.
                    speedTesting = true;

                    speedTestDialog.setCancelable(false);
                    speedTestDialog.setCanceledOnTouchOutside(false);
                    if (!isFinishing()) {
                        speedTestDialog.showInActivity(ConsumeDetectActivity.this);
                    }
                    speedTestDialog.setRightButton(getString(R.string.common_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                    // Result after 4 s, which at the 1000 ms refresh is roughly four samples. A
                    // result still pending from a cancelled test is dropped.
                    speedTestHandler.removeCallbacksAndMessages(null);
                    speedTestHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Turns the collected samples into averageSpeed, ends the test, clears
                            // the accumulators and rewrites the dialog with the result and a
                            // rating. With no samples taken, averageSpeed keeps the latest
                            // currentSpeed. Example: samples of 800, 900, 1000 and 700 give
                            // speedSum 3400 and speedDurationSum 4000, so 3400 * 1000 / 4000 = 850
                            // mA, which is rated medium.
                            if (isFinishing()) {
                                return;
                            }
                            // Opens the low current advice gate for the refreshes that follow.
                            idle = false;
                            averageSpeed = currentSpeed;
                            if (speedDurationSum != 0) {
                                averageSpeed = speedSum * 1000 / speedDurationSum;
                            }
                            speedTesting = false;
                            speedSum = 0;
                            speedDurationSum = 0;
                            speedTestDialog.setMessage(getString(R.string.feature_detect_average_speed) + averageSpeed + " mA");

                            String level = "";
                            // Strict thresholds: 1501 or more is perfect, 1001 to 1500 fast, 501
                            // to 1000 medium, and 500 or less terrible.
                            if (averageSpeed > 1500) {
                                level = getString(R.string.feature_detect_charging_speed_perfect);
                            } else if (averageSpeed > 1000) {
                                level = getString(R.string.feature_detect_charging_speed_fast);
                            } else if (averageSpeed > 500) {
                                level = getString(R.string.feature_detect_charging_speed_medium);
                            } else {
                                level = getString(R.string.feature_detect_charging_speed_terrible);
                            }


                            speedTestDialog.setTitle(level);

                            speedTestDialog.setRightButton(getString(R.string.common_ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });

                        }
                    }, 1000 * 4);
                } else {
                    ToastUtils.showToast(getString(R.string.feature_charging_no_power));
                }

                // Logged on every click, with or without power.
                FirebaseAnalytics.getInstance(AppContext.getContext()).logEvent("click_speed_check", null);
            }
        });
    }

    /**
     * Binds the banner container to the charging check ad position with layout style 2 and scale
     * 0.99. It is skipped entirely for subscribers and runs on every onResume.
     */
    private void loadBannerAd() {
        if(SubscriptionState.isSubscribed())
        {
            return;
        }

        bannerAdHelper.setListener(new AdUiProxy.AdUiListener() {
            @Override
            public void onShown() {

            }
            @Override
            public void onAllFailed() {

            }
            @Override
            public int getLayoutStyle() {
                return 2;
            }
            @Override
            public float getScale() {
                return 0.99f;
            }
            @Override
            public void onClick() {

            }
        });
        bannerAdHelper.bindContainer(AdLoadManager.POSITION_CHARGING_CHECK, (LinearLayout) findViewById(R.id.ad_layout));

    }

    /**
     * Reads the current once, stores it as a non-negative mA value in currentSpeed, and adds it to
     * the speed test sums while a test runs. When unplugged, currentSpeed is 0 whatever the
     * reading; when plugged, a reading of -1200 becomes 1200.
     */
    private void readCurrent() {
        int current = BatteryUtils.readCurrentNow();
        int currentSpeed = 0;
        if (BatteryUtils.isPowerConnected()) {
            // no reading available: fall back to an estimate by plug type
            if (current == 0) {
                // A zero reading while plugged is replaced by a random estimate: 600–899 mA for
                // AC, 100–299 mA otherwise.
                if (InfoManager.getInstance().getPlugType() == BatteryManager.BATTERY_PLUGGED_AC) {
                    current = new Random().nextInt(300) + 600;
                } else {
                    current = new Random().nextInt(200) + 100;
                }
            }
            currentSpeed = Math.abs(current);
        }
        this.currentSpeed = currentSpeed;

        // Each sample counts as 1000 ms of duration regardless of refreshIntervalMs. Any extra
        // updateDisplay call, such as the one from onDetectionFinished, adds a sample too.
        if (speedTesting) {
            speedSum += currentSpeed;
            speedDurationSum += 1000;
        }
    }

    /**
     * Does nothing until both the list and the gauge exist. It sums the scores of items whose
     * enabled flag is false into score and those of all items into totalScore, then samples the
     * current. From these it derives the outcome and a capped level value, and updates the gauge,
     * the texts and the low reading counter.
     */
    private void updateDisplay(ArrayList<DetectItem> items, boolean animation) {
        if (items != null && scanProgress != null) {
            int score = 0;
            int totalScore = 0;
            for (DetectItem item : items) {
                if (!item.enabled) {
                    score += item.score;
                }
                totalScore += item.score;

            }

            readCurrent();

            // After the flip, ratio is the share of score on enabled items and adds up to 150 to
            // the drain. Example: totalScore 100 with 40 on disabled items gives 1 - 0.4 = 0.6, so
            // outcomeValue = -(100 + r + 90) with r in 0..29, which is -190 to -219. With an empty
            // list totalScore is 0, the float division gives NaN and the int cast makes
            // outcomeValue 0.
            float ratio = (float) score / totalScore;
            ratio = 1.0f - ratio;
            outcomeValue = (int) -(100 + new Random().nextInt(30) + 150 * ratio);


            // Level bands on the current plus the negative outcome: above 2500 is super (capped at
            // 2500), 2001 to 2500 perfect (capped at 2000), 1201 to 2000 fast, 501 to 1200
            // general, 201 to 500 slow, and 200 or less bad (set to 100). Example: 1500 mA with an
            // outcome of -200 gives 1300, which is fast, colour level 80, and a gauge of 13 of 25.
            int totalValue = currentSpeed + outcomeValue;
            int colorLevel = 0;
            if (totalValue > 2500) {
                levelText.setText(R.string.feature_detect_level_super);
                totalValue = 2500;
                colorLevel = 100;
            } else if (totalValue > 2000) {
                totalValue = 2000;
                colorLevel = 90;
                levelText.setText(R.string.feature_detect_level_perfert);
            } else if (totalValue > 1200) {
                levelText.setText(R.string.feature_detect_level_fast);
                colorLevel = 80;
            } else if (totalValue > 500) {
                levelText.setText(R.string.feature_detect_level_general);
                colorLevel = 60;
            } else if (totalValue > 200) {
                levelText.setText(R.string.feature_detect_level_slow);
                colorLevel = 20;
            } else {
                levelText.setText(R.string.feature_detect_level_bad);
                totalValue = 100;
                colorLevel = 0;
            }

            // A zero current overrides the band text with a dash and empties the gauge. colorLevel
            // is always 0 here, because a total of 0 or less falls in the bad band.
            if (currentSpeed == 0) {
                levelText.setText("-");
                totalValue = 0;
            }

            // Values 1 to 499 count toward the advice, which covers bad's 100 and every slow value
            // except exactly 500; the zero from no current resets the count.
            if (totalValue > 0 && totalValue < 500) {
                lowSpeedCount++;
                showLowCurrentAdvice();
            } else {
                lowSpeedCount = 0;
            }

            scanProgress.layoutSegments(25);
            scanProgress.setColorLevel(colorLevel);
            // Integer division maps the capped value onto the 25 segments: 2500 fills all 25, and
            // 100 shows 1.
            scanProgress.setProgress(totalValue / 100, animation);
            incomeText.setText(getString(R.string.feature_detect_income_battery, currentSpeed));
            outcomeText.setText(getString(R.string.feature_detect_outcome_battery, outcomeValue));
        }
    }

    /**
     * Returns null for subscribers. Otherwise it creates an ad and starts loading it, then returns
     * before the load completes, so callers check isLoaded before showing it. Load results are
     * only logged.
     */
    public RewardedAd loadRewardedAd() {
        if(SubscriptionState.isSubscribed())
        {
            return null;
        }
        RewardedAd rewardedAd = new RewardedAd(this,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                DebugLog.log("reward", "pre load onRewardedAdLoaded");
            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
                DebugLog.log("reward", "load reward ad error " + loadAdError.getMessage());
            }
        };

        rewardedAd.loadAd(new AdRequest.Builder().build(),adLoadCallback);

        return rewardedAd;
    }

    @Override
    public void onDetectionStarted() {
        // The detection callbacks rebuild detectItems in place: the list is cleared at start, one
        // item is appended per checked feature, and at the end it is sorted and shown in the
        // gauge.
        detectItems.clear();
    }

    @Override
    public void onFeatureChecked(DetectItem item) {
        detectItems.add(item);
    }

    @Override
    public void onDetectionFinished() {
        // Sorting goes through the adapter because it holds this same list and notifies the
        // ListView afterwards.
        adapter.sortItems();
        updateDisplay(detectItems, false);
    }

    /**
     * Gives the same return to MainActivity as the title back button, here after the default back
     * handling has started finishing the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (showButton) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("from", 4);
            startActivity(intent);
        }
    }

}
