/*
 * Base record for a notification as cached by the app: source package, text fields, icon, node,
 * tap intent, id, time and type, plus a key used to identify the record.
 */
package com.velmetor.fastcharger.notification.cache;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.velmetor.fastcharger.features.notification.data.NotificationNode;

public abstract class NotificationRecord  {

    public String key;
    public String pkg;
    public String desc;
    public String title;
    public String subText;
    public String text;
    public Bitmap icon;

    public NotificationNode node;
    public PendingIntent contentIntent;

    public int notificationId;

    public long time;
    public int type;

    /**
     * Returns the explicit key when it is non-empty. Otherwise it joins pkg, type and desc with
     * "|", e.g. "com.app|2|hello". Null parts appear as the text "null" through string
     * concatenation.
     */
    public String getKey() {
        if (!TextUtils.isEmpty(key)) {
            return key;
        } else {
            return pkg + "|" + type + "|" + desc;
        }
    }
}
