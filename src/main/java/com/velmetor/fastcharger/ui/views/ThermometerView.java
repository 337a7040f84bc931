/*
 * Draws a thermometer. The animated shownValue moves the fill height and the printed text
 * together. onDraw works out the bulb and tube geometry from the view size and padding on every
 * frame. It then maps shownValue onto the tube height, clamped so the fill stays inside the tube.
 * Only one animator runs at a time, and a new call or detaching from the window cancels it.
 */
package com.velmetor.fastcharger.ui.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.Locale;

/**
 * A thermometer: a tube over a bulb, filled up to a temperature between MIN and MAX °C, with the
 * value written beside it. setValueAndStartAnim moves the fill from the shown value to the new one.
 */
public class ThermometerView extends View {

    /**
     * The fill is clamped to this range, but the text still shows the real value, for example
     * "75.0°C" over a full tube.
     */
    private static final float MIN = 0f;
    private static final float MAX = 60f;

    private final Paint tubePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Starts at MIN, so the first animation rises from the bottom.
     */
    private float shownValue = MIN;
    private ValueAnimator animator;

    public ThermometerView(Context context) {
        this(context, null);
    }

    public ThermometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tubePaint.setColor(0xFFE0E0E0);
        fillPaint.setColor(0xFFFF7043);
        textPaint.setColor(0xFF424242);
        // Gives 28 scaled pixels, so the text follows the user's font-size setting.
        textPaint.setTextSize(context.getResources().getDisplayMetrics().scaledDensity * 28);
    }

    /**
     * Animates the fill and the text to celsius over one second.
     */
    public void setValueAndStartAnim(float celsius) {
        // Cancelling stops two animators from writing shownValue at once. The new one starts
        // wherever the old one stopped.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(shownValue, celsius);
        animator.setDuration(1000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shownValue = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops frame updates once the view has left the window.
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        // For a 300×600 view: bulbR=50, tubeHalf=25, cx=100.
        float bulbR = Math.min(w / 6, h / 6);
        float tubeHalf = bulbR / 2;
        float cx = w / 3;
        // The bulb rests on the bottom padding. Without padding, in the 300×600 example,
        // bulbCy=550.
        float bulbCy = h - bulbR - getPaddingBottom();
        float top = getPaddingTop() + tubeHalf;

        // The rectangle reaches tubeHalf above top, so its rounded cap ends at the top padding.
        rect.set(cx - tubeHalf, top - tubeHalf, cx + tubeHalf, bulbCy);
        canvas.drawRoundRect(rect, tubeHalf, tubeHalf, tubePaint);
        canvas.drawCircle(cx, bulbCy, bulbR, tubePaint);

        // 30 °C gives 0.5, 75 °C gives 1, and -5 °C gives 0.
        float ratio = Math.max(0f, Math.min(1f, (shownValue - MIN) / (MAX - MIN)));
        // With bulbCy=550 and top=25, 30 °C puts fillTop at 550 - 525×0.5 = 287.5.
        float fillTop = bulbCy - (bulbCy - top) * ratio;
        float inner = tubeHalf * 0.6f;
        rect.set(cx - inner, fillTop - inner, cx + inner, bulbCy);
        canvas.drawRoundRect(rect, inner, inner, fillPaint);
        canvas.drawCircle(cx, bulbCy, bulbR * 0.8f, fillPaint);

        String text = String.format(Locale.US, "%.1f\u00B0C", shownValue);
        // The text baseline follows the fill but never rises above top plus one text height, so at
        // high values the text is not cut off.
        canvas.drawText(text, cx + bulbR * 1.5f, Math.max(fillTop, top + textPaint.getTextSize()), textPaint);
    }
}
