/*
 * Converts between dp, sp and pixels and reads screen size from the application's display metrics,
 * which are fetched once when the class loads, so AppContext must already hold a context by then.
 * applyUnit is the shared conversion step behind dpToPx, heightDpToPx and spToPx; the height and
 * width variants first multiply by a scale that compares the screen with a 720 by 1280 design at a
 * base density of 2. The class also resizes and repositions views by editing their layout params
 * in place.
 */
package app.device.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.device.core.AppContext;

public class DisplayUtil {
    public static final int DENSITY_LOW = DisplayMetrics.DENSITY_LOW;

    public static final int DENSITY_MEDIUM = DisplayMetrics.DENSITY_MEDIUM;

    public static final int DENSITY_HIGH = DisplayMetrics.DENSITY_HIGH;

    public static final int DENSITY_XHIGH = DisplayMetrics.DENSITY_XHIGH;

    public static final int DENSITY_XXHIGH = DisplayMetrics.DENSITY_XXHIGH;

    public static final int DENSITY_XXXHIGH = DisplayMetrics.DENSITY_XXXHIGH;

    /**
     * TypedValue uses 0 to 5 for its own units, so the private codes 6 to 10 below cannot clash
     * with them inside applyUnit.
     */
    private static final int UNIT_DIP = TypedValue.COMPLEX_UNIT_DIP;
    private static final int UNIT_SP = TypedValue.COMPLEX_UNIT_SP;
    private static final int UNIT_DENSITY_DP = 6;
    private static final int UNIT_SCALED_SP = 7;
    private static final int UNIT_HEIGHT_DP = 8;
    private static final int UNIT_HEIGHT_RATIO = 9;
    private static final int UNIT_WIDTH_DP = 10;
    public static final float DESIGN_WIDTH = 720.0f;
    public static final float DESIGN_HEIGHT = 1280.0f;
    public static final float BASE_SCALE = 2.0f;
    public static Float widthScale;
    public static Float heightScale;

    private static Context appContext = AppContext.getContext().getApplicationContext();
    private static Resources resources = appContext.getResources();

    private static DisplayMetrics displayMetrics = resources.getDisplayMetrics();

