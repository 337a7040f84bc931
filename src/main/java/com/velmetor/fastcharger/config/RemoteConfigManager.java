/*
 * Owns the single FirebaseRemoteConfig instance. The constructor sets a minimum fetch interval and
 * the CloudConfig defaults, and each typed getter starts a fetch-and-activate before reading the
 * active value. Fetching is asynchronous, so a getter returns whatever was active when it ran, and
 * newly fetched values appear only on later reads. If the Firebase instance cannot be obtained,
 * the getters return false, 0 or an empty string, and fetchConfig returns at once.
 */
package com.velmetor.fastcharger.config;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import app.device.util.DebugLog;

public class RemoteConfigManager {

    private static final String TAG = "CloudConfigInternal";

    private static RemoteConfigManager instance;

    private FirebaseRemoteConfig remoteConfig;

    private FirebaseRemoteConfigSettings configSettings;

    private RemoteConfigManager() {
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(6 * 3600L)
                    .build();
            // Both settings calls are asynchronous and their tasks are not awaited. A synchronous
            // exception is caught below; remoteConfig stays null only if getInstance itself threw.
            remoteConfig.setConfigSettingsAsync(configSettings);
            remoteConfig.setDefaultsAsync(CloudConfig.getDefaults());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            synchronized (RemoteConfigManager.class) {
                if (instance == null) {
                    instance = new RemoteConfigManager();
                }
            }
        }
        return instance;
    }

    protected void fetchConfig() {
        if (remoteConfig == null) {
            return;
        }

        try {
            remoteConfig.fetchAndActivate()
                    .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(@NonNull Task<Boolean> task) {
                            // Success means the task finished; the Boolean result is true only
                            // when newly fetched values were activated.
                            if (task.isSuccessful()) {
                                Log.d(TAG, "Fetch Succeeded "
                                        + String.valueOf(task.getResult()));
                            } else {
                                Log.d(TAG, "Fetch failed");
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected boolean getBoolean(String key) {
        if (remoteConfig == null) {
            return false;
        }
        // Starts a refresh that only later reads can see; the value below comes from the
        // configuration that is active now.
        fetchConfig();
        boolean value = remoteConfig.getBoolean(key);
        DebugLog.log("CloudConfig", key + ":" + value);
        return value;
    }

    protected long getLong(String key) {
        if (remoteConfig == null) {
            return 0;
        }
        fetchConfig();
        long value = remoteConfig.getLong(key);
        DebugLog.log("CloudConfig", key + ":" + value);
        return value;
    }

    protected String getString(String key) {
        if (remoteConfig == null) {
            return "";
        }
        fetchConfig();
        String value = remoteConfig.getString(key);
        DebugLog.log("CloudConfig", key + ":" + value);
        return value;
    }


}
