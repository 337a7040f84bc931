/*
 * Draws a segmented progress arc across the top of a square area and animates filling or emptying
 * it one segment at a time. startAnimation must run first: it registers the animator listeners,
 * sets the stroke width and colour, and installs a pre-draw hook that marks the view as laid out
 * once it has a positive size. Until then onDraw draws nothing. layoutSegments splits the span
 * between beginAngle and endAngle into equal arcs. setProgress sets the target count and either
 * redraws at once or starts the animator, whose end callback moves drawnSegments one step per 500
 * ms run.
 */
package com.velmetor.fastcharger.ui.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import app.device.util.DisplayUtil;

import com.pelvivel.fastcharger.pro.R;

import java.util.ArrayList;

public class ScanProgressView extends View {

    private final float inset = 0;
    private final RectF arcBounds;
    private final Paint basePaint;
    private final Paint arcPaint;
    //set start and end angles.
    private int beginAngle = 193;
    /**
     * Angles are in degrees on the Canvas scale, which runs clockwise from 3 o'clock, so the
     * default span of 154 degrees is centred on 270, the top of the circle.
     */
    private int endAngle = 347;
    private int leftMargin = 0;
    private int topMargin = 0;
    /**
     * Sign of the pending change, positive when filling and negative when emptying; onDraw reads
     * only its sign.
     */
    private int direction = 0;
    private int previousCount = 0;
    /**
     * Count of fully coloured segments while animating; it moves one step per animator run toward
     * currentCount, and the segment at this index (growing) or just below it (shrinking) is the
     * one drawn partially.
     */
    private int drawnSegments = 0;
    /**
     * Target count, set at once by setProgress even while the animation is still catching up.
     */
    private int currentCount = 0;
    private int lastCount;
    private float sweepAngle = 0;
    private float strokeWidth = 0;
    private float padding = 0;
    private float scale;
    ArrayList<Segment> segments = new ArrayList<Segment>();
    private int segmentCount = 0;
    private Paint paint;
    ValueAnimator animator = new ValueAnimator();
    /**
     * Latest animator value from 0 to 1, which scales the sweep of the moving segment.
     */
    float animFraction = 0;
    /**
     * Set by the pre-draw hook only after the paints get their stroke style; startAnimation
     * returns early once it is true.
     */
    private boolean laidOut = false;
    private int measuredHeight = 0;
    private int measuredWidth = 0;
    /**
     * Serves both as the gap in degrees between segments and as the stroke width in dp.
     */
    private static final float arcGap = 4.0f;

    private interface ProgressListener {
        void onProgress(int currentCount, int lastCount);
    }

    private ProgressListener listener = null;
    private boolean animating = false;
    private final boolean enabled;
    private long startTime;


    public ScanProgressView(Context context, AttributeSet attr) {
        super(context, attr);
        arcPaint = new Paint();
        basePaint = new Paint();
        arcBounds = new RectF();
        enabled = false;
        // Replaces the field's animator with one running from 0 to 1, so the update listener can
        // read getAnimatedValue as a Float fraction.
        animator = ValueAnimator.ofFloat(0, 1);
        startTime = -1;
    }

    public ScanProgressView.ProgressListener getCallback() {
        return this.listener;
    }

    /**
     * Returns the target count rather than drawnSegments, so during an animation it is ahead of
     * what is shown.
     */
    public float getDrawCount() {
        return this.currentCount;
    }

    public int getLeftMargin() {
        return this.leftMargin;
    }

    public float getScale() {
        return this.scale;
    }

