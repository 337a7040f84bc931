/*
 * Declares the remote config keys and their in-app defaults, and gives static shortcuts into
 * RemoteConfigManager. The defaults map is handed over as it stands when the manager is built, so
 * last_cloud_version_code reads 0 until a fetched value is activated.
 */
package com.velmetor.fastcharger.config;

import java.util.HashMap;

public class CloudConfig {

    private static final HashMap<String, Object> defaults = new HashMap<>();

    static {
        defaults.put(Keys.LAST_CLOUD_VERSION_CODE_KEY, 0);
    }


    protected static HashMap<String, Object> getDefaults() {
        return defaults;
    }


    public static class Keys {

        public static final String LAST_CLOUD_VERSION_CODE_KEY = "last_cloud_version_code";

        /**
         * Reading also starts a background fetch, so the value returned is the one that was active
         * before this call.
         */
        public static long getLastCloudVersionCode() {
            return RemoteConfigManager.getInstance().getLong(LAST_CLOUD_VERSION_CODE_KEY);
        }
    }

    public static void fetchCloudConfig() {
        RemoteConfigManager.getInstance().fetchConfig();
    }
}
