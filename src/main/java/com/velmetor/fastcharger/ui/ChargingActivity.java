package com.velmetor.fastcharger.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.velmetor.fastcharger.battery.DeviceInfo;
import com.velmetor.fastcharger.info.InfoManager;
import com.velmetor.fastcharger.monitor.ChargeEstimator;
import com.velmetor.fastcharger.preference.Preferences;
import com.velmetor.fastcharger.ui.views.ChargingProgress;
import com.velmetor.fastcharger.ui.views.SwipeDismissHolder;
import com.pelvivel.fastcharger.pro.R;

import app.device.util.DebugLog;

/**
 * Charging screen shown over the keyguard: the level, the charge mode and the time left, all read
 * from InfoManager, which tells it of every change. A swipe dismisses it; unplugging closes it.
 */
public class ChargingActivity extends Activity {

    /**
     * True from onCreate until onDestroy. ChargeReceiver relaunches the screen with "Disable" only
     * while it is true.
     */
    public static boolean isShowing;

    private ChargingProgress chargingProgress;
    private TextView levelText;
    private TextView modeText;
    private TextView timeLeftText;
    /**
     * Level the progress animation was last started for; -1 before the first refresh.
     */
    private int shownLevel = -1;

    /**
     * A separate object, because Listener's onStart and onStop would clash with the activity's.
     * ChargeReceiver calls onStop on power connected and onStart on power disconnected.
     */
    private final InfoManager.Listener infoListener = new InfoManager.Listener() {
        @Override
        public void onStart() {
            finish();
        }

        @Override
        public void onStop() {
            refresh();
        }

        @Override
        public void onUpdate() {
            refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowing = true;
        // From API 27 the manifest's showWhenLocked and turnScreenOn do this.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        setContentView(R.layout.activity_charging);
        // Wraps the content view, so it must follow setContentView.
        new SwipeDismissHolder(this);

        chargingProgress = (ChargingProgress) findViewById(R.id.charging_progress);
        levelText = (TextView) findViewById(R.id.charging_level);
        modeText = (TextView) findViewById(R.id.charging_mode);
        timeLeftText = (TextView) findViewById(R.id.charging_time_left);

        // The "light background" setting replaces the wallpaper, with dark texts to stay readable.
        if (Preferences.AppPrefs.ChargePrefs.isScreenSaverStyleLightBackground()) {
            findViewById(R.id.charging_root).setBackgroundResource(R.color.charging_screen_light_bg);
            int dark = getResources().getColor(R.color.charging_screen_light_text);
            for (TextView text : new TextView[]{levelText, modeText, timeLeftText, (TextView) findViewById(R.id.charging_swipe_hint)}) {
                text.setTextColor(dark);
            }
        } else {
            Bitmap wallpaper = DeviceInfo.getWallpaperBitmap(this, true);
            if (wallpaper != null) {
                findViewById(R.id.charging_root).setBackground(new BitmapDrawable(getResources(), wallpaper));
            }
        }

        InfoManager.getInstance().addListener(infoListener);
        if (!closeIfDisabled(getIntent())) {
            refresh();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!closeIfDisabled(intent)) {
            refresh();
        }
    }

    @Override
    protected void onDestroy() {
        InfoManager.getInstance().removeListener(infoListener);
        chargingProgress.cancelAnimations();
        isShowing = false;
        super.onDestroy();
    }

    /**
     * "Disable" is set by ChargeReceiver when the power is unplugged; the screen then closes.
     * "from" is 1 when opened from the charging notification.
     */
    private boolean closeIfDisabled(Intent intent) {
        if (intent != null && intent.getBooleanExtra("Disable", false)) {
            finish();
            return true;
        }
        DebugLog.info("ChargingActivity", "show, from " + (intent == null ? 0 : intent.getIntExtra("from", 0)));
        return false;
    }

    /**
     * Mode 3 is fast, 1 slow (USB), anything else normal; at 100 % the full texts replace them.
     */
    private void refresh() {
        InfoManager info = InfoManager.getInstance();
        int level = info.getCounter();
        levelText.setText(level + "%");

        if (level != shownLevel) {
            chargingProgress.cancelAnimations();
            // Until the first battery broadcast gives a level, the gauge just fills in a loop.
            if (level > 0) {
                chargingProgress.setDCAnimation(level);
            } else {
                chargingProgress.startProgressAnimation();
            }
            shownLevel = level;
        }

        if (level >= 100) {
            modeText.setText(R.string.featurn_notification_charge_full_title);
            timeLeftText.setText(R.string.feature_notification_charge_full_desc);
            return;
        }
        if (info.getMode() == InfoManager.MODE_FAST) {
            modeText.setText(R.string.charging_fast_power_toast);
        } else if (info.getMode() == InfoManager.MODE_SLOW) {
            modeText.setText(R.string.charging_low_power_toast);
        } else {
            modeText.setText(R.string.charging_normal_power_toast);
        }
        timeLeftText.setText(ChargeEstimator.formatRemaining(info.getRemainingMinutes(), getString(R.string.main_charging_calc)));
    }
}
