/*
 * Decides whether a status bar notification should be left out of the cleaner. shouldIgnore runs a
 * fixed chain of checks and returns at the first one that decides. The private helpers and
 * NotificationHelper supply the tests. The app's own notifications are checked early, so they are
 * kept before the ongoing, system-package, progress, empty or Gmail checks can reject them.
 */
package com.velmetor.fastcharger.features.notification.ui;

import android.annotation.TargetApi;
import android.app.Notification;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import app.device.core.AppContext;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class NotificationFilter {

    // System packages whose notifications are skipped.
    public static final Set<String> SYSTEM_PACKAGES = Collections.unmodifiableSet(new HashSet<String>() {{
        add("android");
        add("com.android.systemui");
        add("com.android.providers.downloads");
        add("com.sec.android.providers.downloads");
    }});


    public static boolean shouldIgnore(StatusBarNotification sbn) {

        // Below API 19 everything is ignored; the progress check relies on Notification.extras,
        // which arrives in that level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        // A null notification, a missing notification or an empty package name counts as
        // ignorable.
        if (sbn == null || sbn.getNotification() == null || TextUtils.isEmpty(sbn.getPackageName())) {
            return true;
        }
        if (sbn.getPackageName().equals(AppContext.getContext().getPackageName())) {
            return false;
        }
        if (isOngoingNotification(sbn.getNotification())) {
            return true;
        }
        // The package name is lowercased before the lookup, so a mixed-case spelling such as
        // "Android" still matches.
        if (SYSTEM_PACKAGES.contains(sbn.getPackageName().toLowerCase())) {
            return true;
        }

        if (isProgressNotification(sbn.getNotification())) {
            return true;
        }

        if (NotificationHelper.isEmpty(sbn)) {
            return true;
        }

        if (isEmptyGmail(sbn)) {
            return true;
        }

        return false;
    }


    private static boolean isOngoingNotification(Notification notification) {
        if (notification == null) {
            return false;
        }

        // Either flag on its own marks the notification as ongoing.
        if ((notification.flags & Notification.FLAG_NO_CLEAR) == Notification.FLAG_NO_CLEAR) {
            return true;
        }
        if ((notification.flags & Notification.FLAG_ONGOING_EVENT) == Notification.FLAG_ONGOING_EVENT) {
            return true;
        }
        return false;
    }

    /**
     * Heuristic to decide whether a notification is a progress notification.
     */
    private static boolean isProgressNotification(Notification notification) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        }
        boolean ret = false;
        if (notification != null) {
            Bundle extras = notification.extras;
            if (extras != null) {
                // A missing key reads as 0 or false. For example, max 100 marks a progress
                // notification, while max 0 with no indeterminate flag does not.
                int max = extras.getInt(Notification.EXTRA_PROGRESS_MAX);
                boolean indeterminate = notification.extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE);
                if (max != 0 || indeterminate) {
                    ret = true;
                }
            }
        }
        return ret;
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static boolean isEmptyGmail(StatusBarNotification sbn) {
        // A Gmail notification with an empty ticker counts as empty.
        if (sbn != null && "com.google.android.gm".equals(sbn.getPackageName()) && TextUtils.isEmpty(NotificationHelper.getTicker(sbn))) {
            return true;
        }
        return false;
    }
}
