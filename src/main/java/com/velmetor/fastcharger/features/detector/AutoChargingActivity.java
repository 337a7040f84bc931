/*
 * Full-screen charging page that follows battery broadcasts. It shows the percent, a wave level, a
 * status line, the temperature and the time to full, and it closes when power is unplugged.
 * onCreate builds the views, creates the WaveAnimator, then registers the receiver. The sticky
 * reply from that registration decides at once whether the page stays (plugged in) or finishes.
 * Each ACTION_BATTERY_CHANGED updates the percent, the wave, the three-step view and, through
 * updateChargeInfo, the status panel. The screen dims to 10/255 after 3 s; a touch raises it to
 * 200/255 and re-arms the dim for 5 s. The back key is blocked with a toast.
 */
package com.velmetor.fastcharger.features.detector;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmetor.fastcharger.battery.BatteryUtils;
import com.velmetor.fastcharger.commons.CommonTitleActivity;
import com.velmetor.fastcharger.info.InfoManager;
import com.velmetor.fastcharger.monitor.ChargeEstimator;
import com.velmetor.fastcharger.ui.views.threesteps.ChargingThreeStepsView;
import com.pelvivel.fastcharger.pro.R;
import com.pelvivel.ui.view.WaveAnimator;
import com.pelvivel.ui.view.WaveView;

import app.device.core.AppContext;
import app.device.util.ToastUtils;

import java.util.Random;

/**
 * 充电优化页
 *
 */

public class AutoChargingActivity extends CommonTitleActivity {

    /**
     * Static, so it can be read without an instance; it is true from onCreate until onDestroy.
     */
    public static boolean isShowing;

    /**
     * 主页面的容器
     **/
    private View rootView;
    /**
     * 主页面设置按钮
     **/
    private ImageView settingButton;
    /**
     * 显示电池电量
     **/
    private TextView batteryPercentText;
    /**
     * 显示是否插入充电器
     **/
    private TextView pluginStatusText;
    /**
     * 显示当前电池状态
     **/
    private TextView statusDescText;
    /**
     * 显示当前电池温度
     **/
    private TextView batteryTempText;
    /**
     * 显示电池充满还需时间
     **/
    private TextView chargeTimeText;
    /**
     * 退出按钮
     **/
    private Button exitButton;
    /**
     * 电池波纹控制器
     **/
    private WaveAnimator waveController;
    /**
     * 电池动画容器
     **/
    private WaveView waveView;
    /**
     * 电池波浪粗细
     **/
    private int waveBorderWidth = 2;
    /**
     * 波浪对应电量标识
     **/
    float batteryFraction = 0f;
    /**
     * 充电过程自动进入的页面内容
     **/
    private ChargingThreeStepsView threeStepsView;


