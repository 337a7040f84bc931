/*
 * Screen that lists installed apps for the notification ignore list. onCreate binds to
 * NotificationDataApi through ChargeServiceConnector. Once connected, startScan builds the adapter
 * over ignoreList and runs InstalledAppLoader on a new thread. Its result replaces the list on the
 * UI thread, which then sorts it, animates it and hides the loading view. startScan depends on the
 * service proxy, so it runs only from the connect callback, and onDestroy disconnects.
 */
package com.velmetor.fastcharger.features.notification.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.widget.ListView;

import com.velmetor.fastcharger.commons.CommonTitleActivity;
import com.velmetor.fastcharger.features.notification.data.IgnoredAppInfo;
import com.velmetor.fastcharger.appcache.InstalledAppLoader;
import com.velmetor.fastcharger.appcache.NotificationDataApi;
import com.velmetor.fastcharger.preference.Preferences;
import com.pelvivel.base.ui.view.CommonTitleLayout;
import com.pelvivel.fastcharger.pro.R;

import base.modules.service.ChargeServiceConnector;

import app.device.util.DebugLog;

import java.util.ArrayList;

public class NotificationIgnoreActivity extends CommonTitleActivity {

    /**
     * Length in milliseconds of each row's fade and scale.
     */
    private static final long ANIMATION_DURATION = 200;
    /**
     * The adapter holds this same list, so it is refilled in place rather than replaced, and only
     * on the UI thread.
     */
    private ArrayList<IgnoredAppInfo> ignoreList = new ArrayList<IgnoredAppInfo>();
    private NotificationDataApi service;
    private ChargeServiceConnector serviceBinder = new ChargeServiceConnector();
    private IgnoredAppAdapter adapter;
    private ListView listView;
    private InstalledAppLoader appScanner;
    /**
     * Start of the screen in elapsed-realtime milliseconds, used only to time the bind and scan in
     * the logs.
     */
    private long startTime;

    private void bindService() {
        serviceBinder.connect(NotificationDataApi.class.getName(), new ChargeServiceConnector.ConnectCallback() {
            @Override
            public void onConnected(IBinder service) {
                DebugLog.i(NotificationIgnoreActivity.class.getSimpleName(),
                        "bind success " + (SystemClock.elapsedRealtime() - startTime));
                // Wraps the bound binder as the API proxy that both the loader and the adapter
                // receive.
                NotificationIgnoreActivity.this.service =
                        NotificationDataApi.NotificationDataStub.asInterface(service);

                if (NotificationIgnoreActivity.this.service != null) {
                    startScan();
                } else {
                    // A null proxy throws from inside the callback instead of showing an empty
                    // list.
                    throw new RuntimeException("Can not connect to server");
                }
            }

            // Nothing is reset here or in onUnavailable, so if binding never succeeds the loading
            // view stays visible.
            @Override
            public void onDisconnected(ComponentName cn) {

            }

            @Override
            public void onUnavailable() {

            }
        });
    }

    private void playListAnimation() {
        // false gives each child animation its own interpolator; the controller's interpolator
        // below spaces out the row start times.
        AnimationSet set = new AnimationSet(false);
        Animation animation = new AlphaAnimation(0.8f, 1.0f);
        animation.setDuration(ANIMATION_DURATION);
        set.addAnimation(animation);
        // Each row grows from 80% to full size around its own center while fading in from 0.8
        // alpha.
        animation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(ANIMATION_DURATION);
        set.addAnimation(animation);
        LayoutAnimationController controller =
                new LayoutAnimationController(set, 0.2f);
        controller.setInterpolator(new AccelerateDecelerateInterpolator());
        controller.setAnimation(set);

        listView.setLayoutAnimation(controller);
        listView.startLayoutAnimation();
    }

    private void startScan() {
        // The loader and the adapter are created on the UI thread before the scan thread starts,
        // so onResult can rely on adapter being set.
        appScanner = new InstalledAppLoader(this, service);
        adapter = new IgnoredAppAdapter(this, service, ignoreList);
        listView.setAdapter(adapter);
        new Thread("Notification App Scan") {
            @Override
            public void run() {
                DebugLog.i(NotificationIgnoreActivity.class.getSimpleName(),
                        "app scan " + (SystemClock.elapsedRealtime() - startTime));
                appScanner.queryApps(0, new InstalledAppLoader.AppListCallback() {
                    @Override
                    public void onResult(final ArrayList<IgnoredAppInfo> apps) {

                        // onResult may arrive on the scan thread, so the list update and view
                        // changes are posted to the UI thread.
                        NotificationIgnoreActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing before adding replaces the earlier results instead of
                                // appending duplicates.
                                ignoreList.clear();
                                ignoreList.addAll(apps);
                                adapter.sortItems();
                                playListAnimation();
                                findViewById(R.id.loading).setVisibility(View.GONE);
                            }
                        });
                    }
                });
                DebugLog.i(NotificationIgnoreActivity.class.getSimpleName(),
                        "app scan end " + (SystemClock.elapsedRealtime() - startTime));
            }
        }.start();
    }

    private void unbindService() {
        serviceBinder.disconnect();
    }

    @Override
    public void onBackPressed() {
        // Goes to the system notifications screen only when listener access and the protection
        // preference are both on; otherwise it is a normal back.
        if (NotificationListenerChecker.isEnabled(this) && Preferences.AppPrefs.NotificationPrefs.isNotificationProtectEnabled()) {
            Intent intent = new Intent(this, SysNotificationsActivity.class);
            startActivity(intent);
            // Finishing keeps this screen from staying under the one just opened.
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_setting_layout);
        // Set before binding starts, so the logged times cover the bind and the scan.
        startTime = SystemClock.elapsedRealtime();
        setTitleWithClickListener(getString(R.string.feature_notification_ignore_apps),
                new CommonTitleLayout.OnTitleClickListener() {
                    @Override
                    public void onMenuClick(CommonTitleLayout.MenuItem item) {
                    }

                    @Override
                    public void onBackClick() {
                        // The title's back button goes through onBackPressed, so the same redirect
                        // rule applies to it.
                        NotificationIgnoreActivity.this.onBackPressed();
                    }
                });
        listView = (ListView) findViewById(R.id.data_listview);
        listView.setDivider(null);
        bindService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the service connection; the scan thread started in startScan is not stopped here.
        unbindService();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