    /**
     * Returns 0 for a unit code the switch does not handle. Dividing by density turns pixels back
     * into dp, so 90 px at density 3 gives 30.
     */
    private static float applyUnit(int unit, float origin, DisplayMetrics dm) {
        float res = 0.0f;
        switch (unit) {
            case UNIT_DIP:
            case UNIT_SP: {
                res = TypedValue.applyDimension(unit, origin, dm);
                break;
            }
            case UNIT_DENSITY_DP:
                res = origin / dm.density;
                break;
            case UNIT_SCALED_SP:
                res = origin / dm.scaledDensity;
                break;
            case UNIT_HEIGHT_DP: {
                res = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, origin * getHeightScale(), dm);
                break;
            }
            case UNIT_HEIGHT_RATIO: {
                res = origin * getHeightScale();
                break;
            }
            case UNIT_WIDTH_DP: {
                res = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, origin * getWidthScale(), dm);
                break;
            }
        }

        return res;
    }

    /**
     * The float result is truncated, not rounded: 3 dp at density 1.5 is 4.5 px and returns 4.
     */
    public static int dpToPx(float dp) {
        return (int) applyUnit(UNIT_DIP, dp, displayMetrics);
    }

    /**
     * Scales dp by the height ratio before converting. On a 2340 px tall screen at density 3 the
     * ratio is 2340 × 2 / (3 × 1280) = 1.21875, so 10 dp becomes 12.1875 dp, 36.56 px, and returns
     * 36.
     */
    public static int heightDpToPx(float dp) {
        return (int) applyUnit(UNIT_HEIGHT_DP, dp, displayMetrics);
    }

    public static float getDensity() {
        return displayMetrics.density;
    }

    /**
     * Diagonal in pixels divided by densityDpi; 1080 by 1920 at 480 dpi gives about 2203 / 480 ≈
     * 4.59.
     */
    public static double getScreenSizeInches() {
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        int density = displayMetrics.densityDpi;
        return Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2))
                / density;
    }

    /**
     * Computed on first use and kept in the public field; setting that field to null forces a
     * fresh computation. A 1920 px tall screen at density 3 gives exactly 1.0.
     */
    public static float getHeightScale() {
        if (null == heightScale) {
            heightScale = DisplayUtil.getScreenHeight() * BASE_SCALE / (DisplayUtil.getDensity() * DESIGN_HEIGHT);
        }
        return heightScale;
    }

    /**
     * Cached the same way against the 720 design width; 1080 px wide at density 3 gives 1.0.
     */
    public static float getWidthScale() {
        if (null == widthScale) {
            widthScale = DisplayUtil.getScreenWidth() * BASE_SCALE / (DisplayUtil.getDensity() * DESIGN_WIDTH);
        }
        return widthScale;
    }

    public static int getScreenHeight() {
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth() {
        return displayMetrics.widthPixels;
    }

    /**
     * Top edge, in pixels, of the window's visible display frame, which moves down by any system
     * decoration above the window.
     */
    public static int getVisibleTop(Activity act) {
        Rect rect = new Rect();
        act.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    /**
     * Reads the resource id from the platform's internal dimen class by reflection, then resolves
     * it to pixels; any failure along the way is printed and leaves 0.
     */
    public static int getStatusBarHeight() {
        int height = 0;
        try {
            Class<?> dimen = Class.forName("com.android.internal.R$dimen");
            Object o = dimen.newInstance();
            String field = dimen.getField("status_bar_height")
                    .get(o).toString();
            int dimensionId = Integer.parseInt(field);
            Resources resources = AppContext.getContext().getResources();
            height = resources.getDimensionPixelSize(dimensionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    public static int getDisplayHeight() {
        return displayMetrics.heightPixels;
    }

    public static int getDisplayWidth() {
        return displayMetrics.widthPixels;
    }

    public static int pxToSp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncation rounds to nearest for positive values: 47 px at scale 3 is
        // 15.67 and returns 16, while 46 px is 15.33 and returns 15.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int spToPx(float sp) {
        return (int) applyUnit(UNIT_SP, sp, displayMetrics);
    }

    // A value of -3 leaves that dimension unchanged
    public static void setViewSize(View view, int width, int height) {
        if (null == view) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (null == lp) {
            return;
        }
        boolean changed = false;
        // -3 does not clash with MATCH_PARENT (-1) or WRAP_CONTENT (-2), so both can still be
        // passed as sizes.
        if (width != -3 && lp.width != width) {
            changed = true;
            lp.width = width;
        }

        if (height != -3 && lp.height != height) {
            changed = true;
            lp.height = height;
        }

        // setLayoutParams, which triggers a new layout, is called only when a dimension actually
        // changed.
        if (changed) {
            view.setLayoutParams(lp);
        }
    }

    // A value of -3 leaves that margin unchanged
    private static void applyMargins(View view, ViewGroup.MarginLayoutParams margins,
                                     int left, int top, int right, int bottom) {
        if (null == view) {
            return;
        }

        if (left != -3) {
            margins.leftMargin = left;
        }
        if (top != -3) {
            margins.topMargin = top;
        }
        if (right != -3) {
            margins.rightMargin = right;
        }
        if (bottom != -3) {
            margins.bottomMargin = bottom;
        }

        // Unlike setViewSize, this always reassigns the params, even when every margin was -3.
        view.setLayoutParams(margins);
    }

    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        if (null == view) {
            return;
        }

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (null == lp) {
            return;
        }

        // Only these three parent param types are handled; a view with any other params is left
        // untouched.
        if (lp instanceof RelativeLayout.LayoutParams) {
            applyMargins(view, (RelativeLayout.LayoutParams) lp, left, top, right, bottom);
        }
        else if (lp instanceof LinearLayout.LayoutParams) {
            applyMargins(view, (LinearLayout.LayoutParams) lp, left, top, right, bottom);
        }
        else if (lp instanceof FrameLayout.LayoutParams) {
            applyMargins(view, (FrameLayout.LayoutParams) lp, left, top, right, bottom);
        }
    }
}
