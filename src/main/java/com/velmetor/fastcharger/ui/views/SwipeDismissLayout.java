/*
 * Lets the user drag an activity's whole content up, left or right; past a fifth of its size the
 * content slides off-screen and the activity finishes, otherwise it springs back. setActivity has
 * to run before any touch arrives: it lifts android.R.id.content out of its parent into this
 * frame, putting the frame in its place, and sets the activity and contentView fields that the
 * touch and animation code uses without null checks. shouldInterceptTouch records where each
 * gesture starts and decides when a drag takes over from the children. handleTouch then moves
 * contentView with the finger and, on release, calls slideOutAndFinish or animateBack.
 * swipeDirection, shared by both, keeps a drag on one axis once one is chosen.
 */
package com.velmetor.fastcharger.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velmetor.fastcharger.ui.DismissKeyguardActivity;

public class SwipeDismissLayout extends FrameLayout {

    /**
     * Direction codes read by the switches in slideOutAndFinish and animateBack; there is no code
     * for down, and handleTouch ignores downward moves.
     */
    private static final int DIRECTION_LEFT = 3;
    private static final int DIRECTION_RIGHT = 1;
    private static final int DIRECTION_UP = 2;
    /**
     * Both left and right drags are recorded in swipeDirection as rightDirection; on release the
     * side comes from the sign of the translation.
     */
    private final int rightDirection = DIRECTION_RIGHT;
    private final int upDirection = DIRECTION_UP;
    /**
     * Start point of the current gesture, stored when its DOWN passes through
     * shouldInterceptTouch; handleTouch measures drag offsets from it.
     */
    private float downX = 0;
    private float downY = 0;
    /**
     * Scaled touch slop in pixels from ViewConfiguration; smaller movements count as taps.
     */
    private int touchSlop = 0;
    /**
     * Holds -1 until a drag picks an axis, and is reset on each DOWN.
     */
    private int swipeDirection = -1;

    public SwipeDismissLayout(Context context) {
        this(context, null);
    }

    public SwipeDismissLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeDismissLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // Fills its parent because it takes the content view's place there.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    private Activity activity;
    private View contentView;
    private ViewGroup decorView;

