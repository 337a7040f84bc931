/*
 * Drives two phases in one view: startLoading runs an endless ValueAnimator whose angle feeds
 * onDraw's arc, and finishLoading hands over to showResult, which cancels the spin and plays a
 * second animator from 0 to 1 through the two ResultAnimation drawers. The loading, finishQueued
 * and primaryResult fields order the phases: finishQueued replays a finish that came before
 * startLoading, loading keeps a second finish from posting again, and a non-null primaryResult
 * switches onDraw to the result and blocks a restart.
 */
package com.pelvivel.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.pelvivel.ui.animation.result.ResultAnimation;
import com.pelvivel.ui.animation.result.SuccessResultPrimary;
import com.pelvivel.ui.animation.result.SuccessResultSecondary;

/**
 * A spinning arc while loading, then the success result: the secondary circle grows, the primary
 * circle grows over it and the icon fades in. finishLoading may come at any time, even before
 * startLoading: the loading then spins for at least one turn before the result shows. The
 * listener is called on the UI thread once the result is shown.
 */
public class AnimatedCircleLoadingView extends View {

    public interface AnimationListener {
        void onAnimationEnd(boolean success);
    }

    /**
     * Length of one turn of the arc, and also the minimum time from startLoading to the result.
     */
    private static final long SPIN_DURATION = 1000;
    private static final long RESULT_DURATION = 800;

    /**
     * Bound to the main looper, so showResult and the listener run on the UI thread whichever
     * thread calls finishLoading.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private AnimationListener listener;
    private ValueAnimator spinAnimator;
    private ValueAnimator resultAnimator;
    private ResultAnimation secondaryResult;
    private ResultAnimation primaryResult;
    private float spinAngle;
    private float resultProgress;
    /**
     * Uptime at startLoading; finishLoading measures from it on the same clock that postDelayed
     * uses.
     */
    private long loadingStart;
    private boolean loading;
    /**
     * Set when finishLoading arrives before loading has started; startLoading consumes it once its
     * spinner is running.
     */
    private boolean finishQueued;

    public AnimatedCircleLoadingView(Context context) {
        this(context, null);
    }

    public AnimatedCircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(0xFFFFFFFF);
        arcPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    public void startLoading() {
        // Ignored while already spinning, and once a result has been built the spinner is not
        // started again.
        if (loading || primaryResult != null) {
            return;
        }
        loading = true;
        loadingStart = SystemClock.uptimeMillis();
        spinAnimator = ValueAnimator.ofFloat(0f, 360f);
        spinAnimator.setDuration(SPIN_DURATION);
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinAnimator.setInterpolator(new LinearInterpolator());
        spinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                spinAngle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        spinAnimator.start();
        // Replayed only after spinAnimator.start, so the minimum turn is counted from this moment.
        if (finishQueued) {
            finishQueued = false;
            finishLoading();
        }
    }

    /**
     * Shows the success result once the loading has spun one full turn; before startLoading it
     * is kept until loading starts.
     */
    public void finishLoading() {
        if (!loading) {
            finishQueued = true;
            return;
        }
        loading = false;
        // Remaining time of the first turn, never negative: started at 1000 and finished at 1300
        // gives 1000 + 1000 - 1300 = 700 ms; finished at 2500 gives 0, so the result is posted at
        // once.
        long wait = Math.max(0, loadingStart + SPIN_DURATION - SystemClock.uptimeMillis());
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showResult();
            }
        }, wait);
    }

    private void showResult() {
        if (spinAnimator != null) {
            // Cancelling stops the spin's invalidations; onDraw stops drawing the arc anyway once
            // primaryResult is set below.
            spinAnimator.cancel();
        }
        int x = getWidth() / 2;
        int y = getHeight() / 2;
        // Sizes come from the current layout: a 300 x 400 view gives diameter 300, a secondary
        // radius of 150 and a primary radius of 120 (300 * 2 / 5), both centred at (150, 200).
        int diameter = Math.min(getWidth(), getHeight());
        secondaryResult = new SuccessResultSecondary(getContext(), x, y, diameter / 2, diameter);
        primaryResult = new SuccessResultPrimary(getContext(), x, y, diameter * 2 / 5, diameter);
        resultAnimator = ValueAnimator.ofFloat(0f, 1f);
        resultAnimator.setDuration(RESULT_DURATION);
        resultAnimator.setInterpolator(new DecelerateInterpolator());
        resultAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                resultProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        resultAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Posting runs the listener after the animator's end callback has returned rather
                // than inside it.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            // Only the success result exists, so the end is always a success.
                            listener.onAnimationEnd(true);
                        }
                    }
                });
            }
        });
        resultAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (primaryResult != null) {
            // The secondary circle leads; the primary one starts at a third of the way.
            secondaryResult.draw(canvas, Math.min(1f, resultProgress * 1.5f));
            // At resultProgress 0.5 the secondary draws at 0.75 and the primary at (0.5 - 0.33) /
            // 0.67, about 0.25; the secondary is full from about 0.67, the primary only at 1.
            primaryResult.draw(canvas, Math.max(0f, (resultProgress - 0.33f) / 0.67f));
            return;
        }
        if (spinAnimator != null) {
            // Insetting by the stroke width keeps the round-capped stroke inside the view: a 100 x
            // 100 view with an 8 px stroke gets an 84 px square at (8, 8).
            float inset = arcPaint.getStrokeWidth();
            float size = Math.min(getWidth(), getHeight()) - 2 * inset;
            float left = (getWidth() - size) / 2;
            float top = (getHeight() - size) / 2;
            arcRect.set(left, top, left + size, top + size);
            // Subtracting 90 moves the start from three o'clock to twelve; the arc spans three
            // quarters of the circle and turns with spinAngle.
            canvas.drawArc(arcRect, spinAngle - 90, 270, false, arcPaint);
        }
    }
}
