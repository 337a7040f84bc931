package app.device.util;

import android.graphics.Color;

public class ColorUtil {

    /** The red, green and blue parts of a colour, 0-255 each. */
    public static int[] toRgb(int color) {
        return new int[]{Color.red(color), Color.green(color), Color.blue(color)};
    }
}
