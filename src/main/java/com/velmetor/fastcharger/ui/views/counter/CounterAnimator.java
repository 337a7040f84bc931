/*
 * Counts a CounterView's displayed value from a start value to an end value, as a Runnable that
 * reposts itself on the view. Each run shows the current value, adds step to it and schedules the
 * next run after interval milliseconds. Once the value reaches endValue, the run shows endValue
 * exactly, removes pending posts and sets finished. accelerate cuts the delay of later runs to 10
 * ms when it is given a value at or above endValue.
 */
package com.velmetor.fastcharger.ui.views.counter;

import android.util.Log;

class CounterAnimator implements Runnable {

    private final float step;

    private final float startValue;
    private final float endValue;
    private final CounterView counterView;

    private float currentValue;
    private boolean finished;
    private long interval;

    CounterAnimator(CounterView view,
                           float from,
                           float to,
                           long duration,
                           float step) {
        counterView = view;
        startValue = from;
        endValue = to;
        this.interval = duration;
        this.step = step;
        currentValue = startValue;

        Log.d("Counter", from + " -> " + to + " , step=" + step + ", interval=" + duration);

    }

    public boolean isFinished() {
        return finished;
    }

    public void accelerate(float v) {
        if (v >= endValue) {
            interval = 10;
        }
    }

    @Override
    public void run() {
        // For example, counting from 0 to 1 with a step of 0.3 shows about 0, 0.3, 0.6 and 0.9,
        // and then exactly 1.
        if (currentValue < endValue) {

            counterView.postDelayed(this, interval);
            finished = false;
            // shows the value from before this step
            counterView.setCurrentTextValue(currentValue);
            currentValue += step;
        } else {
            counterView.removeCallbacks(this);
            finished = true;
            counterView.setCurrentTextValue(endValue);
        }

        Log.i("Counter", "Counter " + currentValue);
    }
}
