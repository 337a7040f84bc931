/*
 * Draws a pressed-state ripple circle for a host view, which must forward its touch events to
 * onTouch, its size to onSizeChanged and its canvas to draw. A press shows only after the system
 * tap timeout. The background paint then fades in, and the circle grows slowly toward maxRadius
 * while its center drifts to the middle of the view. Lifting, sliding out or cancelling calls
 * release, which finishes any running growth faster and fades the circle out; only a lift
 * schedules the click, delivered through a main-looper Handler. The static tapAllowed flag is
 * shared by all instances, so while one ripple is pressed or waiting for its click, the others
 * ignore new touches.
 */
package ui.ripple;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;

public class TouchRipple {

    private static final int MSG_CLICK = 0;
    /**
     * Cleared on ACTION_DOWN and set again when the click message is handled or a release
     * schedules no click, across all instances.
     */
    private static boolean tapAllowed = true;

    /**
     * Holds the same value as maxRadius and is passed to subclasses through onRadiusChanged.
     */
    public float radius;
    private View view = null;
    private ThrottledUpdater invalidator;

    private RectF bounds = new RectF();
    ValueAnimator centerXAnimator;
    ValueAnimator centerYAnimator;
    ValueAnimator radiusAnimator;
    ValueAnimator fadeOutAnimator;
    ValueAnimator fadeInAnimator;
    float touchX;
    float touchY;
    float rippleRadius;
    /**
     * Peak ripple alpha: applied when a growth starts and used as the start of the fade-out.
     * setRippleColor can change it.
     */
    private int rippleAlpha = 255;
    private int fadeOutAlpha = 0;
    /**
     * The range the background paint's alpha fades through once the press shows.
     */
    private int minAlpha = 70;
    private int maxAlpha = 255;

    private Paint backgroundPaint;
    private Paint ripplePaint;

    private int backgroundColor = 0xffe9edf2;
    private int rippleColor = 0xffd9e0e7;

    private float width;
    private float height;
    private float maxRadius;
    /**
     * True once the current gesture is released. It blocks repeat releases and keeps a cancelled
     * fade-in's end callback from starting the slow growth.
     */
    private boolean released;

