/*
 * Common base for the app's activities. It hides the title bar, applies the light no-action-bar
 * theme and the status bar colour, logs a page-view event named after the concrete class, and
 * binds ButterKnife views whenever a layout is set. Between onStart and onStop it listens for the
 * close-system-dialogs broadcast and turns a home key press into a call to onHomePressed, which
 * subclasses can override. Transition animations are switched off when the activity pauses or is
 * destroyed.
 */
package com.velmetor.fastcharger.commons;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.velmetor.fastcharger.analytics.Analytics;
import com.pelvivel.fastcharger.pro.R;

public abstract class BaseActivity extends AppCompatActivity {
    private final BroadcastReceiver homeKeyReceiver = new HomeKeyReceiver();
    /**
     * Tracks whether homeKeyReceiver is registered, so a home press followed by onStop, or
     * repeated start and stop calls, never registers or unregisters it twice.
     */
    private boolean receiverRegistered = false;


    private void registerHomeReceiver() {
        if (!receiverRegistered) {
            try {
                IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                registerReceiver(homeKeyReceiver, homeFilter);
            } catch (Exception ex) {
                // Ignore
            }
            receiverRegistered = true;
        }
    }

    /**
     * Empty hook, called at the end of onCreate with the application and this activity.
     */
    public static void onApplicationAttached(Application application, Activity activity) {
    }

    private void unregisterHomeReceiver() {
        if (receiverRegistered) {
            try {
                unregisterReceiver(homeKeyReceiver);
            } catch (Exception ex) {
                // Ignore
            }
            receiverRegistered = false;
        }
    }

    /**
     * Package-visible so that FontScaleListener can store the application's current scaledDensity
     * here when the configuration changes.
     */
    static float scaledDensity;

    private static float defaultDensity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes ahead of
        // super.onCreate and any setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setTheme(R.style.Theme_AppCompat_Light_NoActionBar);


        applyStatusBarStyle(this);

        Bundle bundle = new Bundle();
        // For example, a subclass named SettingsActivity logs feature_pv with
        // page=SettingsActivity and also sets SettingsActivity as the feature_pv crash key.
        bundle.putString("page", getClass().getSimpleName());
        Analytics.getInstance().logEventWithParams("feature_pv", bundle);
        Analytics.getInstance().setCrashKey("feature_pv", getClass().getSimpleName());
        onApplicationAttached(getApplication(), this);
    }

    @TargetApi(5)
    @Override
    protected void onDestroy() {
        // Passing 0 for both animations turns off the transition that plays as the activity
        // leaves.
        overridePendingTransition(0, 0);
        super.onDestroy();
    }

    @TargetApi(5)
    @Override
    protected void onPause() {
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Paired with the unregister call in onStop, so home presses are reported only while the
        // activity is started.
        registerHomeReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterHomeReceiver();
    }

    public void applyStatusBarStyle(BaseActivity activity) {
        if (activity != null && activity instanceof Activity) {
            // setStatusBarColor exists only from Lollipop on; earlier versions keep the status bar
            // that the theme gives them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                //取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //设置状态栏颜色
                window.setStatusBarColor(getResources().getColor(R.color.common_title_bg));
            }
        }
    }

    protected void onHomePressed() {
        Log.i(this.getClass().getSimpleName(), "Home pressed.");
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Binding after super.setContentView means the annotated views in the new layout exist
        // before ButterKnife looks them up.
        ButterKnife.bind(this);
    }

    private class HomeKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");

            // Only the homekey reason triggers the callback. The receiver then unregisters itself,
            // so later presses are ignored until the next onStart registers it again.
            if ("homekey".equals(reason)) {
                onHomePressed();
                unregisterHomeReceiver();
            }
        }
    }
}
