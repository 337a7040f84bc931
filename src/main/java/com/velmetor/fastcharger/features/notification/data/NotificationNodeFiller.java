/*
 * Copies one StatusBarNotification into a NotificationNode, storing its identity in the title,
 * priority, bigText and summary fields and its display data in the icon and text fields. Each step
 * branches on the API level.
 */
package com.velmetor.fastcharger.features.notification.data;

import android.annotation.TargetApi;
import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Parcelable;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.velmetor.fastcharger.features.notification.ui.NotificationHelper;

import app.device.core.AppContext;

import base.common.core.util.BitmapUtils;

public class NotificationNodeFiller {
    @TargetApi(18)
    public static void fillNode(NotificationNode node, StatusBarNotification sbn) {
        if (sbn == null) return;
        // The node fields are reused for identity: title holds the package, priority the id and
        // bigText the tag, and DataManager.removeNode reads them back in that form.
        node.title = sbn.getPackageName();
        node.priority = sbn.getId();
        node.bigText = sbn.getTag();
        if (Build.VERSION.SDK_INT >= 20) {
            node.summary = sbn.getKey();
        } else {
            // Before API 20 there is no key, so one is composed: package "a.b" with id 7 and a
            // null tag gives "a.b|7|null".
            node.summary = node.title + "|" + node.priority + "|" + node.bigText;
        }
        Notification notification = sbn.getNotification();
        if (notification != null) {
            node.contentIntent = notification.contentIntent;
            node.postTime = notification.when;
            CharSequence cs = notification.tickerText;
            node.infoText = (cs != null ? cs.toString() : "");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The large icon is taken from the extras as a Bitmap or, from API 23, as an Icon
                // drawn into a Bitmap.
                Parcelable p = notification.extras.getParcelable(Notification.EXTRA_LARGE_ICON);
                if (p instanceof Bitmap) {
                    node.largeIcon = (Bitmap) p;
                } else if (Build.VERSION.SDK_INT >= 23 && p instanceof Icon) {
                    Drawable drawable = ((Icon) p).loadDrawable(AppContext.get());
                    node.largeIcon = BitmapUtils.drawableToBitmap(drawable);
                }
                p = notification.extras.getParcelable(Notification.EXTRA_PICTURE);
                // The big picture extra goes into smallIcon.
                node.smallIcon = (Bitmap) p;
            }
            // Used only when the extras gave no large icon: the deprecated field before API 23,
            // getLargeIcon from API 23 on.
            if (node.largeIcon == null) {
                if (Build.VERSION.SDK_INT < 23) {
                    node.largeIcon = notification.largeIcon;
                } else {
                    if (notification.getLargeIcon() != null) {
                        final Drawable drawable = sbn.getNotification().getLargeIcon()
                                .loadDrawable(AppContext.get());
                        node.largeIcon = BitmapUtils.drawableToBitmap(drawable);
                    }
                }
            }
            if (notification != null) {
                // getTitleAndText returns the text at index 0 and the subtext at index 1; a null
                // result clears both fields.
                String[] strings = NotificationHelper.getTitleAndText(sbn);
                if (strings == null) {
                    node.text = null;
                    node.subText = null;
                } else {
                    node.text = strings[0];
                    node.subText = strings[1];
                }
                if (TextUtils.isEmpty(node.text) && TextUtils.isEmpty(node.subText)) {
                    RemoteViews remoteViews = notification.bigContentView;
                }
            }
        }
    }
}