    public int getTopMargin() {
        return this.topMargin;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Before layout the paints have no stroke style or width yet.
        if (!laidOut)
            return;

        arcBounds.left = padding + strokeWidth;
        arcBounds.top = padding + strokeWidth;

        arcBounds.right = canvas.getWidth() - padding - strokeWidth;
        // Bottom uses the width as well, so the oval is a circle, and the stroke-width inset keeps
        // the stroke and round caps inside the view. For example, a width of 300 px with a 12 px
        // stroke gives a square from 12 to 288.
        arcBounds.bottom = canvas.getWidth() - padding - strokeWidth;
        // The grey track for every segment is drawn first so the coloured arcs cover it.
        for (Segment seg : segments) {
            canvas.drawArc(arcBounds, seg.startAngle,
                    sweepAngle, false, basePaint);
        }

        if (animating) {
            if (direction > 0) {
                for (int i = 0; i < drawnSegments; ++i) {
                    Segment seg = segments.get(i);
                    canvas.drawArc(arcBounds, seg.startAngle,
                            sweepAngle, false, arcPaint);
                }

                // the segment currently growing
                Segment seg = segments.get(drawnSegments);
                if (seg != null) {
                    canvas.drawArc(arcBounds, seg.startAngle,
                            sweepAngle * animFraction, false, arcPaint);
                }
            } else if (direction < 0) {
                // Segments below drawnSegments - 1 stay full, and the top one shrinks as
                // animFraction rises; after the run, drawnSegments is decremented and that segment
                // is no longer drawn.
                for (int i = 0; i < drawnSegments - 1; ++i) {
                    Segment seg = segments.get(i);
                    canvas.drawArc(arcBounds, seg.startAngle,
                            sweepAngle, false, arcPaint);

                }

                // the segment currently shrinking
                Segment seg = segments.get(drawnSegments - 1);
                if (seg != null) {
                    canvas.drawArc(arcBounds, seg.startAngle,
                            sweepAngle - (sweepAngle * animFraction), false, arcPaint);
                }

            } else {
                for (int i = 0; i < this.currentCount; i++) {
                    Segment seg = segments.get(i);
                    canvas.drawArc(arcBounds, seg.startAngle,
                            sweepAngle, false, arcPaint);
                }

            }
        } else if (currentCount >= segmentCount) {
            for (Segment seg : segments) {
                canvas.drawArc(arcBounds, seg.startAngle,
                        sweepAngle, false, arcPaint);
            }
        } else if ((segments != null)) {
            for (int i = 0; i < this.currentCount; i++) {
                Segment seg = segments.get(i);
                canvas.drawArc(arcBounds, seg.startAngle,
                        sweepAngle, false, arcPaint);
            }
        }
    }


