/*
 * Supplies Typeface objects in two ways. Fonts are loaded from the app's assets/fonts folder and
 * cached by path for the life of the process. System sans-serif families are picked by a weight
 * constant, with fallbacks for older API levels. getTypefaceByWeight is a shortcut to
 * createTypeface with the normal style.
 */
package com.velmetor.fastcharger.battery;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Hashtable;

public class FontManager {

    /**
     * Weight constants accepted by createTypeface; any value outside this set is treated like
     * WEIGHT_FALLBACK.
     */
    public static final int WEIGHT_REGULAR = 0;
    public static final int WEIGHT_LIGHT = 1;
    public static final int WEIGHT_CONDENSED = 2;
    public static final int WEIGHT_THIN = 3;
    public static final int WEIGHT_MEDIUM = 4;
    public static final int WEIGHT_FALLBACK = 99;

    /**
     * 保存已加载的typeface.
     */
    private static Hashtable<String, Typeface> typefaceCache = new Hashtable<String, Typeface>();

    /**
     * 通过assets路径获取typeface. 如果typeface还没有加载过, 先将其加载到typefaceCache中
     *
     * @param fontPath assets/fonts目录下的路径
     * @return typeface
     */
    public static Typeface getTypefaceFromAssets(Context context, String fontPath) {
        Typeface typeface = null;
        if (typefaceCache != null) {
            typeface = typefaceCache.get(fontPath);
            if (typeface == null) {
                try {
                    // The asset is read from "fonts/" + fontPath, so "a.ttf" becomes
                    // "fonts/a.ttf".
                    typeface = Typeface
                            .createFromAsset(context.getAssets(), "fonts/" + fontPath);
                } catch (Exception e) {
                    // A load exception returns null straight away, skipping both the cache and the
                    // Typeface.DEFAULT substitution below, so callers must handle null.
                    return null;
                }
                if (typeface != null) {
                    typefaceCache.put(fontPath, typeface);
                }
            }
        }
        // Reached only without an exception; a null result then becomes Typeface.DEFAULT, which is
        // not put in the cache.
        if (null == typeface) {
            typeface = Typeface.DEFAULT;
        }
        return typeface;
    }

    /**
     * 获取只能加载UI框架自身的字体
     * @return null if failed
     */
    public static Typeface getTypefaceByWeight(@FontWeight int fontWeight) {
        return createTypeface(fontWeight, Typeface.NORMAL);
    }

    /**
     * 创建只能加载UI框架自身的字体
     * @return  null if failed
     */
    public static Typeface createTypeface(@FontWeight int fontWeight, int style) {

        // Below JELLY_BEAN no family is looked up and null is returned.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            return null;
        }

        String fontFamily;
        switch (fontWeight)
        {
            case FontManager.WEIGHT_CONDENSED:
                fontFamily = "sans-serif-condensed";
                break;

            case FontManager.WEIGHT_LIGHT:
                fontFamily = "sans-serif-light";
                break;

            case FontManager.WEIGHT_REGULAR:
                fontFamily = "sans-serif";
                break;

            // Thin needs JELLY_BEAN_MR1 or later; earlier releases get the light family instead.
            case FontManager.WEIGHT_THIN:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                {
                    fontFamily = "sans-serif-thin";
                    break;
                } else
                {
                    fontFamily = "sans-serif-light";
                    break;
                }

            // Medium needs LOLLIPOP or later; earlier releases fall back to plain sans-serif.
            case FontManager.WEIGHT_MEDIUM:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    fontFamily = "sans-serif-medium";
                    break;
                } else
                {
                    fontFamily = "sans-serif";
                    break;
                }
            // Unknown weights end up here too, asking Typeface.create for a family named
            // "fallback".
            case FontManager.WEIGHT_FALLBACK: // fall through
            default:
                fontFamily = "fallback";
                break;
        }

        // style is one of Typeface's style values such as Typeface.NORMAL or Typeface.BOLD,
        // applied on top of the chosen family.
        return Typeface.create(fontFamily, style);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FontWeight {
    }
}
