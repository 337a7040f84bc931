package com.pelvivel.base.ui.view.ripple;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import ui.ripple.TouchRipple;

/**
 * A RelativeLayout that shows a TouchRipple over its children on press. Its click listener runs
 * through the ripple, so it is called after the ripple fades out.
 */
public class RRelativeLayout extends RelativeLayout {

    private final TouchRipple ripple;

    public RRelativeLayout(Context context) {
        this(context, null);
    }

    public RRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ripple = new TouchRipple(this, true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ripple.onTouch(event);
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ripple.onSizeChanged(h, w);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ripple.draw(canvas);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        ripple.setClickListener(l);
    }
}