    public void startAnimation() {

        // The listeners added here are what advance drawnSegments, so an animated setProgress
        // depends on this method having run.
        if (laidOut) {
            return;
        }

        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animFraction = ((Float) animation.getAnimatedValue()).floatValue();
                postInvalidate();
            }
        });

        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            // Steps drawnSegments one toward currentCount and restarts the animator until they
            // meet, which clears animating. A non-animated setProgress in between has already
            // cleared animating, so the walk stops there.
            @Override
            public void onAnimationEnd(Animator animation) {
                if (direction > 0) {
                    drawnSegments++;
                } else if (direction < 0) {
                    drawnSegments--;
                }

                // keep animating one segment at a time until the target count is reached
                if (!animating || drawnSegments == currentCount) {
                    animating = false;
                } else {
                    animator.start();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });

        // The stroke width is arcGap in dp, converted to pixels.
        this.strokeWidth = DisplayUtil.dpToPx(arcGap) ;
        this.padding = 0;
        arcPaint.setColor(getResources().getColor(R.color.cms_blue_400));
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(false);


        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                if (!laidOut) {
                    measuredHeight = getMeasuredHeight();
                    measuredWidth = getMeasuredWidth();

                    //shrink width by margins
                    measuredWidth -= leftMargin;
                    //shrink height by margins
                    measuredHeight -= topMargin;

                    // If the size after margins is zero or negative, laidOut stays false and the
                    // check repeats on the next pre-draw.
                    if ((measuredHeight > 0) && (measuredWidth > 0)) {
                        arcPaint.setAntiAlias(true);
                        arcPaint.setStrokeWidth(strokeWidth);
                        arcPaint.setStyle(Paint.Style.STROKE);
                        arcPaint.setStrokeCap(Paint.Cap.ROUND);

                        basePaint.setAntiAlias(true);
                        basePaint.setStrokeWidth(strokeWidth);
                        basePaint.setColor(getResources().getColor(R.color.cms_grey_solid_100));
                        basePaint.setStyle(Paint.Style.STROKE);
                        basePaint.setStrokeCap(Paint.Cap.ROUND);

                        laidOut = true;
                    }
                }

                // Returning true lets the current draw pass go ahead.
                return true;
            }
        });
    }

    /**
     * Reads beginAngle and endAngle at call time, so setBeginAngle and setEndAngle take effect
     * only on the next call; this method does not redraw.
     */
    public void layoutSegments(int count) {
        segments.clear();
        this.segmentCount = count;

        // Subtracts count - 1 gaps from the span and divides the rest evenly. With the defaults
        // and 5 segments the sweep is (154 - 16) / 5 = 27.6 degrees, the starts are 193, 224.6,
        // 256.2, 287.8 and 319.4, and the last segment ends at 347.
        sweepAngle = ((this.endAngle - this.beginAngle) - ((count - 1) * arcGap)) / count;
        for (int i = 0; i < count; ++i) {
            Segment seg = new Segment();
            if (i == 0) {
                seg.startAngle = this.beginAngle;
            } else {
                seg.startAngle = this.beginAngle + (sweepAngle + arcGap) * i;
            }

            seg.endAngle = seg.startAngle + sweepAngle;

            segments.add(seg);
        }
    }

    public void setBeginAngle(int beginAngle) {
        this.beginAngle = beginAngle;
    }

    public void setCallback(ProgressListener listener) {
        this.listener = listener;
    }

    public void setColorLevel(int level) {
        if (arcPaint != null) {
            // Thresholds are checked from the top down: 85 gives green, 75 blue, 30 orange, and
            // any negative level red. The new colour appears on the next draw.
            if (level >= 80) {
                arcPaint.setColor(getResources().getColor(R.color.cms_green_400));
            } else if (level >= 60) {
                arcPaint.setColor(getResources().getColor(R.color.cms_blue_400));
            } else if (level >= 0) {
                arcPaint.setColor(getResources().getColor(R.color.cms_orange_500));
            } else {
                arcPaint.setColor(getResources().getColor(R.color.cms_red_500));
            }
        }
    }

    public void setEndAngle(int endAngle) {
        this.endAngle = endAngle;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public void reset() {
        // Only the target is zeroed, with no redraw; drawnSegments and animating are left as they
        // are, so the next setProgress compares against 0.
        currentCount = 0;
    }

    /**
     * When animate is true, drawnSegments starts at the old count and the animator walks it toward
     * newCount; otherwise the view is redrawn straight at newCount.
     */
    public void setProgress(int newCount, boolean animate) {
        // An unchanged count returns early, so direction is only ever set from a nonzero
        // difference.
        if (currentCount == newCount)
            return;

        animating = animate;
        previousCount = currentCount;
        if (animate) {
            // For example, going from 2 to 5 sets direction to 3 and drawnSegments to 2. Three
            // runs then colour indices 2, 3 and 4 and stop when drawnSegments reaches 5. Going
            // from 5 to 3 shrinks index 4 and then index 3.
            direction = newCount - currentCount;
            drawnSegments = currentCount;
            animator.start();
        } else {
            this.postInvalidate();
            // postInvalidate only queues a redraw, so currentCount below is already updated when
            // that draw runs.
            drawnSegments = newCount;
        }

        currentCount = newCount;
    }

    /**
     * onDraw draws each segment from its startAngle with the shared sweepAngle as its length.
     */
    private class Segment {
        public float startAngle = 0;
        public float endAngle = 0;
    }


}
