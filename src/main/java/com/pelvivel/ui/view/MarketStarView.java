/*
 * Shows a rating as a horizontal row of five star images on a 0 to 10 scale. Each star stands for
 * two points at 2, 4, 6, 8 and 10. setLevel rounds the rating, removes the old stars and rebuilds
 * the row. No stars exist until setLevel is first called, and setStarSize only affects stars built
 * after it.
 */
package com.pelvivel.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvivel.fastcharger.pro.R;

import app.device.util.DisplayUtil;

public class MarketStarView extends LinearLayout {
    private static final int STATE_EMPTY = 0;

    private static final int STATE_HALF = 1;

    private static final int STATE_FULL = 2;

    private Context context;

    /**
     * The default of 7 only matters to getStarState. setLevel overwrites it before any stars are
     * built.
     */
    private int level = 7;

    private int starWidth = 0;

    private int starHeight = 0;

    public MarketStarView(final Context context) {
        this(context, null);
    }

    public MarketStarView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
    }

    private void addStars() {
        for (int i = 2; i <= 10; i += 2) {
            switch (getStarState(i)) {
                case STATE_EMPTY: {
                    addStar(R.drawable.empty_star);
                    break;
                }
                case STATE_HALF: {
                    addStar(R.drawable.half_star);
                    break;
                }
                case STATE_FULL: {
                    addStar(R.drawable.full_star);
                    break;
                }
            }
        }
    }

    private void addStar(int imageRes) {
        ImageView star = new ImageView(context);
        LayoutParams params;
        if (starWidth > 0 && starHeight > 0) {
            params = new LayoutParams(starWidth, starHeight);
        } else {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        star.setLayoutParams(params);
        star.setImageResource(imageRes);
        addView(star);
    }

    /**
     * Example for level 7: stars 2, 4 and 6 are below it and full. Star 8 is one point above, so
     * half. Star 10 is three above, so empty. Level 8 gives four full stars and one empty star.
     */
    private int getStarState(int starPoint) {
        int distance = Math.abs(starPoint - level);
        int state = STATE_FULL;
        if (distance == 0) {
            state = STATE_FULL;
        } else if (1 == distance) {
            if (level <= starPoint) {
                state = STATE_HALF;
            } else {
                state = STATE_FULL;
            }
        } else {
            if (level <= starPoint) {
                state = STATE_EMPTY;
            } else {
                state = STATE_FULL;
            }
        }

        return state;
    }

    /**
     * Sizes are given in dp and stored in pixels. A zero or negative result makes addStar fall
     * back to wrap_content.
     */
    public void setStarSize(int w, int h) {
        starWidth = DisplayUtil.dpToPx(w);
        starHeight = DisplayUtil.dpToPx(h);
    }

    public void setLevel(double level) {
        // For example, 6.5 rounds to 7 and 6.4 rounds to 6, so half stars appear only for odd
        // rounded levels.
        this.level = (int) Math.round(level);
        removeAllViews();
        addStars();
    }
}
