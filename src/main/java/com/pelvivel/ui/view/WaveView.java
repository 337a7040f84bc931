/*
 * onDraw centres a square of side min(width, height), clips to a circle or square inside the
 * border, fills the back wave and then the front wave within that clip, and finally strokes the
 * border over them. Each setter only stores a value and invalidates, so every field is read afresh
 * on the next draw and the setters can be called in any order. drawWave rebuilds the shared
 * wavePath for each wave, and clipPath is rebuilt every frame.
 */
package com.pelvivel.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water in a circle or square: two sine waves (back and front) filled up to waterLevelRatio of the
 * height. WaveAnimator drives waterLevelRatio, waveShiftRatio and amplitudeRatio through their
 * setters.
 */
public class WaveView extends View {

    public enum ShapeType {
        CIRCLE,
        SQUARE
    }

    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final Path clipPath = new Path();

    private ShapeType shapeType = ShapeType.CIRCLE;
    private boolean showWave;
    /** Fraction of the height that is water, 0 to 1. */
    private float waterLevelRatio = 0.5f;
    /** Horizontal shift as a fraction of one wave length, 0 to 1. */
    private float waveShiftRatio;
    /** Wave height as a fraction of the view height. */
    private float amplitudeRatio = 0.05f;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frontPaint.setColor(0xFF4FC3F7);
        backPaint.setColor(0x884FC3F7);
        borderPaint.setStyle(Paint.Style.STROKE);
        // Width 0 means no border; onDraw strokes one only after setBorder gives a positive width.
        borderPaint.setStrokeWidth(0);
    }

    public void setBorder(int width, int color) {
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
    }

    public void setWaveColor(int frontColor, int backColor) {
        frontPaint.setColor(frontColor);
        backPaint.setColor(backColor);
        invalidate();
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    /**
     * Nothing but the border is drawn until the wave is shown.
     */
    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        this.waterLevelRatio = waterLevelRatio;
        invalidate();
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
        invalidate();
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        this.amplitudeRatio = amplitudeRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float border = borderPaint.getStrokeWidth();
        // A 200 x 100 view gets a square 100 wide at left 50, top 0, so the drawing stays square
        // and centred.
        float size = Math.min(w, h);
        float left = (w - size) / 2;
        float top = (h - size) / 2;
        clipPath.reset();
        if (shapeType == ShapeType.CIRCLE) {
            // The clip ends at the border's inner edge, so the water never covers the stroke.
            clipPath.addCircle(w / 2, h / 2, size / 2 - border, Path.Direction.CW);
        } else {
            clipPath.addRect(left + border, top + border, left + size - border, top + size - border, Path.Direction.CW);
        }
        if (showWave) {
            // Save and restore confine the clip to the waves, so the border drawn below is not
            // clipped.
            canvas.save();
            canvas.clipPath(clipPath);
            // The back wave runs a quarter length ahead of the front one.
            drawWave(canvas, left, top, size, waveShiftRatio + 0.25f, backPaint);
            drawWave(canvas, left, top, size, waveShiftRatio, frontPaint);
            canvas.restore();
        }
        // Checked because a Paint with stroke width 0 would still draw a one-pixel hairline.
        if (border > 0) {
            if (shapeType == ShapeType.CIRCLE) {
                // The stroke is centred on its path, so radius (size - border) / 2 puts its outer
                // edge on the square: size 100 and border 4 give radius 48, a stroke from 46 to
                // 50, meeting the clip at 46.
                canvas.drawCircle(w / 2, h / 2, (size - border) / 2, borderPaint);
            } else {
                canvas.drawRect(left + border / 2, top + border / 2, left + size - border / 2, top + size - border / 2, borderPaint);
            }
        }
    }

    private void drawWave(Canvas canvas, float left, float top, float size, float shift, Paint paint) {
        float waterTop = top + size * (1 - waterLevelRatio);
        float amplitude = size * amplitudeRatio;
        // One sine period spans the square's width, so a shift of 1 draws the same as 0 and a
        // shift animation loops without a jump.
        double omega = 2 * Math.PI / size;
        wavePath.reset();
        // The path starts at bottom-left, traces the surface in 2 px steps, then closes through
        // bottom-right, filling everything below the surface.
        wavePath.moveTo(left, top + size);
        for (float x = 0; x <= size; x += 2) {
            // The shift adds a phase of 2 * PI * shift, so the back wave's extra 0.25 is PI / 2.
            float y = waterTop + (float) (amplitude * Math.sin(omega * x + 2 * Math.PI * shift));
            wavePath.lineTo(left + x, y);
        }
        wavePath.lineTo(left + size, top + size);
        wavePath.close();
        canvas.drawPath(wavePath, paint);
    }
}
