/*
 * Draws three evenly spaced circles joined by lines, with a label under each one. updateProgress
 * stores a level and forces a redraw. onDraw then asks activeSteps how many stages to light. The
 * stage index decides whether the opaque or the dim paint is used, both for the circle and for the
 * line leading into it. The first stage is lit at every level, even at 0%, because activeSteps
 * never returns less than 1.
 */
package com.velmetor.fastcharger.ui.views.threesteps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pelvivel.fastcharger.pro.R;

/**
 * The three charging stages in a row: speed charging below 80%, continuous charging up to 100%,
 * trickle charging when full. Stages reached so far are lit, the others dim.
 */
public class ChargingThreeStepsView extends View {

    /**
     * Battery percentages at which the second and third stages light up.
     */
    private static final int CONTINUOUS_FROM = 80;
    private static final int TRICKLE_FROM = 100;

    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String[] labels;
    /**
     * Not clamped: a value over 100 counts as full, and a negative value lights only the first
     * stage.
     */
    private int progress;

    public ChargingThreeStepsView(Context context) {
        this(context, null);
    }

    public ChargingThreeStepsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke widths are given in dp and multiplied by the density to get pixels.
        float density = context.getResources().getDisplayMetrics().density;
        activePaint.setColor(0xFFFFFFFF);
        activePaint.setStrokeWidth(2 * density);
        // Alpha 0x66 is 102 of 255, the same value onDraw uses for the text of dim stages.
        inactivePaint.setColor(0x66FFFFFF);
        inactivePaint.setStrokeWidth(2 * density);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // scaledDensity also follows the user's font size setting, unlike density.
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        labels = new String[]{
                context.getString(R.string.three_steps_speed),
                context.getString(R.string.three_steps_continuous),
                context.getString(R.string.three_steps_trickle)};
    }

    /**
     * percent is the battery level, 0 to 100.
     */
    public void updateProgress(int percent) {
        progress = percent;
        invalidate();
    }

    /**
     * Number of stages reached: 1 below 80%, 2 below 100%, 3 when full.
     */
    private int activeSteps() {
        if (progress >= TRICKLE_FROM) {
            return 3;
        }
        return progress >= CONTINUOUS_FROM ? 2 : 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // Nothing is drawn before layout has given the view a size.
        if (w == 0 || h == 0) {
            return;
        }
        int active = activeSteps();
        // The radius is capped by a fifth of the height and a twentieth of the width; for example,
        // w=600 and h=100 give min(20, 30) = 20.
        float r = Math.min(h / 5, w / 20);
        float cy = r + getPaddingTop();
        float step = w / 3;
        for (int i = 0; i < 3; i++) {
            // Each circle is centred in its own third of the width; with w=600, step=200 and the
            // centres are at 100, 300 and 500.
            float cx = step * i + step / 2;
            // The joining line is drawn with the same paint as the circle it leads into, so a line
            // lights up together with its stage.
            Paint paint = i < active ? activePaint : inactivePaint;
            if (i > 0) {
                // Runs from the right edge of the previous circle to the left edge of this one;
                // with step=200 and r=20, i=1 gives a line from 120 to 280.
                canvas.drawLine(cx - step + r, cy, cx - r, cy, paint);
            }
            canvas.drawCircle(cx, cy, r, paint);
            textPaint.setAlpha(i < active ? 255 : 102);
            // The text baseline sits 1.3 text sizes below the bottom of the circle.
            canvas.drawText(labels[i], cx, cy + r + textPaint.getTextSize() * 1.3f, textPaint);
        }
    }
}
