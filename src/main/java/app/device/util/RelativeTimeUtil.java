/*
 * Formats a timestamp as abbreviated relative text counted in days, switching to an absolute date
 * beyond a week.
 */
package app.device.util;

import android.text.format.DateUtils;

import app.device.core.AppContext;

public class RelativeTimeUtil {
    public static String formatRelativeTime(long timestamp) {
        return DateUtils.getRelativeDateTimeString(AppContext.getContext(), timestamp, DateUtils.DAY_IN_MILLIS,
                DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL).toString();
    }
}