    /**
     * Animates the content off-screen by its full measured height upward, or its full width to the
     * left or right, then dismisses the keyguard and finishes the activity when the animation
     * ends; any other direction value starts no animation and finishes nothing.
     */
    private void slideOutAndFinish(final int direction) {
        contentView.clearAnimation();
        ObjectAnimator animator = null;
        switch (direction) {
            case DIRECTION_UP:
                animator = ObjectAnimator.ofFloat(contentView,
                        ViewGroup.TRANSLATION_Y, -contentView.getMeasuredHeight());
                break;
            case DIRECTION_LEFT:
                animator = ObjectAnimator.ofFloat(contentView,
                        ViewGroup.TRANSLATION_X, -contentView.getMeasuredWidth());
                break;
            case DIRECTION_RIGHT:
                animator = ObjectAnimator.ofFloat(contentView,
                        ViewGroup.TRANSLATION_X, contentView.getMeasuredWidth());
                break;
        }
        if (animator != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    //slide out done, finish the activity
                    DismissKeyguardActivity.dismissKeyguard(activity);
                    activity.finish();
                }
            });
            animator.start();
        }

    }

    // Moves the activity's content view into this layout so it can be dragged
    private void wrapContent() {
        decorView = (ViewGroup) activity.getWindow().getDecorView();
        contentView = decorView.findViewById(android.R.id.content);
        ViewGroup oldParent = (ViewGroup) contentView.getParent();
        // The content view has to leave its old parent before addView, because a view that still
        // has a parent cannot be added to another; this frame then takes its place in that parent.
        oldParent.removeView(contentView);
        addView(contentView);
        oldParent.addView(this);
    }

    /**
     * Returning true takes the rest of the gesture away from the children and sends it to
     * onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return shouldInterceptTouch(ev);
    }

    private void log(String s) {
        Log.i("SwipeView", s);
    }

    /**
     * Returns true in every case, so a gesture that starts where no child consumes it still
     * delivers its MOVE and UP events here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        handleTouch(event);
        return true;
    }

    private void handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                swipeDirection = -1;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // Only moves at or above the start point drag the view; once the finger goes below
                // it, the view stays at its last offset.
                if (dy <= 0.f) {
                    // Inside the slop on both axes nothing moves; with a 24 px slop, dx = 10 and
                    // dy = -20 are ignored.
                    if (Math.abs(dy) < touchSlop && Math.abs(dx) < touchSlop) {
                        return;
                    }
                    // The larger offset picks the axis, and a tie goes to vertical; a drag already
                    // marked horizontal cannot move vertically, and one marked vertical cannot
                    // move horizontally.
                    if (Math.abs(dy) >= Math.abs(dx)) {
                        if (swipeDirection != rightDirection) {
                            if (dy < 0) {
                                contentView.setTranslationY(dy);
                                swipeDirection = upDirection;
                            }
                        }
                    } else {
                        if (swipeDirection != upDirection) {
                            if (dx > 0) {
                                contentView.setTranslationX(dx);
                            } else {
                                contentView.setTranslationX(dx);
                            }
                            swipeDirection = rightDirection;
                        }
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                // A cancelled drag springs back on the axis it moved.
                animateBack(swipeDirection == upDirection ? upDirection : rightDirection);
                break;
            }

            // The decision uses the view's current translation rather than the finger's position,
            // and any negative vertical offset takes priority. For a view 2000 px tall the
            // threshold is 400 px, so a translation of -450 slides out upward and -300 springs
            // back; for a view 1080 px wide, dx = -250 passes 216 and slides out left.
            case MotionEvent.ACTION_UP: {
                float dx = contentView.getTranslationX();
                float dy = contentView.getTranslationY();
                if (dy < 0) {
                    // The height divided by 5 is integer division, so a 1003 px view has a
                    // threshold of 200.
                    if (Math.abs(dy) >= contentView.getMeasuredHeight() / 5) {
                        slideOutAndFinish(upDirection);
                    } else {
                        animateBack(upDirection);
                    }
                } else {
                    if (Math.abs(dx) >= contentView.getMeasuredWidth() / 5) {
                        if (dx > 0) {
                            slideOutAndFinish(rightDirection);
                        } else {
                            slideOutAndFinish(DIRECTION_LEFT);
                        }

                    } else {
                        if (dx > 0) {
                            animateBack(rightDirection);
                        } else {
                            animateBack(DIRECTION_LEFT);
                        }
                    }

                }

            }
        }
    }

    /**
     * Animates the translation on the given axis back to 0; left and right both reset X, and the
     * other axis is left as it is.
     */
    private void animateBack(int direction) {
        contentView.clearAnimation();
        ObjectAnimator animator = null;
        switch (direction) {
            case DIRECTION_UP:
                animator = ObjectAnimator.ofFloat(contentView, ViewGroup.TRANSLATION_Y, 0.f);
                break;
            case DIRECTION_LEFT:
                animator = ObjectAnimator.ofFloat(contentView, ViewGroup.TRANSLATION_X, 0.f);
                break;
            case DIRECTION_RIGHT:
                animator = ObjectAnimator.ofFloat(contentView, ViewGroup.TRANSLATION_X, 0.f);
                break;
        }
        if (animator != null) {
            animator.start();
        }
    }

    /**
     * Never intercepts DOWN, so taps still reach children. A MOVE is intercepted on an upward
     * movement of a slop, or on any movement of 3 × slop; a 24 px slop gives 24 and 72 px.
     */
    private boolean shouldInterceptTouch(MotionEvent ev) {
        boolean intercept = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getX();
                downY = ev.getY();
                swipeDirection = -1;
                intercept = false;
                break;
            }


            case MotionEvent.ACTION_MOVE: {
                float dy = Math.abs(ev.getY() - downY);
                float dx = Math.abs(ev.getX() - downX);
                // This check uses the signed offset, so only an upward move is caught at one slop;
                // a downward or sideways move needs three.
                if (ev.getY() - downY <= -touchSlop) {
                    intercept = true;
                } else if (dy >= touchSlop * 3
                        || dx >= touchSlop * 3) {
                    intercept = true;
                } else {
                    intercept = false;
                }
                break;
            }
        }
        return intercept;
    }

    /**
     * Stores the activity that is finished on dismissal and moves its content view into this
     * frame; the touch handling needs both.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        wrapContent();
    }
}
