package com.velmetor.fastcharger.ui.views.counter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A TextView that counts from a start value to an end value, one increment every timeInterval ms.
 * With auto format off, the text comes from the formatter; with it on, whole steps show as whole
 * numbers and a fractional value with one decimal (CounterMode).
 */
public class CounterView extends TextView {

    private boolean autoFormat = true;
    private boolean autoStart = true;
    private CounterFormatter formatter;
    private long timeInterval = 5;
    private float increment = 1;
    private float startValue;
    private float endValue;
    private CounterAnimator animator;

    public CounterView(Context context) {
        this(context, null);
    }

    public CounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoFormat(boolean autoFormat) {
        this.autoFormat = autoFormat;
    }

    public void setFormatter(CounterFormatter formatter) {
        this.formatter = formatter;
    }

    /**
     * When on, setting the end value starts counting at once.
     */
    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setTimeInterval(long timeInterval) {
        this.timeInterval = timeInterval;
    }

    /**
     * Must be positive for the count to reach the end value.
     */
    public void setIncrement(float increment) {
        this.increment = increment;
    }

    public void setStartValue(float startValue) {
        this.startValue = startValue;
    }

    public void setEndValue(float endValue) {
        this.endValue = endValue;
        if (autoStart) {
            start();
        }
    }

    /**
     * Counts from the start value to the end value, replacing a count still running.
     */
    public void start() {
        if (animator != null) {
            removeCallbacks(animator);
        }
        animator = new CounterAnimator(this, startValue, endValue, timeInterval, increment);
        post(animator);
    }

    void setCurrentTextValue(float value) {
        if (!autoFormat && formatter != null) {
            setText(formatter.format("", value));
        } else {
            setText(format(value));
        }
    }

    private String format(float value) {
        switch (mode()) {
            case NUMBER:
                return String.valueOf(Math.round(value));
            case BOTH:
                // Whole numbers while counting, the fractional end value once reached.
                return value >= endValue ? String.format(Locale.US, "%.1f", value) : String.valueOf(Math.round(value));
            default:
                return String.format(Locale.US, "%.1f", value);
        }
    }

    /**
     * NUMBER when start, steps and end are whole; BOTH when only the end is fractional; else
     * DECIMAL.
     */
    private CounterMode mode() {
        boolean wholeSteps = startValue == (int) startValue && increment == (int) increment;
        boolean wholeEnd = endValue == (int) endValue;
        if (wholeSteps) {
            return wholeEnd ? CounterMode.NUMBER : CounterMode.BOTH;
        }
        return CounterMode.DECIMAL;
    }
}
