/*
 * Works as a launch target that checks for power at once. If a charger is connected it opens
 * ChargingActivity; otherwise it shows a no-power toast. In both cases it logs a start_charging
 * event with an ischarging flag and then finishes.
 */
package com.velmetor.fastcharger.features.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quaroza.baselib.component.WorkThread;
import com.velmetor.fastcharger.battery.BatteryUtils;
import com.velmetor.fastcharger.ui.ChargingActivity;
import com.pelvivel.fastcharger.pro.R;

import app.device.core.AppContext;
import app.device.util.ToastUtils;

public class ShortcutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortcut);

        // The power check, launch, toast and finish are posted to WorkThread, so onCreate returns
        // before they run.
        WorkThread.post(new Runnable() {
            @Override
            public void run() {
                if (BatteryUtils.isPowerConnected()) {
                    Intent intent = new Intent(ShortcutActivity.this, ChargingActivity.class);
                    startActivity(intent);
                    Bundle param = new Bundle();
                    param.putBoolean("ischarging", true);
                    FirebaseAnalytics.getInstance(AppContext.getContext()).logEvent("start_charging", param);
                    // Finishing right after starting ChargingActivity keeps this screen out of the
                    // back stack.
                    finish();
                } else {
                    ToastUtils.showToast(getString(R.string.feature_charging_no_power));
                    Bundle param = new Bundle();
                    param.putBoolean("ischarging", false);
                    FirebaseAnalytics.getInstance(AppContext.getContext()).logEvent("start_charging", param);
                    finish();
                }
            }
        });
    }
}
