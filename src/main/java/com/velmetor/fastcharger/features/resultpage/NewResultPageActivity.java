/*
 * Shows the result screen after a cleaning feature finishes. onCreate builds the header text and a
 * bottom card from intent extras and starts interstitial and banner ad loads unless the user is
 * subscribed. It then plays a circle loading animation, and the content is revealed when the
 * animation ends. The interstitial is shown by whichever of two events comes last: onAdLoaded
 * checks that the loading view is already gone, and the animation-end callback checks that the ad
 * is already loaded.
 */
package com.velmetor.fastcharger.features.resultpage;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.base.subs.SubscriptionState;
import com.velmetor.fastcharger.analytics.Analytics;
import com.velmetor.fastcharger.base.ads.SponsorActivity;
import com.velmetor.fastcharger.commons.BaseActivity;
import com.velmetor.fastcharger.features.main.FeedbackActivity;
import com.velmetor.fastcharger.preference.Preferences;
import com.velmetor.fastcharger.ui.views.rating.RatingDialog;
import com.pelvivel.base.ui.view.CommonCardView;
import com.pelvivel.base.ui.view.CommonTitleLayout;
import com.pelvivel.fastcharger.pro.R;
import com.pelvivel.ui.animation.AnimatedCircleLoadingView;

import app.device.core.AppContext;
import app.device.util.ActivityLauncher;
import app.device.util.AppLauncher;
import app.device.util.DebugLog;
import app.device.util.FileSizeFormatter;
import app.device.util.PackageUtils;
import ads.ui.AdLoadManager;
import ads.ui.AdUiProxy;

public class NewResultPageActivity extends BaseActivity {

    /**
     * Callers pass one of the SOURCE_ constants under this key, and it selects the header text in
     * setupResultInfo.
     */
    public static final String EXTRA_COME_FROM = "come_from";
    public static final int SOURCE_DEFAULT = 0;
    public static final int SOURCE_CLEAN_SIZE = 1;
    public static final int SOURCE_CLEAN_ALL = 2;
    public static final int SOURCE_CLIPBOARD = 3;
    public static final int SOURCE_CLEANED_COUNT = 4;
    public static final int SOURCE_CPU_COOLER = 5;

    /**
     * Read with defaults of 1 for the count and 0 for the size; the size is passed to
     * FileSizeFormatter.formatSize.
     */
    public static final String EXTRA_NUM_CLEANED = "num_cleaned";
    public static final String EXTRA_SIZE_CLEANED = "size_cleaned";

    private AnimatedCircleLoadingView loadingView;
    /**
     * Always assigned in loadInterstitialAd, even for subscribers, so onAnimationEnd can call
     * isLoaded without a null check; for subscribers it is never loaded.
     */
    private InterstitialAd interstitialAd;

    private int comeFrom;
    private String resultText;
    private TextView resultTextView;
    private Context activityContext;

