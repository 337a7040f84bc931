/*
 * Adds a gap of spacing pixels to one chosen side of every RecyclerView item. The constructor
 * fixes the size and the side, and getItemOffsets sets only that one side of the offset rectangle.
 */
package com.velmetor.fastcharger.features.notification.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {
    public enum Side {
        LEFT, TOP, RIGHT, BOTTOM;
    }

    private int spacing;
    private Side edge;

    public EdgeSpacingDecoration(int spacing, Side side) {
        this.spacing = spacing;
        this.edge = side;
    }

    /**
     * Writes only the field for the chosen side and leaves the other three fields of outRect
     * untouched, so BOTTOM with spacing 8 puts 8 pixels under every row, the last one included.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        switch (edge) {
            case LEFT:
                outRect.left = spacing;
                break;
            case RIGHT:
                outRect.right = spacing;
                break;
            case TOP:
                outRect.top = spacing;
                break;
            case BOTTOM:
                outRect.bottom = spacing;
                break;
            default:
        }
    }

}
