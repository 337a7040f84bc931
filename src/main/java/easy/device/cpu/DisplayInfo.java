/*
 * Looks up the default display once, in the constructor, and keeps it for all later reads. Density
 * and pixel size come from the real metrics, which cover the full screen including system bars.
 * The diagonal is computed by DisplayUtil, not from the stored display.
 */
package easy.device.cpu;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.device.util.DisplayUtil;

/**
 * What the default display reports.
 */
public class DisplayInfo {
    private final Display display;

    public DisplayInfo(Context context) {
        // The display is captured at construction, so later calls reuse the same Display object.
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /** e.g. "480 dpi". */
    public String getDensity() {
        return getRealMetrics().densityDpi + " dpi";
    }

    /** The full screen size, e.g. "1080 x 1920". */
    public String getPixels() {
        DisplayMetrics metrics = getRealMetrics();
        return metrics.widthPixels + " x " + metrics.heightPixels;
    }

    /** Diagonal in inches. */
    public double getPhysicalSize() {
        return DisplayUtil.getScreenSizeInches();
    }

    /** Frames per second. */
    public float getRefreshRate() {
        return display.getRefreshRate();
    }

    private DisplayMetrics getRealMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics fills in the whole display size, where getMetrics would leave out the
        // areas taken by system decorations.
        display.getRealMetrics(metrics);
        return metrics;
    }
}