    /**
     * 广播接收者,接收充电信息，拔插电信息
     **/
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            final String action = intent.getAction();
            if (action == null) {
                return;
            }
            final int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            final int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Integer division truncates, e.g. level 37 with scale 40 gives 3700 / 40 = 92.
            final int batteryPercent = (level * 100) / scale;
            // 设置电池电量到全局
            InfoManager.getInstance().setCounter(batteryPercent);
            // 获取电池温度
            final int batteryTemperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            // 获取电池的技术型号
            intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
            // 获取电池的健康状态
            final int batteryHealth = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            // 获取电池充电方式
            final int batteryPlugType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            // 获取电池的状态，充电、放电、代充电、充满电
            final int batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);

            // Only the battery-changed broadcast updates the views; the connect and disconnect
            // actions just switch state.
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                batteryPercentText.setText(batteryPercent + "%");
                // The wave takes a fraction from 0 to 1, so 92% becomes 0.92.
                batteryFraction = batteryPercent / 100f;
                waveController.animateWaterLevel(batteryFraction);

                if (threeStepsView != null) {
                    threeStepsView.updateProgress(batteryPercent);
                }

                // Raw level and scale are passed along with the percent because ChargeEstimator
                // needs them for the time-to-full text.
                updateChargeInfo(batteryHealth, batteryTemperature, level, batteryStatus, batteryPercent, scale, batteryPlugType);

            } else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
                onPowerConnected();

            } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
                onPowerDisconnected();
            }
        }
    };

    /**
     * Picks one status, first match wins: bad health (level 10), then over 450 (9), then percent
     * exactly 100 (8), then current-based charging state (7).
     */
    private void updateChargeInfo(int health, int temperature, int level, int status, int batteryPercent, int scale, int batteryPlugType) {
        // 更新信息面板上的信息
        ChargeInfo chargeInfo = null;

        String hint = null;// 提示
        // Only these four health values produce a hint. Any other health leaves hint null, so the
        // checks fall through to temperature.
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                hint = getString(R.string.main_charge_health_over_heat);
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                hint = getString(R.string.main_charge_health_dead);
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                hint = getString(R.string.main_charge_health_over_voltage);
                break;
            case BatteryManager.BATTERY_HEALTH_COLD:
                hint = getString(R.string.main_charge_health_cold);
                break;
        }

        if (!TextUtils.isEmpty(hint)) {
            chargeInfo = new ChargeInfo();
            chargeInfo.level = 10;
            chargeInfo.title = hint;
            chargeInfo.subtitle = getString(R.string.main_charge_battery_unhealth);
            chargeInfo.colorRes = R.color.warning_red;
        }

        // The temperature is in tenths of a degree, so 450 means 45.0 ℃. The subtitle truncates,
        // e.g. 463 shows as 46 ℃.
        if (chargeInfo == null && temperature > 450) {
            chargeInfo = new ChargeInfo();
            chargeInfo.level = 9;
            chargeInfo.title = getString(R.string.main_charge_health_over_heat);
            chargeInfo.subtitle = (temperature / 10) + " ℃";
            chargeInfo.colorRes = R.color.warning_red;
        }

        // Full charge wins only when neither bad health nor overheating was found.
        if (chargeInfo == null && batteryPercent == 100) {
            chargeInfo = new ChargeInfo();
            chargeInfo.level = 8;
            chargeInfo.title = getString(R.string.featurn_notification_charge_full_title);
            chargeInfo.subtitle = getString(R.string.feature_notification_charge_full_desc);
            chargeInfo.colorRes = R.color.cms_green_100;
        }
        // 读取充电电流，读不到时按充电方式估算
        if (chargeInfo == null) {
            int currentNow = BatteryUtils.readCurrentNow();
            int absCurrent = 0;
            // When unplugged, absCurrent stays 0 and the slow-charging branch is chosen.
            if (BatteryUtils.isPowerConnected()) {
                // A zero reading is replaced by a random value: 600 to 899 mA on AC, otherwise 100
                // to 299 mA.
                if (currentNow == 0) {
                    if (InfoManager.getInstance().getPlugType() == BatteryManager.BATTERY_PLUGGED_AC) {
                        currentNow = new Random().nextInt(300) + 600;
                    } else {
                        currentNow = new Random().nextInt(200) + 100;
                    }
                }
                absCurrent = Math.abs(currentNow);
            }
            // The bands are under 500 mA slow, 500 to 1000 mA normal, and over 1000 mA fast. The
            // wave speed argument falls from 3 to 1 as the current rises; for example, 750 mA
            // gives "charging" in white with startWaveAnimation(2).
            if (absCurrent >= 0 && absCurrent < 500) {
                chargeInfo = new ChargeInfo();
                chargeInfo.level = 7;
                chargeInfo.title = getString(R.string.main_charge_states_charging_slow);
                chargeInfo.colorRes = R.color.warning_red;
                chargeInfo.subtitle = absCurrent + " mA";
                waveController.startWaveAnimation(3);
            } else if (absCurrent >= 500 && absCurrent <= 1000) {
                chargeInfo = new ChargeInfo();
                chargeInfo.level = 7;
                chargeInfo.title = getString(R.string.main_charge_states_charging);
                chargeInfo.colorRes = R.color.white;
                chargeInfo.subtitle = absCurrent + " mA";
                waveController.startWaveAnimation(2);
            } else {
                chargeInfo = new ChargeInfo();
                chargeInfo.level = 7;
                chargeInfo.title = getString(R.string.main_charge_states_fast_charging);
                chargeInfo.colorRes = R.color.cms_green_600;
                chargeInfo.subtitle = absCurrent + " mA";
                waveController.startWaveAnimation(1);
            }
        }

        if (chargeInfo == null) {
            if (batteryPlugType > 0) {
                chargeInfo = new ChargeInfo();
                chargeInfo.level = 1;
                chargeInfo.title = getString(R.string.main_charge_states_charging);
                chargeInfo.colorRes = R.color.light_white;
            }
        }

        if (chargeInfo != null) {
            // The Celsius value is truncated before conversion, so 378 gives 37 ℃ and (int)(37 *
            // 1.8 + 32) = 98 ℉.
            chargeInfo.tempText = (temperature / 10) + "℃/ " + (int) (temperature / 10 * 1.8 + 32) + "℉";
            pluginStatusText.setVisibility(View.VISIBLE);
            pluginStatusText.setTextColor(getApplicationContext().getResources().getColor(chargeInfo.colorRes));
            pluginStatusText.setText(chargeInfo.title);
            batteryTempText.setText(chargeInfo.tempText);

            // An empty subtitle hides the description line instead of leaving a blank row.
            if (TextUtils.isEmpty(chargeInfo.subtitle)) {
                statusDescText.setVisibility(View.GONE);
            } else {
                statusDescText.setVisibility(View.VISIBLE);
                statusDescText.setText(chargeInfo.subtitle);
            }
        } else {
            pluginStatusText.setVisibility(View.GONE);
        }
        // 显示充满时间
        float estimated = ChargeEstimator.estimateRemainingTime(status, batteryPercent, level, scale, batteryPlugType);
        String estimatedTimeText = ChargeEstimator.formatRemaining(estimated, AppContext.getContext().getString(R.string.main_charge_left_time_nearly_fully));
        chargeTimeText.setText(estimatedTimeText);
    }

    /**
     * 连接上电源适配器
     */
    private void onPowerConnected() {
        // 显示当前页面
        if (threeStepsView != null) {
            threeStepsView.setVisibility(View.VISIBLE);
        }
        if (waveView != null) {
            // 更新正弦波颜色。
            waveView.setWaveColor(getResources().getColor(R.color.wave_front), getResources().getColor(R.color.wave_back));
        }
    }

    private boolean isBrightnessBoosted = false;
    private final Handler dimHandler = new Handler(Looper.getMainLooper());

    private void scheduleDim(long delayMillis) {
        // A newer dim replaces the one still pending.
        dimHandler.removeCallbacksAndMessages(null);
        // Dimming clears isBrightnessBoosted, so the next touch can brighten the screen again.
        dimHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setScreenBrightness(AutoChargingActivity.this, 10);
                isBrightnessBoosted = false;
            }
        }, delayMillis);
    }

    /**
     * 拔掉适配器
     */
    private void onPowerDisconnected() {
        finish();
    }


    /**
     * 注册电池充电状态及电量变化广播
     */
    private void registerBatteryReceiver() {
        IntentFilter batteryChangedFilter = new IntentFilter();
        batteryChangedFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        batteryChangedFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        batteryChangedFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // For ACTION_BATTERY_CHANGED, registerReceiver returns the current sticky battery intent,
        // so the state is known without waiting for a broadcast.
        Intent batteryStatus = registerReceiver(batteryReceiver, batteryChangedFilter);
        final int currentLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        final int total = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int percentage = currentLevel * 100 / total;
        InfoManager.getInstance().setCounter(percentage);
        final int batteryPlugType = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        // A plug type of 0 means no power source, so opening the page while unplugged finishes it
        // right away.
        if (batteryPlugType != 0) {
            onPowerConnected();
        } else {
            onPowerDisconnected();
        }
    }

    private void initViews() {
        // 初始化控件
        // 背景
        rootView = findViewById(R.id.activity_main);

        // 充电状态信息区域
        settingButton = (ImageView) findViewById(R.id.setting);
        batteryPercentText = (TextView) findViewById(R.id.battery_percent);
        pluginStatusText = (TextView) findViewById(R.id.plugin_status);
        statusDescText = (TextView) findViewById(R.id.status_desc);
        batteryTempText = (TextView) findViewById(R.id.battery_temp);
        chargeTimeText = (TextView)findViewById(R.id.charge_time);
        exitButton = (Button) findViewById(R.id.exit_charge);
        threeStepsView = (ChargingThreeStepsView) findViewById(R.id.charging_progress);

        //添加按钮监听，以此响应屏幕的单击事件
        ExitClickListener listener = new ExitClickListener();
        settingButton.setOnClickListener(listener);
        exitButton.setOnClickListener(listener);

        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                brightenScreen();
                // Returning false lets the touch continue to the views underneath.
                return false;
            }
        });

        waveView = (WaveView) findViewById(R.id.wave);
        waveView.setBorder(waveBorderWidth, getResources().getColor(R.color.wave_border));
        waveView.setWaveColor(getResources().getColor(R.color.wave_front),getResources().getColor(R.color.wave_back));
        waveView.setShapeType(WaveView.ShapeType.CIRCLE);

        // The first dim fires 3 s after the views are set up, unless a touch replaces it.
        scheduleDim(3000);
    }

    private void setScreenBrightness(Activity activity, int value) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The 0 to 255 value becomes the window's 0 to 1 brightness, e.g. 10 gives about 0.039 and
        // 200 about 0.784. This overrides only this window.
        lp.screenBrightness = value * (1f / 255f);
        activity.getWindow().setAttributes(lp);
    }

    private void brightenScreen() {
        // While boosted, further touches neither re-post nor push back the dim, so the screen dims
        // 5 s after the touch that brightened it.
        if (isBrightnessBoosted) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                isBrightnessBoosted = true;
                setScreenBrightness(AutoChargingActivity.this, 200);
            }
        });

        scheduleDim(5000);
    }

    /**
     * 重载返回键事件，禁止使用返回键
     */
    @Override
    public void onBackPressed() {
        // Back only shows a toast; the page is left through the exit button or by unplugging.
        ToastUtils.showToast(getString(R.string.feature_auto_charge_exit_tips));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowing = true;
        setContentView(R.layout.activity_auto_charging);
        initViews();
        // The receiver uses waveController, and a host may hand it the sticky broadcast inside
        // registerReceiver, so the controller is made first.
        waveController = new WaveAnimator(waveView);
        registerBatteryReceiver();
        // onResume runs after onCreate and calls startAnimations again; onPause stops them so the
        // waves don't run while hidden.
        waveController.startAnimations();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered here to pair with the registration in onCreate.
        unregisterReceiver(batteryReceiver);
        isShowing = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        waveController.endAnimations();
    }

    @Override
    protected void onResume() {
        super.onResume();
        waveController.startAnimations();
    }

    /**
     * 点击退出按钮
     */
    private class ExitClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Only the exit button's id is handled; clicks from other views sharing this listener
            // do nothing.
            switch (v.getId()) {
                case R.id.exit_charge:
                    finish();
                    break;
            }
        }
    }

    /**
     * 页面显示信息模型
     */
    private class ChargeInfo {
        String subtitle;
        String title;
        String tempText;
        /**
         * The levels set above run from 10 for unhealthy down to 1, ranking which condition was
         * chosen.
         */
        int level;
        /**
         * A color resource id, resolved to a color only when the status text is drawn.
         */
        int colorRes;
    }
}
