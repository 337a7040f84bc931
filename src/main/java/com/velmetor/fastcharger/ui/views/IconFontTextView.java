package com.velmetor.fastcharger.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velmetor.fastcharger.battery.FontManager;

/**
 * A TextView drawn in the app's icon font (assets/fonts/iconfont.ttf), so the iconfont_* strings
 * show as icons.
 */
public class IconFontTextView extends TextView {

    private static final String ICON_FONT = "iconfont.ttf";

    public IconFontTextView(Context context) {
        this(context, null);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FontManager returns null if the asset cannot be read; the default font is kept then.
        android.graphics.Typeface typeface = FontManager.getTypefaceFromAssets(context, ICON_FONT);
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