    private boolean bounded = true;
    /**
     * True from posting showPressRunnable until it runs.
     */
    private boolean tapPending = false;
    private boolean isPressed = false;
    /**
     * All in milliseconds. Hold is the slow growth while pressed, and fade is the fade-out when
     * nothing was animating at release. Expand is the faster growth on release, and exit is the
     * final fade-out and the click delay.
     */
    private long holdDuration = 1200;
    private long fadeDuration = 500;
    private long expandDuration = 250;
    private long exitDuration = 150;
    private boolean skipDelay = false;
    private boolean showRadiusOnRelease = true;

    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Touches reopen for all ripples before the click listener runs.
            if (msg.what == MSG_CLICK) {
                tapAllowed = true;
                if (TouchRipple.this.clickListener != null) {
                    TouchRipple.this.clickListener.onClick(TouchRipple.this.view);
                }
            }
        }
    };

    public TouchRipple(View view, boolean bounded) {

        this.view = view;
        this.bounded = bounded;

        initPaints();
    }

    private void startFadeIn(long duration) {
        // The background alpha rises from 70 to 255 over the given time, which is 140 ms when
        // started from showPressRunnable.
        fadeInAnimator = ValueAnimator.ofInt(minAlpha, maxAlpha).setDuration(duration);
        fadeInAnimator.setInterpolator(new LinearInterpolator());
        fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                int alpha = (Integer) animation.getAnimatedValue();
                backgroundPaint.setAlpha(alpha);

                invalidator.requestUpdate(false);
            }
        });

        fadeInAnimator.addListener(new ValueAnimator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // onAnimationEnd also fires on cancel, so this check is what stops a cancelled
                // fade-in from starting the slow growth.
                if (!TouchRipple.this.released) {
                    animateRadius(holdDuration);
                }

                // Sent immediately so the throttle can't drop the last frame.
                invalidator.requestUpdate(true);

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

        });

        fadeInAnimator.start();

    }

    private void animateRadius(long duration) {

        ripplePaint.setAlpha(rippleAlpha);

        // Center and radius share one duration and linear timing, so the circle reaches the view's
        // middle just as it reaches maxRadius. Only the radius listener asks for redraws, and each
        // redraw also picks up the moved center.
        centerXAnimator = ValueAnimator.ofFloat(touchX, width / 2).setDuration(duration);
        centerXAnimator.setInterpolator(new LinearInterpolator());
        centerXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                touchX = (float) animation.getAnimatedValue();
            }
        });
        centerXAnimator.start();

        centerYAnimator = ValueAnimator.ofFloat(touchY, height / 2).setDuration(duration);
        centerYAnimator.setInterpolator(new LinearInterpolator());
        centerYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                touchY = (float) animation.getAnimatedValue();
            }
        });
        centerYAnimator.start();

        radiusAnimator = ValueAnimator.ofFloat(rippleRadius, maxRadius).setDuration(duration);
        radiusAnimator.setInterpolator(new LinearInterpolator());
        radiusAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rippleRadius = (float) animation.getAnimatedValue();
                invalidator.requestUpdate(false);
            }
        });

        radiusAnimator.start();
    }

    private void release(final boolean scheduleClick) {

        isPressed = false;

        // A release without a click reopens touches at once. With a click, touches reopen when the
        // click message is handled.
        if (!scheduleClick) {
            tapAllowed = true;
        }

        boolean radiusAnimRunning = false;
        float durationScale = 1;
        // Nothing animating means the press never showed (the touch moved out before the tap
        // timeout) or the slow growth had already finished. The background is then cleared and the
        // circle fades over fadeDuration with no delay.
        if ((centerXAnimator == null || !centerXAnimator.isRunning()) && (fadeInAnimator == null || !fadeInAnimator.isRunning())) {
            if (fadeOutAnimator != null) {
                fadeOutAnimator.cancel();
            }

            if (fadeInAnimator != null) {
                fadeInAnimator.cancel();
            }

            if (backgroundPaint != null) {
                backgroundPaint.setAlpha(0);
                invalidator.requestUpdate(false);
            }

            fadeOut(fadeDuration, 0, scheduleClick);
            return;
        } else {
            // Set only when the slow growth was underway, not when only the fade-in was running.
            if (centerXAnimator != null && centerXAnimator.isRunning()) {
                radiusAnimRunning = true;
            }
        }

        if (fadeOutAnimator != null) {
            fadeOutAnimator.cancel();
        }

        if (fadeInAnimator != null) {
            fadeInAnimator.cancel();
        }

        if (centerXAnimator != null) {
            centerXAnimator.cancel();
        }

        if (centerYAnimator != null) {
            centerYAnimator.cancel();
        }

        if (radiusAnimator != null) {
            if (radiusAnimator.isRunning()) {
                // The release growth gets only the remaining fraction. At 40% through, 0.6 × 250
                // ms = 150 ms.
                durationScale = 1 - radiusAnimator.getAnimatedFraction();
            }

            radiusAnimator.cancel();
        }

        if (ripplePaint != null) {
            ripplePaint.setAlpha(rippleAlpha);
        }

        // Runs whenever a click is scheduled; otherwise only if growth was underway or
        // showRadiusOnRelease is set. It continues from the current radius and center.
        if (scheduleClick || radiusAnimRunning || showRadiusOnRelease) {
            animateRadius((long) (expandDuration * durationScale));
        }

        // The fade-out waits for the faster growth, for example 150 ms, then lasts exitDuration.
        fadeOut(exitDuration, (long) (expandDuration * durationScale), scheduleClick);

    }

    private void fadeOut(long duration, long delay, final boolean scheduleClick) {
        // Fades from rippleAlpha down to fadeOutAlpha, which is 255 to 0 by default.
        fadeOutAnimator = ValueAnimator.ofInt(rippleAlpha, fadeOutAlpha).setDuration(duration);
        fadeOutAnimator.setInterpolator(new LinearInterpolator());
        fadeOutAnimator.setStartDelay(delay);
        fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int alpha = (Integer) animation.getAnimatedValue();
                ripplePaint.setAlpha(alpha);
                invalidator.requestUpdate(false);
            }
        });

        fadeOutAnimator.addListener(new ValueAnimator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                // Runs after the start delay: the background is hidden and, for a tap, the click
                // is posted exitDuration later, or at once with skipDelay.
                if (fadeInAnimator != null) {
                    fadeInAnimator.cancel();
                }

                backgroundPaint.setAlpha(0);
                invalidator.requestUpdate(false);

                if (scheduleClick) {
                    // Drops any earlier pending click so only one is queued.
                    handler.removeMessages(MSG_CLICK);
                    handler.sendEmptyMessageDelayed(MSG_CLICK, skipDelay ? 0 : exitDuration);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                invalidator.requestUpdate(true);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

        });

        fadeOutAnimator.start();
    }

    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setAlpha(255);

        ripplePaint = new Paint();
        ripplePaint.setColor(rippleColor);
        ripplePaint.setAntiAlias(true);
        ripplePaint.setAlpha(0);

        // All redraws go through this throttle, which invalidates the host view.
        invalidator = new ThrottledUpdater() {

            @Override
            protected void onUpdate() {
                super.onUpdate();
                view.invalidate();
            }
        };

    }

    private void cancelPendingTap() {
        // Drops the delayed press. ACTION_UP then runs it at once, while the other callers let it
        // lapse.
        view.removeCallbacks(showPressRunnable);
    }

    private void reset() {
        // The last gesture's animators stop first, while released still keeps a cancelled fade-in
        // from starting the hold expansion.
        for (ValueAnimator animator : new ValueAnimator[]{centerXAnimator, centerYAnimator, radiusAnimator, fadeOutAnimator, fadeInAnimator}) {
            if (animator != null) {
                animator.cancel();
            }
        }
        released = false;
        // Starting at 0 makes the slow growth begin from a point at the touch.
        rippleRadius = 0;

        if (backgroundPaint != null) {
            backgroundPaint.setAlpha(0);
        }

        if (ripplePaint != null) {
            ripplePaint.setAlpha(0);
        }

    }

    public void setRippleColor(float alpha, int color) {
        this.rippleColor = color;
        if (this.ripplePaint != null) {
            // setColor also sets the alpha, so the current one is kept.
            int paintAlpha = this.ripplePaint.getAlpha();
            this.ripplePaint.setColor(this.rippleColor);
            this.ripplePaint.setAlpha(paintAlpha);
            if (alpha >= 0) {
                // alpha is a fraction: 0.5 gives 127. A negative value keeps the current peak.
                this.rippleAlpha = (int) (255 * alpha);
            }
        }
    }

    public void setDurations(long expandDuration, long exitDuration, long holdDuration, long fadeDuration) {
        this.expandDuration = expandDuration;
        this.exitDuration = exitDuration;
        this.holdDuration = holdDuration;
        this.fadeDuration = fadeDuration;
    }

    public void setShowRadiusOnRelease(boolean showRadiusOnRelease) {
        this.showRadiusOnRelease = showRadiusOnRelease;
    }

    private View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * The click fires as soon as the fade-out starts, instead of exitDuration later.
     */
    public void enableSkipDelay() {
        skipDelay = true;
    }

    Runnable showPressRunnable = new Runnable() {
        @Override
        public void run() {
            tapPending = false;
            TouchRipple.this.startFadeIn(140);
        }
    };

    public void onTouch(MotionEvent event) {

        // While another ripple's gesture or click is pending, new touches here are ignored. An
        // instance that is already pressed still gets its own events.
        if (!tapAllowed && !isPressed) return;

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                isPressed = true;
                tapAllowed = false;
                // Stops the previous gesture's animations and clears its state before the new
                // press.
                reset();

                touchX = event.getX();
                touchY = event.getY();

                if (tapPending) {
                    cancelPendingTap();
                }

                tapPending = true;
                // The visible press waits for the system tap timeout. An ACTION_UP before then
                // runs it at once.
                view.postDelayed(showPressRunnable, ViewConfiguration.getTapTimeout());

                break;

            case MotionEvent.ACTION_UP:

                if (!released) {
                    if (tapPending) {
                        cancelPendingTap();
                        // A tap shorter than the timeout still gets the fade-in, so release finds
                        // an animation running and plays the faster growth before fading.
                        showPressRunnable.run();
                    }

                    // Set before release so that the fade-in cancelled inside it finds released
                    // true and doesn't start the slow growth.
                    released = true;
                    release(true);
                }
                break;

            case MotionEvent.ACTION_MOVE:

                // Leaving the view's bounds releases without a click. Before onSizeChanged sets
                // the bounds, they are empty, so every move counts as outside.
                if (!released && !bounds.contains(event.getX(), event.getY())) {
                    cancelPendingTap();
                    released = true;
                    release(false);
                }
                break;

            case MotionEvent.ACTION_CANCEL:

                if (tapPending) {
                    cancelPendingTap();
                }

                if (!released) {
                    released = true;
                    release(false);
                }

                break;
        }
    }

    protected void onRadiusChanged(float radius) {

    }

    public void draw(Canvas canvas) {

        if (ripplePaint != null && ripplePaint.getAlpha() != 0) {
            // Only the circle is drawn, at its animated center, and nothing is drawn while the
            // ripple alpha is 0.
            canvas.drawCircle(touchX, touchY, rippleRadius, ripplePaint);
        }
    }

    /**
     * Takes height before width.
     */
    public void onSizeChanged(float height, float width) {
        this.height = height;
        this.width = width;

        // For a 200 by 100 view, bounded gives 100/2.2 ≈ 45.5 and unbounded gives 200/1.8 ≈ 111.1.
        maxRadius = bounded ? Math.min(height, width) / 2.2f : Math.max(height, width) / 1.8f;

        radius = bounded ? Math.min(this.height, this.width) / 2.2f : Math.max(this.height, this.width) / 1.8f;
        onRadiusChanged(radius);
        // The touch bounds checked on ACTION_MOVE cover the whole view from its origin.
        bounds.set(0, 0, this.width, this.height);

        view.invalidate();
    }

}
