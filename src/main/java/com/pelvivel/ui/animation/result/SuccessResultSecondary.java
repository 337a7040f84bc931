/*
 * Configures the shared result animation to show the success icon inside a circle filled with the
 * inherited secondary color, with the icon tinted by the inherited icon color.
 */
package com.pelvivel.ui.animation.result;

import android.content.Context;

import com.pelvivel.fastcharger.pro.R;

public class SuccessResultSecondary extends ResultAnimation{

    public SuccessResultSecondary(Context context, int x, int y, int radius, int diameter) {
        super(context, x, y, radius, diameter);
    }
    @Override
    protected int getDrawable() {
        return R.drawable.ic_result_success;
    }

    @Override
    protected int getCircleColor() {
        return secondaryColor;
    }
    @Override
    protected int getDrawableTintColor() {
        return iconColor;
    }
}
