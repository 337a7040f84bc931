/*
 * Builds a two-button alert dialog with a title, a message and an optional ad area under them. The
 * standard show() is replaced by showInActivity, which shows the dialog, inflates the layout and
 * applies any title, message and buttons set before it. Setters write straight to the views once
 * they exist and always store the value, so calls made before showing are not lost. The ad loads
 * last and is skipped for subscribers and active VIP trials. Every dismiss releases the ad proxy
 * and preloads the next dialog ad.
 */
package com.pelvivel.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.subs.SubscriptionState;
import com.velmetor.fastcharger.preference.Preferences;
import com.pelvivel.fastcharger.pro.R;

import ads.ui.AdLoadManager;
import ads.ui.AdUiProxy;

/**
 * Ad dialog.
 */

public class AdDialog extends AlertDialog {

    /**
     * These views stay null until showInActivity inflates the layout, which is why every setter
     * checks them first.
     */
    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;
    private TextView messageView;

    /**
     * Stored copies let setters called before showInActivity take effect once the views exist.
     */
    private CharSequence message;
    private CharSequence title;
    private CharSequence leftButtonText;
    private View.OnClickListener leftButtonListener;
    private CharSequence rightButtonText;
    private View.OnClickListener rightButtonListener;

    /**
     * The load manager holds the proxy only weakly, so the dialog keeps it until dismiss.
     */
    private AdUiProxy adUiProxy;


    public AdDialog(Context context) {
        super(context);
        init();
    }

    private void init() {
    }

    private void loadAd() {

        // Subscribers and active VIP trials get no ad; adUiProxy then stays null, so dismiss has
        // nothing to release.
        if (SubscriptionState.isSubscribed() || Preferences.AppPrefs.VipTrialPrefs.isVipTrialActive()) {
            return;
        }

        adUiProxy = new AdUiProxy();
        adUiProxy.setListener(new AdUiProxy.AdUiListener() {
            @Override
            public void onAllFailed() {

            }

            @Override
            public float getScale() {
                return 0.99f;
            }

            @Override
            public int getLayoutStyle() {
                return 2;
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onShown() {
                // Once an ad is on screen, the next one for this position is preloaded and the
                // divider above the ad area is revealed.
                AdLoadManager.getInstance().preloadAd(AdLoadManager.POSITION_DIALOG);
                AdDialog.this.findViewById(R.id.ad_split_line).setVisibility(View.VISIBLE);
            }
        });
        // findViewById only finds the ad container after setContentView, so this must run after
        // showInActivity has set the layout.
        adUiProxy.bindContainer(AdLoadManager.POSITION_DIALOG, (LinearLayout) findViewById(R.id.ad_layout));
    }


    /**
     * Before the dialog is shown this only stores the text and listener. After that, a click
     * dismisses the dialog before calling the listener. Unlike the right button, the left one is
     * made visible explicitly.
     */
    public void setLeftButton(CharSequence text, final View.OnClickListener listener) {
        if (leftButton != null) {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(text);
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdDialog.this.dismiss();
                    listener.onClick(view);
                }
            });
        }
        leftButtonText = text;
        leftButtonListener = listener;
    }


    /**
     * Callers using the standard show() get nothing on screen; only showInActivity reaches
     * super.show().
     */
    @Override
    public void show() {
        // intentionally empty, the dialog is shown through showInActivity
    }

    @Override
    public void dismiss() {
        // Exceptions from the platform dismiss are swallowed so the proxy release and the preload
        // below still run.
        try {
            super.dismiss();
        } catch (Exception e) {
        }
        if (adUiProxy != null) {
            adUiProxy.release();
            adUiProxy = null;
        }
        // Preloading runs on every dismiss, whether or not an ad was shown.
        AdLoadManager.getInstance().preloadAd(AdLoadManager.POSITION_DIALOG);
    }

    public void setRightButton(CharSequence text, final View.OnClickListener listener) {
        if (rightButton != null) {
            rightButton.setText(text);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdDialog.this.dismiss();
                    listener.onClick(view);
                }
            });
        }
        rightButtonText = text;
        rightButtonListener = listener;
    }

    /**
     * A finishing activity gets no dialog. The activity is only checked here, because the dialog
     * uses the context it was constructed with. The content view is set after super.show(), so the
     * views exist only from this point on.
     */
    public void showInActivity(Activity activity) {
        if (activity.isFinishing()) {
            return;
        }

        super.show();

        setContentView(R.layout.ad_dialog_layout);
        leftButton = findViewById(R.id.left_button);
        rightButton = findViewById(R.id.right_button);
        titleView = findViewById(R.id.dialog_title);
        messageView = findViewById(R.id.dialog_content);

        if (title != null) {
            titleView.setText(title);
        }
        if (message != null) {
            messageView.setText(message);
        }
        // The left button goes through setLeftButton. The right button's text and listener are
        // wired separately, so either can apply without the other.
        if (leftButtonText != null) {
            setLeftButton(leftButtonText, leftButtonListener);
        }
        if (rightButtonText != null) {
            rightButton.setText(rightButtonText);
        }
        if (rightButtonListener != null) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdDialog.this.dismiss();
                    rightButtonListener.onClick(view);
                }
            });
        }

        // The ad is requested last, after the layout holding ad_layout is in place.
        loadAd();
    }

    @Override
    public void onBackPressed() {
        //disable backpress
    }

    @Override
    public void setMessage(CharSequence message) {
        if (messageView != null) {
            messageView.setText(message);
        }
        this.message = message;
    }

    @Override
    public void setTitle(CharSequence text) {
        if (titleView != null) {
            titleView.setText(text);
        }
        this.title = text;
    }


}
