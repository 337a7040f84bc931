package com.pelvivel.base.ui.view.ripple;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import ui.ripple.TouchRipple;

/**
 * A Button that shows a TouchRipple on press. Its click listener runs through the ripple, so it
 * is called after the ripple fades out.
 */
public class RButton extends Button {

    private final TouchRipple ripple;

    public RButton(Context context) {
        this(context, null);
    }

    public RButton(Context context, AttributeSet attrs) {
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
    public void draw(Canvas canvas) {
        super.draw(canvas);
        ripple.draw(canvas);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        ripple.setClickListener(l);
    }
}
