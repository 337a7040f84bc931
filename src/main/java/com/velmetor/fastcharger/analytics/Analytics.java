/*
 * Wraps Firebase Analytics and Crashlytics behind a lazily created, process-wide singleton so
 * callers can log events and set crash keys without handling errors. Every call catches and prints
 * any exception, so a failure never reaches the caller. If the analytics instance could not be
 * obtained, event logging does nothing.
 */
package com.velmetor.fastcharger.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.device.core.AppContext;

public class Analytics {

    private static Analytics instance;

    /**
     * Stays null when the constructor's lookup throws, which is why both logging methods check it
     * before use.
     */
    private FirebaseAnalytics firebaseAnalytics;

    private Analytics() {
        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(AppContext.getContext());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static Analytics getInstance(){
        if (instance == null) {
            synchronized(Analytics.class) {
                if (instance == null) {
                    instance = new Analytics();
                }
            }
        }
        return instance;
    }


    /**
     * Reaches Crashlytics directly rather than through the cached field, so it still works when
     * the analytics lookup failed.
     */
    public void setCrashKey(String key,String value){
        try {
            FirebaseCrashlytics.getInstance().setCustomKey(key, value);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void logEvent(String event){
        try {
            if (firebaseAnalytics != null) {
                firebaseAnalytics.logEvent(event, null);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void logEventWithParams(String event, Bundle bundle){
        try {
            if (firebaseAnalytics != null) {
                firebaseAnalytics.logEvent(event, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
