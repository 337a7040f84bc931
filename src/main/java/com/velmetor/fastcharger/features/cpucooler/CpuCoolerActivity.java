/*
 * Shows a thermometer driven by the battery temperature. Tapping the button shows a reading 1 or 2
 * degrees lower, records the cleaning time and then moves to the result page. If CooldownChecker
 * reports that the cooldown is not over, onCreate goes straight to the result page and finishes
 * without showing the thermometer. Otherwise the first reading is animated 200 ms after creation.
 * Both readings come from getTemperature, which converts the raw tenths value to degrees.
 */
package com.velmetor.fastcharger.features.cpucooler;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.velmetor.fastcharger.battery.CooldownChecker;
import com.velmetor.fastcharger.commons.CommonTitleActivity;
import com.velmetor.fastcharger.features.resultpage.NewResultPageActivity;
import com.velmetor.fastcharger.preference.Preferences;
import com.velmetor.fastcharger.ui.views.ThermometerView;
import com.pelvivel.base.ui.view.BottomButtonLayout;
import com.pelvivel.base.ui.view.CommonTitleLayout;
import com.pelvivel.fastcharger.pro.R;

import ads.ui.AdLoadManager;
import app.device.util.BatteryTemperature;

import java.util.Random;

public class CpuCoolerActivity extends CommonTitleActivity {

    private ThermometerView thermometer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpu_cooler);

        setTitleWithClickListener(getString(R.string.feature_cpu_cooler_title), new CommonTitleLayout.OnTitleClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onMenuClick(CommonTitleLayout.MenuItem rightButtonItem) {
            }
        });

        thermometer = (ThermometerView) findViewById(R.id.tv_thermometer);
        BottomButtonLayout bottomButtonLayout = (BottomButtonLayout) findViewById(R.id.bottom_button_layout);
        bottomButtonLayout.showSingleButton();
        bottomButtonLayout.setSingleButtonText(getString(R.string.feature_cpu_cooler_button));
        bottomButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCooling();
            }
        });
        // The ad is preloaded first, because both the cooldown branch and the button lead to the
        // result page.
        AdLoadManager.getInstance().preloadAd(AdLoadManager.POSITION_RESULT_PAGE);
        // While the cooldown is still running, the page is skipped entirely.
        if (!CooldownChecker.isCpuCleanCooldownOver()) {
            Intent intent = new Intent(CpuCoolerActivity.this, NewResultPageActivity.class);
            intent.putExtra(NewResultPageActivity.EXTRA_COME_FROM, NewResultPageActivity.SOURCE_CPU_COOLER);
            startActivity(intent);
            finish();
        } else {
            // The first reading is posted 200 ms later rather than set directly in onCreate.
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    thermometer.setValueAndStartAnim(getTemperature());
                }
            }, 200);
        }
    }

    private void startCooling() {
        // nextInt(2) + 1 is 1 or 2, so a reading of 37.5 animates down to 36.5 or 35.5.
        thermometer.setValueAndStartAnim(getTemperature() - (new Random().nextInt(2) + 1));
        // The cleaning time is recorded at the tap, before the result page opens.
        Preferences.AppPrefs.CpuCleanPrefs.recordCpuCleanTime();
        // The 500 ms delay lets the lowered reading start animating before the page is replaced.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(CpuCoolerActivity.this, NewResultPageActivity.class);
                intent.putExtra(NewResultPageActivity.EXTRA_COME_FROM, NewResultPageActivity.SOURCE_CPU_COOLER);
                startActivity(intent);
                finish();
            }
        }, 500);

    }

    private float getTemperature() {
        // The raw reading is in tenths of a degree; callers treat the result as the displayed
        // temperature.
        return BatteryTemperature.getTemperature() / 10f;
    }
}
