/*
 * Turns any object into its string form, with null becoming an empty string.
 */
package app.device.util;

public class SafeStrings {
    public static String toSafeString(Object data) {
        if (null == data) {
            return "";
        }

        if (data instanceof String) {
            return (String) data;
        } else {
            return data.toString();
        }
    }
}
