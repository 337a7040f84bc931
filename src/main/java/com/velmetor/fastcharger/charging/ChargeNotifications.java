/*
 * Posts and cancels the charging-status notification. It picks between a "full" and a "charging"
 * notification from the InfoManager counter, and also builds the notification that
 * ForegroundController passes to startForeground. Every notification here uses
 * FOREGROUND_NOTIFICATION_ID. The static lastNotifiedLevel suppresses repeat posts while the
 * counter is unchanged. cancel() resets that field so the next update() posts again, and it stops
 * the foreground service through ForegroundController.
 */
package com.velmetor.fastcharger.charging;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;

import com.base.subs.SubscriptionState;
import com.velmetor.fastcharger.features.main.LogActivity;
import com.velmetor.fastcharger.features.main.MainActivity;
import com.velmetor.fastcharger.info.InfoManager;
import com.velmetor.fastcharger.monitor.ChargeEstimator;
import com.velmetor.fastcharger.preference.Preferences;
import com.velmetor.fastcharger.ui.ChargingActivity;
import com.pelvivel.fastcharger.pro.R;

import app.device.core.AppContext;
import app.device.util.DebugLog;
import app.device.util.FileLog;
import app.device.util.ToastUtils;

import app.notify.core.NotificationConfig;
import app.notify.core.NotificationContent;
import app.notify.core.NotificationSender;

public class ChargeNotifications {

    /**
     * The foreground-start notification and both posted notifications all use this id, so a posted
     * notification targets the same slot as the one given to startForeground.
     */
    public static final int FOREGROUND_NOTIFICATION_ID = 1000;

    /**
     * Counter value at the last successful post, shared by both send paths. A value of -1 means
     * nothing has been posted since start or since cancel(). Example: a post at 57 stores 57, so
     * later update() calls at 57 do nothing and the next post happens at 58.
     */
    private static int lastNotifiedLevel = -1;

    /**
     * A counter of 100 or more selects the full notification; anything lower, including negative
     * values, selects the charging one.
     */
    public static void update() {
        int level = InfoManager.getInstance().getCounter();
        if (level >= 100) {
            sendFullNotification();
        } else {
            sendChargingNotification();
        }
    }

    public static void cancel() {
        DebugLog.info("ChargeNotification", "cancelChargingNotification");
        // Clearing the de-duplication state here makes the next update() post even if the counter
        // has not changed since the last notification.
        lastNotifiedLevel = -1;
        ForegroundController.getInstance().stopForeground();
        NotificationSender.getInstance().cancel(FOREGROUND_NOTIFICATION_ID);
        if (LogActivity.logEnabled) {
            FileLog.writeLog("cancel notification ");
        }
    }

