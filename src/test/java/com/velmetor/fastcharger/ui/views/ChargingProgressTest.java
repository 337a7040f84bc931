/*
 * Checks ChargingProgress in two ways. The first test lays the gauge out, sets a progress and
 * draws it onto a recording Canvas, counting the white filled round rectangles by their distinct
 * top edges. The second test builds the gauge with a nonzero sizing mode and checks that it keeps
 * the exact size it was measured with.
 */
package com.velmetor.fastcharger.ui.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;

/** The filling mode of the gauge lights one bar per tenth: none at 0 %, all ten at 100 %. */
@RunWith(RobolectricTestRunner.class)
public class ChargingProgressTest {

    @Test
    public void fillingModeLightsBarsByPercent() {
        ChargingProgress gauge = new ChargingProgress(RuntimeEnvironment.getApplication());
        // MeasureSpec.UNSPECIFIED as a raw spec means size 0, so the gauge picks its own size.
        gauge.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        gauge.layout(0, 0, gauge.getMeasuredWidth(), gauge.getMeasuredHeight());
        // Starting and then at once cancelling the animation is expected to leave the gauge
        // drawing its static filling state.
        gauge.startProgressAnimation();
        gauge.cancelAnimations();

        assertEquals(0, litBars(gauge, 0));
        // 47 lights 4 bars: only complete tenths count, so 47 / 10 gives 4.
        assertEquals(4, litBars(gauge, 47));
        assertEquals(10, litBars(gauge, 100));
    }

    @Test
    public void sizingModeOtherThanZeroTakesTheMeasuredSize() {
        // Any value other than "0" takes the second path; "1" is used here.
        ChargingProgress gauge = new ChargingProgress(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(com.velmetor.fastcharger.R.attr.cp_sizing_mode, "1").build());
        gauge.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // With EXACTLY specs of 120 and 300, the measured size must match them.
        assertEquals(120, gauge.getMeasuredWidth());
        assertEquals(300, gauge.getMeasuredHeight());
    }

    /** Bars filled in the active colour (white by default), told apart by their top edge. */
    private static int litBars(ChargingProgress gauge, int progress) {
        gauge.setProgress(progress);
        // A set, so a bar drawn more than once in one pass still counts once.
        final Set<Float> tops = new HashSet<>();
        // The Canvas subclass only records calls; nothing is drawn.
        gauge.draw(new Canvas() {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                // Outlines and bars in other colours are left out of the count.
                if (paint.getStyle() == Paint.Style.FILL && paint.getColor() == Color.WHITE) {
                    tops.add(rect.top);
                }
            }
        });
        return tops.size();
    }
}
