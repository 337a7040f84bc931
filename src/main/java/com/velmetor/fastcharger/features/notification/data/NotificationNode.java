/*
 * Holds display text, the content intent, icons, priority and post time taken from a
 * StatusBarNotification. Nodes can be written to a Parcel and rebuilt from one, so they can travel
 * through NotificationCallback. The StatusBarNotification constructor leaves all filling to
 * NotificationNodeFiller. writeToParcel and the Parcel constructor must keep the same field order,
 * and each optional field is preceded by a 1 or 0 presence marker.
 */
package com.velmetor.fastcharger.features.notification.data;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

public class NotificationNode implements Parcelable {
    public CharSequence title;
    public CharSequence text;
    public CharSequence bigText;
    public CharSequence summary;
    public CharSequence infoText;
    public CharSequence subText;
    public CharSequence tickerText;
    public PendingIntent contentIntent;
    public Bitmap smallIcon;
    public Bitmap largeIcon;
    public int priority;
    public long postTime;

    public NotificationNode(StatusBarNotification sbn) {
        NotificationNodeFiller.fillNode(this, sbn);
    }

    @Override
    public int describeContents() {
        // 0 means no special objects, such as file descriptors, are flagged in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Order on the wire is title, text, subText, bigText, summary, infoText and tickerText,
        // then priority, postTime, contentIntent and largeIcon. Here subText comes before bigText,
        // unlike the field declarations.
        if (title != null) {
            out.writeInt(1);
            // TextUtils.writeToParcel keeps the spans it supports, and CHAR_SEQUENCE_CREATOR
            // restores them on read.
            TextUtils.writeToParcel(title, out, flags);
        } else {
            out.writeInt(0);
        }
        if (text != null) {
            out.writeInt(1);
            TextUtils.writeToParcel(text, out, flags);
        } else {
            out.writeInt(0);
        }
        if (subText != null) {
            out.writeInt(1);
            TextUtils.writeToParcel(subText, out, flags);
        } else {
            out.writeInt(0);
        }
        if (bigText != null) {
            out.writeInt(1);
            TextUtils.writeToParcel(bigText, out, flags);
        } else {
            out.writeInt(0);
        }
        if (summary != null) {
            out.writeInt(1);
            TextUtils.writeToParcel(summary, out, flags);
        } else {
            out.writeInt(0);
        }
        if (infoText != null) {
            out.writeInt(1);
            TextUtils.writeToParcel(infoText, out, flags);
        } else {
            out.writeInt(0);
        }
        if (tickerText != null) {
            out.writeInt(1);
            TextUtils.writeToParcel(tickerText, out, flags);
        } else {
            out.writeInt(0);
        }
        // priority and postTime are always written, with no presence marker.
        out.writeInt(priority);
        out.writeLong(postTime);
        if (contentIntent != null) {
            out.writeInt(1);
            contentIntent.writeToParcel(out, 0);
        } else {
            out.writeInt(0);
        }

        // Only largeIcon is written. smallIcon has no slot in the parcel, so a rebuilt node has
        // smallIcon null.
        if (largeIcon != null) {
            out.writeInt(1);
            largeIcon.writeToParcel(out, 0);
        } else {
            out.writeInt(0);
        }
    }

    protected NotificationNode(Parcel in) {

        // Any nonzero marker counts as present. Absent fields keep their default of null.
        if (in.readInt() != 0) {
            title = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        }

        if (in.readInt() != 0) {
            text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        }

        if (in.readInt() != 0) {
            subText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        }

        if (in.readInt() != 0) {
            bigText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        }
        if (in.readInt() != 0) {
            summary = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        }
        if (in.readInt() != 0) {
            infoText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        }
        if (in.readInt() != 0) {
            tickerText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        }
        // These two reads must sit right after the seven text fields, matching the write order.
        priority = in.readInt();
        postTime = in.readLong();
        if (in.readInt() != 0) {
            contentIntent = PendingIntent.CREATOR.createFromParcel(in);
        }
        if (in.readInt() != 0) {
            largeIcon = Bitmap.CREATOR.createFromParcel(in);
        }
    }

    /**
     * Used by NotificationCallback.Stub to rebuild single nodes and typed lists.
     */
    public static final Creator<NotificationNode> CREATOR = new Creator<NotificationNode>() {
        @Override
        public NotificationNode createFromParcel(Parcel in) {
            return new NotificationNode(in);
        }

        @Override
        public NotificationNode[] newArray(int size) {
            return new NotificationNode[size];
        }
    };
}
