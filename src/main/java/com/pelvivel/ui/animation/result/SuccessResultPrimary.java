/*
 * Configures the shared result animation to show the success icon inside a circle filled with the
 * inherited primary color, with the icon tinted by the inherited icon color.
 */
package com.pelvivel.ui.animation.result;

import android.content.Context;

import com.pelvivel.fastcharger.pro.R;

public class SuccessResultPrimary extends ResultAnimation {

    public SuccessResultPrimary(Context context, int x, int y, int radius, int diameter) {
        super(context, x, y, radius, diameter);
    }

    @Override
    protected int getDrawable() {
        return R.drawable.ic_result_success;
    }

    @Override
    protected int getCircleColor() {
        return primaryColor;
    }

    @Override
    protected int getDrawableTintColor() {
        return iconColor;
    }
}
