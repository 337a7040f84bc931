/*
 * Displays a network image through Volley with a default placeholder. Its height is forced from
 * its width by an aspect ratio read from XML. Every instance loads through one static ImageLoader,
 * built on the first loadImage call. Drawing, loading and out-of-memory failures are caught and
 * logged, not thrown.
 */
package com.pelvivel.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.velmetor.fastcharger.image.BitmapCache;
import com.pelvivel.fastcharger.pro.R;

import app.device.core.AppContext;

public class NetImageView extends NetworkImageView {
    private final int borderWidth;
    private final int borderColor;
    private final float aspectRatio;
    private Paint borderPaint;
    /**
     * Static, so the request queue and bitmap cache are shared by every instance.
     */
    private static ImageLoader imageLoader;

    public NetImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setDefaultImageResId(R.drawable.image_default);

        TypedArray ta = context.obtainStyledAttributes(attrs, com.velmetor.fastcharger.R.styleable.ImageRatioLayout);
        // The ratio is width divided by height, read from the ImageRatioLayout imageRatio
        // attribute, with a default of 2.0.
        aspectRatio = ta.getFloat(com.velmetor.fastcharger.R.styleable.ImageRatioLayout_imageRatio, 2.0f);
        borderWidth = 0;
        borderColor = 0xffffffff;
        if (borderWidth > 0) {
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setColor(borderColor);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
        }
        ta.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    /**
     * Runs the superclass's detach-time cleanup while the view stays attached, dropping its
     * request and image.
     */
    public void recycleImage() {
        super.onDetachedFromWindow();
    }

    public void loadImage(String url) {
        try {
            // The first call builds the request queue and bitmap cache that every view then shares.
            if (imageLoader == null) {
                // The queue is built from AppContext's context rather than this view's, so the
                // shared loader does not hold a particular view's context.
                RequestQueue queue = Volley.newRequestQueue(AppContext.getContext());
                imageLoader = new ImageLoader(queue, new BitmapCache());
            }
            setImageUrl(url, imageLoader);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            this.recycleImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            // get ImageView's drawable
            Drawable drawable = getDrawable();
            // don't draw border if view doesn't have a drawable
            if (null != drawable) {

                if (borderWidth > 0) {
                    // A stroke is centered on the rectangle edge, so insetting by half its width
                    // keeps all of it inside the view. For example, a width of 4 gives an inset of
                    // 2.
                    int halfBorder = borderWidth / 2;
                    canvas.drawRect(halfBorder, halfBorder,
                            getWidth() - halfBorder, getHeight()
                                    - halfBorder, borderPaint);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec = heightMeasureSpec;
        // Example: a width of 600 with a ratio of 2.0 gives an exact height of 300. A ratio of
        // zero or less leaves the parent's height spec as it is.
        if (aspectRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (width / aspectRatio);
            heightSpec = MeasureSpec.makeMeasureSpec(height,
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
