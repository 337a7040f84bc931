package com.pelvivel.ui.animation.result;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.pelvivel.fastcharger.pro.R;

/**
 * The result shown when loading ends: a circle of getCircleColor() centred at (x, y) that grows
 * to radius, with getDrawable() tinted by getDrawableTintColor() fading in at its centre.
 * Subclasses choose among the inherited primary, secondary and icon colors.
 */
public abstract class ResultAnimation {

    protected int primaryColor;
    protected int secondaryColor;
    protected int iconColor;

    private final Context context;
    private final int x;
    private final int y;
    private final int radius;
    private final int diameter;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable icon;

    public ResultAnimation(Context context, int x, int y, int radius, int diameter) {
        this.context = context;
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.diameter = diameter;
        primaryColor = context.getResources().getColor(R.color.result_animation_primary);
        secondaryColor = context.getResources().getColor(R.color.result_animation_secondary);
        iconColor = context.getResources().getColor(R.color.result_animation_icon);
    }

    protected abstract int getDrawable();

    protected abstract int getCircleColor();

    protected abstract int getDrawableTintColor();

    /**
     * Draws the result at progress 0 (nothing) to 1 (full circle, opaque icon). The icon takes
     * half the diameter.
     */
    public void draw(Canvas canvas, float progress) {
        circlePaint.setColor(getCircleColor());
        canvas.drawCircle(x, y, radius * progress, circlePaint);
        if (icon == null) {
            icon = context.getResources().getDrawable(getDrawable()).mutate();
            icon.setColorFilter(getDrawableTintColor(), PorterDuff.Mode.SRC_IN);
        }
        int half = diameter / 4;
        icon.setBounds(x - half, y - half, x + half, y + half);
        icon.setAlpha((int) (255 * progress));
        icon.draw(canvas);
    }
}
