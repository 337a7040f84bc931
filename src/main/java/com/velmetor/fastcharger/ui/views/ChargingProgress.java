/*
 * Custom view that draws a battery outline, a narrow cap above a wide body, holding a column of
 * rounded segments that light up from the bottom. Sizes, colours and the segment count come from
 * XML attributes, read in the constructor before the shared Paint is set up, and onMeasure derives
 * the view size from them. progress, from 0 to 100, sets how many segments are lit. In DC mode,
 * the default, the slot just above the lit ones can blink one second on and one off through
 * setDCAnimation; in progress mode, startProgressAnimation sweeps progress to 100 every 10
 * seconds.
 */
package com.velmetor.fastcharger.ui.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.pelvivel.fastcharger.pro.R;

public class ChargingProgress
        extends View {
    private static final int MODE_OFF = 0;
    private static final int MODE_DC = 1;
    public static final int MODE_CHARGING = 1;
    public static final int MODE_PROGRESS = 2;
    /**
     * Both animators stay null until their start method runs, which is why cancelAnimations checks
     * each one.
     */
    private ObjectAnimator progressAnimator;
    private ValueAnimator dcAnimator;
    /**
     * Toggled by the DC animator. When false, the blinking slot is painted in inactiveColor, the
     * same as an empty slot.
     */
    private boolean useActiveColor = true;
    private Context context;
    /**
     * One Paint is shared by every draw call. Each step sets the style and colour it needs, and a
     * step that sets neither inherits the previous state.
     */
    private Paint paint;
    private float strokeWidth;
    private float segmentSize;
    private float baseWidth;
    private int activeColor;
    private int inactiveColor;
    private int bgColor;
    private int strokeColor;
    private float cornerRadius;
    /**
     * width and height are set in onMeasure and offsetTop in onDraw; every drawing coordinate is
     * computed from these.
     */
    private int width;
    private int height;
    private int segmentCount;
    private int animDuration;
    private int mode;
    private int layoutMode;
    private int offsetTop;
    /**
     * Percentage from 0 to 100. The lit count is segmentCount * progress / 100, using integer
     * division.
     */
    private int progress = 0;

    public ChargingProgress(Context context) {
        this(context, null);
    }

    public ChargingProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChargingProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Starts in DC mode, so onDraw uses drawPartialSegments until startProgressAnimation
        // switches the mode.
        this.mode = MODE_DC;
        this.context = context;
        // Attributes must be read first, because initPaint uses strokeWidth and strokeColor.
        readAttributes(attrs);
        initPaint(context);
    }

    private void drawFullSegments(Canvas canvas) {
        // With 10 segments and progress 57, full is 570 / 100 = 5.
        int full = this.segmentCount * getProgress() / 100;

        // Segment 1 is at the top, so counting down from segmentCount fills from the bottom: 5 of
        // 10 lights segments 10 down to 6.
        for (int i = this.segmentCount; i > this.segmentCount - full; i--) {

            // Segment i spans from 1.5*i*s - 0.5*s to 1.5*i*s + 0.5*s below offsetTop, where s is
            // segmentSize. That gives height s, pitch 1.5*s and a gap of 0.5*s. With s = 10 and
            // offsetTop = 10, segment 1 covers 20 to 30 and segment 2 covers 35 to 45.
            // Horizontally it spans the middle half of the width.
            RectF topRect = new RectF(this.width / 4, (i - 1) * this.segmentSize + (i + 1) * this.segmentSize / 2.0F + this.offsetTop, this.width * 3 / 4,
                    i * (this.segmentSize * 3.0F / 2.0F) + this.segmentSize / 2.0F + this.offsetTop);

            // The first draw uses whatever paint state is current; the segment is then filled in
            // activeColor.
            canvas.drawRoundRect(topRect, this.cornerRadius, this.cornerRadius, this.paint);
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(this.activeColor);
            canvas.drawRoundRect(topRect, this.cornerRadius, this.cornerRadius, this.paint);
        }
    }

    private void drawPartialSegments(Canvas canvas) {
        int full = this.segmentCount * getProgress() / 100;
        for (int i = this.segmentCount; i > this.segmentCount - full; i--) {
            RectF topRect = new RectF(this.width / 4, (i - 1) * this.segmentSize + (i + 1) * this.segmentSize / 2.0F + this.offsetTop, this.width * 3 / 4,
                    i * (this.segmentSize * 3.0F / 2.0F) + this.segmentSize / 2.0F + this.offsetTop);
            canvas.drawRoundRect(topRect, this.cornerRadius, this.cornerRadius, this.paint);

            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(this.activeColor);
            canvas.drawRoundRect(topRect, this.cornerRadius, this.cornerRadius, this.paint);
        }

        // partial is the index of the slot directly above the lit ones: with 5 of 10 lit it is
        // slot 5. At full charge it is 0, so no slot blinks.
        int partial = this.segmentCount - full;
        if (partial > 0) {

            RectF topRect = new RectF(this.width / 4, (partial - 1) * this.segmentSize + (partial + 1) * this.segmentSize / 2.0F + this.offsetTop,
                    this.width * 3 / 4, partial * (this.segmentSize * 3.0F / 2.0F) + this.segmentSize / 2.0F + this.offsetTop);

            this.paint.setStyle(Paint.Style.FILL);
            // useActiveColor stays true unless the DC animator clears it, so without
            // setDCAnimation this slot is drawn lit.
            if (this.useActiveColor) {
                this.paint.setColor(this.activeColor);
            } else {
                this.paint.setColor(this.inactiveColor);
            }
            canvas.drawRoundRect(topRect, this.cornerRadius, this.cornerRadius, this.paint);
        }
    }

    private void readAttributes(AttributeSet attrs) {
        // Missing attributes take the defaults below: 2 dp lines and corners, 10 dp segments, a 20
        // dp base, 10 segments and sizing mode 0.
        TypedArray arr = this.context.obtainStyledAttributes(attrs, R.styleable.charging_progress);
        this.layoutMode = arr.getInt(R.styleable.charging_progress_cp_sizing_mode, 0);
        this.strokeWidth = arr.getDimension(R.styleable.charging_progress_cp_line_width, dpToPx(2));
        this.segmentSize = arr.getDimension(R.styleable.charging_progress_cp_segment_size, dpToPx(10));
        this.baseWidth = arr.getDimension(R.styleable.charging_progress_cp_size_base, dpToPx(20));
        this.activeColor = arr.getColor(R.styleable.charging_progress_cp_on_color, getResources().getColor(R.color.white));
        this.inactiveColor = arr.getColor(R.styleable.charging_progress_cp_off_color, getResources().getColor(R.color.transparent));
        this.bgColor = arr.getColor(R.styleable.charging_progress_cp_background, getResources().getColor(R.color.transparent));
        this.strokeColor = arr.getColor(R.styleable.charging_progress_cp_border_color, getResources().getColor(R.color.white));
        this.cornerRadius = arr.getDimension(R.styleable.charging_progress_cp_corner_radius, dpToPx(2));
        this.animDuration = arr.getInt(R.styleable.charging_progress_cp_motion_duration, 10000);
        this.segmentCount = arr.getInt(R.styleable.charging_progress_cp_segment_count, 10);
        // The values were copied into fields above, so the TypedArray can be released for reuse
        // here.
        arr.recycle();
    }

    private void initPaint(Context context) {
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.strokeWidth);
        this.paint.setColor(this.strokeColor);
    }

    /**
     * Stops whichever animators were started. The mode and the current progress are left
     * unchanged.
     */
    public void cancelAnimations() {
        if (this.progressAnimator != null) {
            this.progressAnimator.cancel();
        }
        if (this.dcAnimator != null) {
            this.dcAnimator.cancel();
        }
    }

    protected int dpToPx(int dp) {
        // The cast truncates: 2 dp at density 2.625 is 5.25, stored as 5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setDCAnimation(final int toProgress) {
        // Each update passes toProgress through setProgress, whose invalidate redraws the view on
        // every frame so the blink shows.
        this.mode = MODE_DC;

        // Runs 0 to 1 every 2 s forever, restarting each time. The second half of each cycle sets
        // useActiveColor, so the partial bar is on for 1 s and off for 1 s.
        this.dcAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
        this.dcAnimator.setInterpolator(new LinearInterpolator());
        this.dcAnimator.setDuration(2000L);
        this.dcAnimator.setRepeatCount(ValueAnimator.INFINITE);
        this.dcAnimator.setRepeatMode(ValueAnimator.RESTART);
        this.dcAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float loopTime = 0.5F;
                float factor = ((Float) animation.getAnimatedValue()).floatValue();

                ChargingProgress.this.useActiveColor = factor > loopTime;
                ChargingProgress.this.setProgress(toProgress);
            }
        });
        this.dcAnimator.start();
    }

    public void startProgressAnimation() {
        // Switching the mode makes onDraw use drawFullSegments, so no slot blinks.
        this.mode = MODE_PROGRESS;


        // Animates the progress property to 100 through setProgress over 10 s, linearly, and
        // repeats indefinitely.
        this.progressAnimator = ObjectAnimator.ofInt(this, "progress", new int[]{100});
        this.progressAnimator.setDuration(10000L);
        this.progressAnimator.setInterpolator(new LinearInterpolator());
        this.progressAnimator.setRepeatCount(ValueAnimator.INFINITE);
        this.progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                ChargingProgress.this.invalidate();
            }
        });
        this.progressAnimator.start();
    }

    private int getProgress() {
        return this.progress;
    }

    public void setProgress(int value) {
        this.progress = value;
        invalidate();
    }

    protected int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The cap spans the middle quarter of the width, from 3/8 to 5/8, and is one segmentSize
        // tall. The assignment also sets offsetTop, which places the body and every segment below
        // the cap, so this line must run before any of them is drawn.
        RectF topRect = new RectF(this.width * 3 / 8, 0, this.width * 5 / 8, this.offsetTop = (int) this.segmentSize);
        canvas.drawRoundRect(topRect, this.cornerRadius, this.cornerRadius, this.paint);
        RectF bottomRect = new RectF(0.0F, this.offsetTop, this.width, this.height);
        canvas.drawRoundRect(bottomRect, this.cornerRadius, this.cornerRadius, this.paint);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(this.bgColor);
        // The background fill is inset by half the corner radius on each side so it sits inside
        // the outline; bgColor defaults to transparent.
        canvas.drawRect(new RectF(topRect.left + this.cornerRadius / 2.0F, topRect.top + this.cornerRadius / 2.0F,
                topRect.right - this.cornerRadius / 2.0F, topRect.bottom - this.cornerRadius / 2.0F), this.paint);
        canvas.drawRect(new RectF(bottomRect.left + this.cornerRadius / 2.0F, bottomRect.top + this.cornerRadius / 2.0F,
                bottomRect.right - this.cornerRadius / 2.0F, bottomRect.bottom - this.cornerRadius / 2.0F), this.paint);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.strokeWidth);
        this.paint.setColor(this.strokeColor);

        // Every slot is first painted in inactiveColor as the empty background, and the lit slots
        // are painted over it next.
        for (int i = 1; i <= this.segmentCount; i++) {


            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(this.inactiveColor);

            RectF segment = new RectF(this.width / 4, (i - 1) * this.segmentSize + (i + 1) * this.segmentSize / 2.0F + this.offsetTop, this.width * 3 / 4,
                    i * (this.segmentSize * 3.0F / 2.0F) + this.segmentSize / 2.0F + this.offsetTop);

            canvas.drawRoundRect(segment, this.cornerRadius, this.cornerRadius, this.paint);
        }

        // MODE_DC and MODE_CHARGING share the value 1, so either one draws the blinking slot; any
        // other mode draws only the fully lit segments.
        if (this.mode == MODE_DC) {
            drawPartialSegments(canvas);
        } else {
            drawFullSegments(canvas);
        }

        // Restores the stroke style, width and colour so the next onDraw outlines the cap and body
        // with them.
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.strokeWidth);
        this.paint.setColor(this.strokeColor);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (this.layoutMode == 0) {
            // Height is n*s + (n+1)*s/2 + s + s, where n is the segment count and s is
            // segmentSize. For n = 10 and s = 10 px that is 100 + 55 + 10 + 10 = 175, while the
            // last segment ends at 165, leaving one s of body below it. Width is twice baseWidth.
            this.height = ((int) (this.segmentCount * this.segmentSize + (this.segmentCount + 1) * this.segmentSize / 2.0F + this.segmentSize + this.segmentSize / 2.0F * 2.0F));
            this.width = (int) (this.baseWidth * 2.0F);
        } else {
            // Any other mode takes the size the measure specs gave super.onMeasure.
            this.width = getMeasuredWidth();
            this.height = getMeasuredHeight();
        }
        // Both branches report the stored size, and onDraw uses that same size.
        setMeasuredDimension(this.width, this.height);
    }
}
