/*
 * Turns battery broadcasts into dashboard rows and InfoManager state. The receiver stores the
 * level, source type and plug type on InfoManager, and updateChargeStatus reads the first two back
 * to choose the level icon. ChargeEstimator supplies the remaining-time text. A 3 s loop polls the
 * voltage, current and temperature rows. ButterKnife binds views in onViewCreated; the idle pass
 * then builds the rows, adds them and registers the receiver, in that order. onDestroy removes the
 * loop, disconnects the service, unregisters the receiver and releases the banner.
 */
package com.velmetor.fastcharger.features.main.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.base.subs.SubscribeV3Activity;
import com.base.subs.SubscriptionState;
import com.velmetor.fastcharger.analytics.Analytics;
import com.velmetor.fastcharger.battery.BatteryUtils;
import com.velmetor.fastcharger.features.detector.ConsumeDetectActivity;
import com.velmetor.fastcharger.info.AmpereInfoView;
import com.velmetor.fastcharger.info.CapacityInfoView;
import com.velmetor.fastcharger.info.HealthInfoView;
import com.velmetor.fastcharger.info.InfoItemView;
import com.velmetor.fastcharger.info.InfoManager;
import com.velmetor.fastcharger.info.LevelInfoView;
import com.velmetor.fastcharger.info.ModelInfoView;
import com.velmetor.fastcharger.info.PluggedInfoView;
import com.velmetor.fastcharger.info.TechnologyInfoView;
import com.velmetor.fastcharger.info.TemperatureInfoView;
import com.velmetor.fastcharger.info.VoltageInfoView;
import com.velmetor.fastcharger.monitor.ChargeEstimator;
import com.velmetor.fastcharger.monitor.ChargeService;
import com.velmetor.fastcharger.preference.Preferences;
import com.velmetor.fastcharger.ui.views.IconFontTextView;
import com.pelvivel.base.ui.view.ripple.RButton;
import com.pelvivel.fastcharger.pro.R;

import ads.ui.AdLoadManager;
import ads.ui.AdUiProxy;
import app.device.util.ActivityLauncher;
import base.modules.service.ChargeServiceConnector;
import base.modules.service.remote.IRemoteService;

/**
 * Hosts the battery dashboard: live battery broadcasts, a 3 s refresh loop, the charge service and
 * a banner ad. All monitoring work begins on the first idle pass after onActivityCreated, not when
 * the view is built.
 */