    /**
     * Builds but does not post the notification. The title depends on the mode: MODE_FAST gives
     * the fast string, MODE_SLOW the low string, and any other mode the normal string. The text is
     * the remaining-time estimate. Tapping opens MainActivity with extra "from" = 3.
     */
    public static Notification buildChargingNotification() {
        NotificationContent content = new NotificationContent();
        Intent resultIntent = new Intent(AppContext.getContext(), MainActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        resultIntent.putExtra("from", 3);
        content.intent = resultIntent;

        content.smallIcon = R.drawable.icon_charging_flash_small;
        String contentTitle = AppContext.getContext().getString(R.string.charging_normal_power_toast);
        float remainingMinutes = InfoManager.getInstance().getRemainingMinutes();

        // The second argument to formatRemaining is the full-charge title when the counter is 100
        // or more, and the calculating text otherwise.
        String remaining = ChargeEstimator.formatRemaining(remainingMinutes, InfoManager.getInstance().getCounter() >= 100 ?
                AppContext.getContext().getString(R.string.featurn_notification_charge_full_title) : AppContext.getContext().getString(R.string.main_charging_calc));

        if (InfoManager.getInstance().getMode() == InfoManager.MODE_FAST) {
            contentTitle = AppContext.getContext().getString(R.string.charging_fast_power_toast);
        } else if (InfoManager.getInstance().getMode() == InfoManager.MODE_SLOW) {
            contentTitle = AppContext.getContext().getString(R.string.charging_low_power_toast);
        }

        content.title = contentTitle;
        content.content = remaining;
        content.autoCancel = true;
        content.ongoing = true;
        content.style = 2;

        NotificationConfig options = new NotificationConfig();
        options.type = 1;
        options.notificationId = FOREGROUND_NOTIFICATION_ID;
        options.importance = NotificationManager.IMPORTANCE_LOW;

        return NotificationSender.getInstance().build(options, content);
    }

    /**
     * Posts the full-charge notification at most once per counter value. It returns null on every
     * path, and update() ignores the result.
     */
    private static Notification sendFullNotification() {
        DebugLog.info("ChargeNotification", "sendChargeFullNotification " + lastNotifiedLevel);

        // With plug type 0 nothing is posted and lastNotifiedLevel is left unchanged, so a later
        // call with a non-zero plug type can still post at the same counter.
        if (InfoManager.getInstance().getPlugType() == 0) return null;
        if (lastNotifiedLevel != InfoManager.getInstance().getCounter()) {
            // The sound and toast play only when the user is subscribed and the auto-charge-alarm
            // preference is on. The notification below is posted either way.
            if (SubscriptionState.isSubscribed() && Preferences.AppPrefs.ChargePrefs.isAutoChargeAlarm()) {
                try {
                    MediaPlayer mediaPlayer = MediaPlayer.create(AppContext.getContext(), R.raw.alarm_full);
                    // Releases the player once playback ends, so each full-charge alarm owns one
                    // short-lived player. A failure to create or start it is caught below and does
                    // not block the notification.
                    mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                    mediaPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String title = AppContext.getContext().getString(R.string.featurn_notification_charge_full_title);
                ToastUtils.showToast(title);
            }

            NotificationContent content = new NotificationContent();
            Intent resultIntent = new Intent(AppContext.getContext(), MainActivity.class);
            // Unlike the charging notifications, this intent does not set
            // FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS.
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            resultIntent.putExtra("from", 3);
            content.intent = resultIntent;
            content.smallIcon = R.drawable.app_icon;
            String contentTitle = AppContext.getContext().getString(R.string.featurn_notification_charge_full_title);
            String desc = AppContext.getContext().getString(R.string.feature_notification_charge_full_desc);
            content.title = contentTitle;
            content.content = desc;
            content.ticker = contentTitle;
            content.autoCancel = true;
            content.ongoing = true;
            content.style = 4;

            NotificationConfig options = new NotificationConfig();
            options.type = 1;
            options.notificationId = FOREGROUND_NOTIFICATION_ID;
            options.importance = NotificationManager.IMPORTANCE_LOW;

            try {
                // Devices below API 23 go through showLegacy and newer ones through show. A
                // failure in either is only printed.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    NotificationSender.getInstance().showLegacy(options, content);
                } else {
                    NotificationSender.getInstance().show(options, content);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (LogActivity.logEnabled) {
                FileLog.writeLog("send full notification " + desc);
            }

            // Recorded after the post attempt, even if it threw, so a failed post is not retried
            // until the counter changes.
            lastNotifiedLevel = InfoManager.getInstance().getCounter();
        }

        return null;
    }

    /**
     * Mirrors sendFullNotification but has no sound. Tapping opens ChargingActivity with "from" =
     * 1, and the title includes the counter, e.g. the fast title followed by " (57%)".
     */
    private static Notification sendChargingNotification() {
        DebugLog.info("ChargeNotification", "sendChargingNotification " + lastNotifiedLevel);

        if (InfoManager.getInstance().getPlugType() == 0) return null;
        // This shares lastNotifiedLevel with the full path, so moving from 99 to 100 always
        // differs from the stored value and posts the full notification.
        if (lastNotifiedLevel != InfoManager.getInstance().getCounter()) {
            String contentTitle = AppContext.getContext().getString(R.string.charging_normal_power_toast);
            String desc = ChargeEstimator.formatRemaining(InfoManager.getInstance().getRemainingMinutes(), AppContext.getContext().getString(R.string.main_charging_calc));

            if (InfoManager.getInstance().getMode() == InfoManager.MODE_FAST) {
                contentTitle = AppContext.getContext().getString(R.string.charging_fast_power_toast);
            } else if (InfoManager.getInstance().getMode() == InfoManager.MODE_SLOW) {
                contentTitle = AppContext.getContext().getString(R.string.charging_low_power_toast);
            }

            NotificationContent content = new NotificationContent();
            Intent resultIntent = new Intent(AppContext.getContext(), ChargingActivity.class);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            resultIntent.putExtra("from", 1);
            content.intent = resultIntent;

            content.smallIcon = R.drawable.icon_charging_flash_small;
            content.title = contentTitle + " (" + InfoManager.getInstance().getCounter() + "%)";
            content.content = desc;
            content.autoCancel = true;
            content.ongoing = true;
            content.style = 2;

            NotificationConfig options = new NotificationConfig();
            options.type = 1;
            options.notificationId = FOREGROUND_NOTIFICATION_ID;
            options.importance = NotificationManager.IMPORTANCE_LOW;

            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    NotificationSender.getInstance().showLegacy(options, content);
                } else {
                    NotificationSender.getInstance().show(options, content);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (LogActivity.logEnabled) {
                FileLog.writeLog("send charge notification " + desc);
            }

            lastNotifiedLevel = InfoManager.getInstance().getCounter();
        }
        return null;
    }

}
