/*
 * Formats a duration in milliseconds as hours, minutes and seconds. The helpers split the value
 * with division and remainder by the constants below, and formatDuration joins the nonzero parts.
 */
package app.device.util;

import android.text.TextUtils;

public class TimeUtils {

    public static final long MS_PER_SECOND = 1000;
    public static final long MS_PER_MINUTE = 60 * MS_PER_SECOND;
    public static final long MS_PER_HOUR = 60 * MS_PER_MINUTE;
    public static final long MS_PER_DAY = 24 * MS_PER_HOUR;

    private static int hoursOf(float millis) {
        return (int) (millis / MS_PER_HOUR);
    }

    private static int minutesOf(float millis) {
        // The remainder drops whole hours before dividing, so the minutes stay in 0..59.
        return (int) ((millis % MS_PER_HOUR) / MS_PER_MINUTE);
    }

    private static int secondsOf(float millis) {
        return (int) (((millis % MS_PER_HOUR) % MS_PER_MINUTE) / MS_PER_SECOND);
    }

    public static String formatDuration(float millis) {
        StringBuilder sb = new StringBuilder();
        // Example: 3,665,000 ms gives 1 hour, 1 minute and 5 seconds, formatted as "1h 1m 5s "
        // with a trailing space.
        if (millis > 0) {
            int hours = hoursOf(millis);
            int minutes = minutesOf(millis);
            int seconds = secondsOf(millis);

            if (hours > 0)
                sb.append(hours + "h ");

            if (minutes > 0)
                sb.append(minutes + "m ");

            if (seconds > 0)
                sb.append(seconds + "s ");

            // A positive value under one second leaves every part at zero, so it falls through to
            // the raw number; 500 becomes "500.0".
            if(!TextUtils.isEmpty(sb)){
                return "" + sb;
            }
        }
        // Zero and negative input also come back as the float's own text, such as "0.0".
        return "" + millis;
    }
}
