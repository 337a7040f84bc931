package app.notify.core;

import android.content.Intent;

/**
 * What one notification shows and opens. style: 2 charging progress, 4 charge full.
 */
public class NotificationContent {
    public Intent intent;
    public int smallIcon;
    public String title;
    public String content;
    public String ticker;
    public boolean autoCancel;
    public boolean ongoing;
    public int style;
}