public class MainFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.more)
    IconFontTextView mBtnMore;
    @BindView(R.id.ad_layout)
    LinearLayout mAdLayout;
    @BindView(R.id.setting)
    IconFontTextView mVipIcon;
    @BindView(R.id.left_time)
    TextView mTvLeftTime;
    @BindView(R.id.current_ma)
    TextView mTvCurLevel;
    @BindView(R.id.charge_status)
    TextView mTvChargeStates;
    @BindView(R.id.charge_count)
    TextView mTvChargeCount;
    @BindView(R.id.charge_info_item_container)
    LinearLayout mItemContainer;
    @BindView(R.id.start_charge)
    RButton mCenterButton;
    /**
     * Built in initItems during startMonitoring, so the rows stay null until the idle pass; the
     * receiver and refresh loop depend on that order.
     */
    InfoItemView plugItem;
    InfoItemView healthItem;
    InfoItemView modelItem;
    /**
     * Main-looper handler that carries the refresh loop; onDestroy removes refreshTask from it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    InfoItemView levelItem;
    InfoItemView temperatureItem;
    InfoItemView technologyItem;
    InfoItemView capacityItem;
    InfoItemView voltageItem;
    InfoItemView currentItem;
    /**
     * Stays true until a banner has been shown once. onResume reloads the ad only after that, so the
     * first load always comes from startMonitoring.
     */
    private boolean adPending = true;
    /**
     * Set in onDestroy so that an idle callback still queued from onActivityCreated does nothing once
     * teardown has begun.
     */
    private boolean destroyed = false;
    /**
     * True from onPause until onResume; refreshStats keeps rescheduling but skips its row updates
     * while set.
     */
    private boolean paused = false;

    private AdUiProxy adBanner = new AdUiProxy();
    /**
     * Set only in bindRemoteService's onConnected; stays null when power was connected at
     * startMonitoring.
     */
    private IRemoteService remoteService;
    private ChargeServiceConnector serviceHelper = new ChargeServiceConnector();

    /**
     * One shared Runnable so handler.removeCallbacks in onDestroy can match and drop the pending
     * post.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshStats();
        }
    };

    private Activity activity;

    /**
     * Registered without a handler, so it runs on the main thread and may touch views directly.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // Integer percentage: level 45 on scale 50 gives 45 * 100 / 50 = 90, shown as 90%.
                int batteryLevel = level * 100 / scale;
                // Stored before updateChargeStatus below, which reads this counter to pick the
                // level icon.
                InfoManager.getInstance().setCounter(batteryLevel);
                mTvCurLevel.setText(batteryLevel + "%");

                int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                // Voltage arrives in millivolts: 4200 is shown as 4.2.
                voltageItem.update(voltage, String.valueOf(voltage / 1000.0F));
                int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                // Temperature arrives in tenths of a degree: 315 is shown as 31.5.
                temperatureItem.update(temperature, String.valueOf(temperature / 10.0F));
                String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
                technologyItem.update(technology, technology);

                int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                updateHealth(health);
                int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                updatePlugType(plugged);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                updateChargeStatus(status);

                // Gets both the computed percentage and the raw level and scale.
                updateLeftTime(status, batteryLevel, level, scale, plugged);
            } else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
                // Connect and disconnect refresh only status text and icon; the rows wait for the
                // next battery-changed broadcast. Without a status extra the default 0 matches no
                // case in updateChargeStatus.
                ChargeEstimator.updateStateOnConnect();
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                updateChargeStatus(status);
            } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
                ChargeEstimator.updateStateOnConnect();
                // Disconnect also clears the running estimate, on top of the connect-state update.
                ChargeEstimator.resetEstimate();
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                updateChargeStatus(status);
            }
        }
    };

    /**
     * Adds the rows in display order and sets starting texts. It must follow initItems, since the
     * rows are null before it, and run once, because adding a view that already has a parent
     * throws.
     */
    private void initViews() {
        //update charge info
        mItemContainer.addView(plugItem);
        mItemContainer.addView(temperatureItem);
        mItemContainer.addView(healthItem);
        mItemContainer.addView(currentItem);
        mItemContainer.addView(voltageItem);
        mItemContainer.addView(capacityItem);
        mItemContainer.addView(technologyItem);
        mItemContainer.addView(modelItem);
        mTvLeftTime.setText(R.string.main_charging_calc);
        mTvChargeCount.setText(String.valueOf(Preferences.AppPrefs.ChargingCountPrefs.getChargingCount()));
        // Starting level from BatteryUtils, replaced by the first battery-changed broadcast.
        mTvCurLevel.setText(BatteryUtils.getBatteryLevel() + "%");
        mCenterButton.setOnClickListener(this);
        mVipIcon.setOnClickListener(this);
        mBtnMore.setOnClickListener(this);
    }

    private void updateHealth(int health) {
        // Any other health code leaves the text empty, while the row still gets the raw code.
        String healthText = "";
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_DEAD:
                healthText = getString(R.string.main_charge_health_dead);
                break;
            case BatteryManager.BATTERY_HEALTH_COLD:
                healthText = getString(R.string.main_charge_health_cold);
                break;
            case BatteryManager.BATTERY_HEALTH_GOOD:
                healthText = getString(R.string.main_charge_health_good);
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                healthText = getString(R.string.main_charge_health_over_heat);
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                healthText = getString(R.string.main_charge_health_over_voltage);
                break;
        }
        healthItem.update(health, healthText);
    }

    /**
     * Resets the button to green and clears the status text, then stores a source type: charging
     * 1, discharging 2, full 3, not charging and unknown 4. Charging also turns the button red.
     */
    private void updateChargeStatus(int status) {
        mCenterButton.setTextColor(getResources().getColor(R.color.main_green));
        String chargeStatus = "";
        mTvChargeStates.setText(chargeStatus);
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                chargeStatus = getString(R.string.main_charge_states_charging);
                InfoManager.getInstance().setSourceType(1);
                mCenterButton.setTextColor(getResources().getColor(R.color.warning_red));
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                chargeStatus = getString(R.string.main_charge_states_discharging);
                InfoManager.getInstance().setSourceType(2);
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                chargeStatus = getString(R.string.main_charge_states_notcharging);
                InfoManager.getInstance().setSourceType(4);
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                chargeStatus = getString(R.string.main_charge_states_full);
                InfoManager.getInstance().setSourceType(3);
                mTvChargeStates.setText(chargeStatus);
                break;
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                chargeStatus = getString(R.string.main_charge_states_unknow);
                InfoManager.getInstance().setSourceType(4);
                break;
        }
        // A status outside the five cases leaves chargeStatus empty, so the icon and stored source
        // type keep their last values.
        if (!TextUtils.isEmpty(chargeStatus)) {
            // Charging (1) or full (3) shows the charging icon; this reads back the source type
            // just stored above.
            if (InfoManager.getInstance().getSourceType() == 1 || InfoManager.getInstance().getSourceType() == 3) {
                try {
                    Drawable right = getResources().getDrawable(R.drawable.battery_charging);
                    right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
                    mTvCurLevel.setCompoundDrawables(right, null, null, null);
                } catch (Exception e) {
                }
            } else {
                Drawable right;
                // Otherwise the icon follows the stored percentage: 85 and up full, 51–84 half,
                // 11–50 low, 1–10 empty, and 0 or below falls back to full.
                if (InfoManager.getInstance().getCounter() >= 85) {
                    right = getResources().getDrawable(R.drawable.battery_full);
                } else if (InfoManager.getInstance().getCounter() > 50) {
                    right = getResources().getDrawable(R.drawable.battery_half);
                } else if (InfoManager.getInstance().getCounter() > 10) {
                    right = getResources().getDrawable(R.drawable.battery_low);
                } else if (InfoManager.getInstance().getCounter() > 0) {
                    right = getResources().getDrawable(R.drawable.battery_empty);
                } else {
                    right = getResources().getDrawable(R.drawable.battery_full);
                }
                right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
                mTvCurLevel.setCompoundDrawables(right, null, null, null);
            }
        }
    }

    /**
     * Stores a plug code on InfoManager: AC 1, USB 2, wireless 3, and anything else, including 0
     * for unplugged, 0 with the battery text.
     */
    private void updatePlugType(int plugged) {
        String plugType = "";
        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                plugType = getString(R.string.main_charge_plug_ac);
                InfoManager.getInstance().setPlugType(1);
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                plugType = getString(R.string.main_charge_plug_usb);
                InfoManager.getInstance().setPlugType(2);
                break;
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                plugType = getString(R.string.main_charge_plug_wireless);
                InfoManager.getInstance().setPlugType(3);
                break;
            default:
                plugType = getString(R.string.main_charge_plug_battery);
                InfoManager.getInstance().setPlugType(0);
                break;
        }
        plugItem.update(plugged, plugType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    /**
     * Treats num as minutes and truncates: 135.5 gives 2.
     */
    public static int toHours(float num) {
        return (int) (num / 60);
    }

    /**
     * Float remainder, then truncated: 135.5 % 60 = 15.5, giving 15.
     */
    public static int toMinutes(float num) {
        return (int) (num % 60);
    }

    /**
     * Rows must exist before initViews adds them and before refreshStats or the receiver use them,
     * so initItems runs first.
     */
    private void startMonitoring() {
        // Skips everything when onDestroy ran before this idle pass.
        if (destroyed) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);

        initItems();
        initViews();
        // Also posts the loop's first repeat, 3 s later.
        refreshStats();
        // Battery-changed is sticky, so the last battery state reaches the receiver soon after
        // registering, filling the rows at once.
        activity.registerReceiver(batteryReceiver, filter);

        // The remote service is bound only when power was not connected at this moment.
        if (!BatteryUtils.isPowerConnected()) {
            bindRemoteService();
        }

        // API 26 through 30 start the service as a foreground service; all other levels use
        // startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            activity.startForegroundService(new Intent(activity, ChargeService.class));
        } else {
            activity.startService(new Intent(activity, ChargeService.class));
        }

        //load ads
        loadAd();
    }

    /**
     * Subscribers get no banner. Otherwise the home banner binds to mAdLayout; once shown, the
     * listener preloads the charging-check ad and clears adPending so later resumes reload it.
     */
    private void loadAd() {
        if (SubscriptionState.isSubscribed()) {
            return;
        }
        adBanner.setListener(new AdUiProxy.AdUiListener() {
            @Override
            public void onShown() {
                AdLoadManager.getInstance().preloadAd(AdLoadManager.POSITION_CHARGING_CHECK);
                adPending = false;
            }

            @Override
            public void onClick() {

            }

            @Override
            public float getScale() {
                return 1;
            }

            @Override
            public int getLayoutStyle() {
                return 0;
            }

            @Override
            public void onAllFailed() {

            }
        });
        adBanner.bindContainer(AdLoadManager.POSITION_HOME, mAdLayout);
    }

    @Override
    public void onDestroy() {
        // Set first so an idle callback still queued skips startMonitoring.
        destroyed = true;
        handler.removeCallbacks(refreshTask);
        serviceHelper.disconnect();
        // Wrapped because onDestroy can run before startMonitoring registered the receiver, and
        // unregisterReceiver throws IllegalArgumentException for one not registered.
        try {
            activity.unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (adBanner != null) {
            adBanner.release();
        }

        super.onDestroy();
    }

    /**
     * Connects by the interface's class name; onConnected wraps the binder and registers this
     * client. A null interface throws a RuntimeException, while a failed registerClient is only
     * logged.
     */
    private void bindRemoteService() {
        ChargeServiceConnector.ConnectCallback callback = new ChargeServiceConnector.ConnectCallback() {
            @Override
            public void onUnavailable() {

            }

            @Override
            public void onConnected(IBinder service) {
                remoteService = IRemoteService.ServiceStub.asInterface(service);
                if (remoteService != null) {
                    try {
                        remoteService.registerClient();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    throw new RuntimeException("Can not connect to server");
                }
            }

            @Override
            public void onDisconnected(ComponentName name) {

            }
        };

        serviceHelper.connect(IRemoteService.class.getName(), callback);
    }

    /**
     * Estimate in minutes: 135.5 gives "2 h 15 m" and 60 gives "1 h ", shown only while charging,
     * else "-". A positive estimate under one minute builds an empty string and shows the
     * nearly-full text for any status; zero or below shows "-".
     */
    private void updateLeftTime(int status, int batteryLevel, int level, int scale, int plugged) {
        float leftTime = ChargeEstimator.estimateRemainingTime(status, batteryLevel, level, scale, plugged);
        if (leftTime > 0) {
            int hourLeft = toHours(leftTime);
            int minuteLeft = toMinutes(leftTime);
            StringBuilder leftTimeBuilder = new StringBuilder();
            if (hourLeft > 0)
                leftTimeBuilder.append(hourLeft).append(" h ");
            if (minuteLeft > 0)
                leftTimeBuilder.append(minuteLeft).append(" m");
            String leftTimeText = leftTimeBuilder.toString();
            if (!TextUtils.isEmpty(leftTimeText)) {
                if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                    mTvLeftTime.setText(leftTimeText);
                } else {
                    mTvLeftTime.setText("-");
                }
            } else {
                mTvLeftTime.setText(R.string.main_charge_left_time_nearly_fully);
            }
        } else {
            mTvLeftTime.setText("-");
        }
    }

    /**
     * Reposts itself before doing any work, so the loop runs every 3 s until onDestroy removes it,
     * whether or not the fragment is paused.
     */
    private void refreshStats() {
        handler.postDelayed(refreshTask, 3*1000);
        if (!paused) {
            voltageItem.refresh();
            currentItem.refresh();
            temperatureItem.refresh();
            // Guarded because the loop may still post after the view is gone.
            if (mTvChargeCount != null) {
                mTvChargeCount.setText(String.valueOf(Preferences.AppPrefs.ChargingCountPrefs.getChargingCount()));
            }
        }
    }

    private void initItems() {
        levelItem = new LevelInfoView(activity);
        temperatureItem = new TemperatureInfoView(activity);
        technologyItem = new TechnologyInfoView(activity);
        capacityItem = new CapacityInfoView(activity);
        voltageItem = new VoltageInfoView(activity);
        currentItem = new AmpereInfoView(activity);
        healthItem = new HealthInfoView(activity);
        modelItem = new ModelInfoView(activity);
        plugItem = new PluggedInfoView(activity);
    }

    @Override
    public void onClick(View view) {
        // more and start_charge both open ConsumeDetectActivity; they differ only in the logged
        // event name.
        switch (view.getId()) {
            case R.id.more:
                Analytics.getInstance().logEvent("main_click_more");
                Intent intent = new Intent(activity, ConsumeDetectActivity.class);
                ActivityLauncher.launch(activity, intent);
                break;
            case R.id.setting:
                onVipClick(view);
                break;
            case R.id.start_charge:
                onChargeClick(view);
                break;
        }
    }

    public void onChargeClick(View view) {
        Analytics.getInstance().logEvent("main_click_charge");
        Intent intent = new Intent(activity, ConsumeDetectActivity.class);
        ActivityLauncher.launch(activity, intent);

    }

    /**
     * Logs first, continues only when isPremium is true, and then opens SubscribeV3Activity only
     * if not yet subscribed.
     */
    public void onVipClick(View view) {
        Analytics.getInstance().logEvent("main_click_vip");
        if (!SubscriptionState.isPremium()) {
            return;
        }
        if (!SubscriptionState.isSubscribed()) {
            Intent intent = new Intent(activity, SubscribeV3Activity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops refreshStats updating rows until onResume clears the flag.
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on every resume, so the icon follows subscription state after returning from
        // another screen.
        if (SubscriptionState.isSubscribed()) {
            mVipIcon.setText(R.string.iconfont_buy_vip);
        } else {
            mVipIcon.setText(R.string.iconfont_sm_vip_adfree);
        }
        // Before a banner has ever shown, loading is left to startMonitoring.
        if (!adPending) {
            loadAd();
        }
        paused = false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the idle pass, which reads the bound views.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // Cleared so the idle callback below runs startMonitoring for this creation.
        destroyed = false;
        // Returning false removes the handler after one run, so startMonitoring runs once per
        // onActivityCreated, after the queued messages are handled.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                startMonitoring();
                return false;
            }
        });
    }
}