    private CommonTitleLayout titleLayout;
    /**
     * Drives the banner bound into ad_layout, the same container that receives the bottom card in
     * setupResultInfo.
     */
    private AdUiProxy adLoader = new AdUiProxy();

    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        // Subscribers return here with an ad object that has no unit id and is never loaded.
        if (SubscriptionState.isSubscribed()) return;
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                DebugLog.log("NewResultPageActivity", "onAdFailedToLoad inters_ads " + errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // 如果当前loading动画结束，立刻播放
                if (loadingView.getVisibility() == View.GONE && !isFinishing()) {
                    DebugLog.log("NewResultPageActivity", "result after animation show ad");
                    interstitialAd.show();
                }
            }
        });

        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Builds a CommonCardView from the given data; the integer type is passed through to
     * setCardData.
     */
    private CommonCardView createCard(int type, CharSequence title, CharSequence desc,
                                      Drawable drawable, CharSequence text,
                                      CommonCardView.OnCardClickListener listener) {
        CommonCardView card = new CommonCardView(activityContext);
        card.setCardData(type, title, desc, drawable, text);
        card.setOnCardOnClickListener(listener);
        return card;
    }

    private CommonCardView createRateCard() {
        // Tapping this card opens the rating dialog rather than the store directly.
        return createCard(
                10,
                getString(R.string.result_page_rate_card_title),
                getString(R.string.result_page_rate_card_desc),
                getResources().getDrawable(R.drawable.rating_star),
                getString(R.string.result_page_rate_card_button),
                new CommonCardView.OnCardClickListener() {
                    @Override
                    public void onCardClick(int type, View view) {
                        showRatingDialog();
                    }
                });
    }

    private CommonCardView createCleanerPromoCard() {
        // Offered only when the rate card is not; its button opens the market page for the
        // com.velmetor.cleaner package with the "fcp" argument.
        return createCard(
                13,
                getString(R.string.main_advance_boost),
                getString(R.string.feature_recommend_rc_tips),
                getResources().getDrawable(R.drawable.heart),
                getString(R.string.common_ok),
                new CommonCardView.OnCardClickListener() {
                    @Override
                    public void onCardClick(int type, View view) {
                        AppLauncher.openMarket(activityContext,
                                "com.velmetor.cleaner", "fcp");
                    }
                });
    }

    private CommonCardView createSponsorCard() {
        return createCard(
                9,
                getString(R.string.setting_ads_tips),
                getString(R.string.result_page_support_us_desc),
                getResources().getDrawable(R.drawable.heart),
                getString(R.string.common_ok),
                new CommonCardView.OnCardClickListener() {
                    @Override
                    public void onCardClick(int type, View view) {
                        Intent intent = new Intent(activityContext, SponsorActivity.class);
                        startActivity(intent);
                        // The result page closes after launching SponsorActivity, so going back
                        // from there does not return here.
                        finish();
                    }
                });
    }

    /**
     * 展示Banner广告
     */
    private void loadBannerAd() {

        // Subscribers get no banner and no listener.
        if (SubscriptionState.isSubscribed()) return;

        adLoader.setListener(new AdUiProxy.AdUiListener() {
            @Override
            public void onAllFailed() {
            }

            @Override
            public float getScale() {
                return 1.0f;
            }

            @Override
            public int getLayoutStyle() {
                return 3;
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onShown() {
                // Each time a banner is shown, the next ad for the same position is preloaded for
                // a later result page.
                AdLoadManager.getInstance().preloadAd(AdLoadManager.POSITION_RESULT_PAGE);
            }
        });

        adLoader.bindContainer(AdLoadManager.POSITION_RESULT_PAGE,
                (LinearLayout) findViewById(R.id.ad_layout));
    }

    private void setupResultInfo() {
        // Missing extras fall back to SOURCE_DEFAULT, a count of 1 and a size of 0.
        comeFrom = getIntent().getIntExtra(EXTRA_COME_FROM, SOURCE_DEFAULT);
        int numCleaned = getIntent().getIntExtra(EXTRA_NUM_CLEANED, 1);
        long sizeCleaned = getIntent().getLongExtra(EXTRA_SIZE_CLEANED, 0);
        // A come_from value outside the SOURCE_ constants matches no case, so resultText stays
        // null and the header gets no text.
        switch (comeFrom) {
            case SOURCE_CLEAN_SIZE:
            case SOURCE_CLEAN_ALL:
                // For example, SOURCE_CLEAN_ALL with size 0 shows the all-cleaned text instead of
                // a freed-size message.
                if (sizeCleaned > 0) {
                    resultText = getString(R.string.feature_result_free_up_size,
                            FileSizeFormatter.formatSize(sizeCleaned));
                } else {
                    resultText = getString(R.string.feature_result_all_cleaned);
                }
                break;
            case SOURCE_CLIPBOARD:
                // A count of 0 shows the clipboard-cleared text; with the default count of 1, the
                // cleaned-count message is used.
                if (numCleaned > 0) {
                    resultText = getString(
                            R.string.feature_result_page_cleaned_info,
                            numCleaned);
                } else {
                    resultText = getString(R.string.feature_clipboard_content_clear);
                }
                break;
            case SOURCE_CLEANED_COUNT:
                if (numCleaned > 0) {
                    resultText = getString(
                            R.string.feature_result_page_cleaned_info,
                            numCleaned);
                } else {
                    resultText = getString(R.string.feature_result_page_no_cleanable_data);
                }
                break;
            case SOURCE_CPU_COOLER:
                resultText = getString(R.string.feature_result_cpu_cooler);
                break;
            case SOURCE_DEFAULT:
                resultText = getString(R.string.feature_result_default_header_info);
                break;
        }

        resultTextView = (TextView) findViewById(R.id.top_info_result);
        resultTextView.setText(resultText);

        // bottom cards
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_layout);
        // At most one bottom card is added. The rate card is added when a market app exists and
        // the user has not rated yet. Otherwise the cleaner promo card is added if that package is
        // absent, and in any other case no card is added.
        if (PackageUtils.isMarketInstalled(activityContext)
                && !Preferences.AppPrefs.RatePrefs.isRatedUsAlready()) {

            adLayout.addView(createRateCard());
        } else if (!PackageUtils.isAppInstalled(this, "com.velmetor.cleaner")) {

            adLayout.addView(createCleanerPromoCard());
        }
    }

    private void showRatingDialog() {
        RatingDialog rateDialog = new RatingDialog.RatingDialogBuilder(
                this).setThreshold(4.0F).setStyle(1)
                .setOnInputListener(new RatingDialog.RatingDialogBuilder.InputListener() {
                    @Override
                    public void onInput(String content) {
                    }
                })
                .setOnStoreListener(new RatingDialog.RatingDialogBuilder.StoreListener() {
                    @Override
                    public void onStore(RatingDialog dialog, float rate, boolean isOneClick) {
                        // The store path opens the market rating page and then dismisses the
                        // dialog.
                        AppLauncher.rateInMarket(AppContext.getContext());
                        dialog.dismiss();
                    }
                }).setOnFeedbackListener(new RatingDialog.RatingDialogBuilder.FeedbackListener() {
                    @Override
                    public void onFeedback(RatingDialog dialog, float rate, boolean isOneClick) {
                        // The feedback path passes the source tag "result" and the chosen rating
                        // to FeedbackActivity.
                        Intent intent = new Intent(NewResultPageActivity.this, FeedbackActivity.class);
                        intent.putExtra(FeedbackActivity.EXTRA_SOURCE, "result");
                        intent.putExtra(FeedbackActivity.EXTRA_RATE, rate);
                        ActivityLauncher.startActivitySafely(NewResultPageActivity.this, intent);
                        dialog.dismiss();
                    }
                }).setOnSubmitListener(new RatingDialog.RatingDialogBuilder.SubmitListener() {
                    @Override
                    public void onSubmit(float starCount, boolean isOneClick) {
                        Bundle params = new Bundle();
                        params.putFloat("rate", starCount);
                        params.putString("type", "main");
                        Analytics.getInstance().logEventWithParams("feature_rate", params);
                        // Four or more stars record the rating, so setupResultInfo stops adding
                        // the rate card on later visits; lower ratings are only logged and the
                        // card stays.
                        if (starCount >= 4) {
                            Preferences.AppPrefs.RatePrefs.setRatedUsAlready();
                        }
                    }
                }).build();

        // The dialog is not shown once the activity is finishing.
        if (!isFinishing()) {
            rateDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_result_page);
        // Kept for the card builders and their click listeners, which need this activity as the
        // Context.
        activityContext = this;

        titleLayout = (CommonTitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle(getString(R.string.app_name));
        titleLayout.setOnTitleClickListener(new CommonTitleLayout.OnTitleClickListener() {
            @Override
            public void onMenuClick(CommonTitleLayout.MenuItem button) {
            }

            @Override
            public void onBackClick() {
                // The title's back button behaves exactly like the system back key.
                onBackPressed();
            }
        });

        // setup result info data
        setupResultInfo();

        // inters ads
        loadInterstitialAd();

        // show banner ads
        loadBannerAd();

        // circle view
        loadingView = (AnimatedCircleLoadingView) findViewById(R.id.circle_loading_view);
        // The listener is set before the deferred start below, so the end callback is in place
        // when the animation runs.
        loadingView.setAnimationListener(new AnimatedCircleLoadingView.AnimationListener() {

            @Override
            public void onAnimationEnd(boolean isPointEndAnimation) {
                // GONE here is the state that onAdLoaded checks before showing the interstitial
                // itself.
                loadingView.setVisibility(View.GONE);

                // load结束的时候再显示
                findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
                // The title and result data are made visible, and the root turns main_green, only
                // once the animation ends.
                findViewById(R.id.result_data_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.root_layout).setBackgroundColor(
                        getResources().getColor(R.color.main_green));

                // If the ad finished loading first, it is shown now; otherwise onAdLoaded will
                // show it when loading completes.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });

        // Posted to the view's queue, so it runs after onCreate returns. startLoading is followed
        // at once by finishLoading, and the end of that animation triggers onAnimationEnd above.
        loadingView.post(new Runnable() {
            @Override
            public void run() {
                loadingView.startLoading();
                loadingView.finishLoading();
            }
        });
    }
}
