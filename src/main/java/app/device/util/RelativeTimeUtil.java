package app.device.util;

import android.text.format.DateUtils;

import app.device.core.AppContext;

public class RelativeTimeUtil {
    public static String formatRelativeTime(long timestamp) {
        long d = DateUtils.DAY_IN_MILLIS;
        long w = DateUtils.WEEK_IN_MILLIS;
        // Relative part is in whole days; anything older than a week shows an absolute date.
        return DateUtils.getRelativeDateTimeString(AppContext.getContext(), timestamp, d, w, DateUtils.FORMAT_ABBREV_ALL).toString();
    }
}
