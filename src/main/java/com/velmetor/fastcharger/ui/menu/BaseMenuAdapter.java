package com.velmetor.fastcharger.ui.menu;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velmetor.fastcharger.ui.menu.holder.MenuViewHolder;

import java.util.List;

/**
 * Shared constants and item-list contract for menu adapters.
 */
public abstract class BaseMenuAdapter extends RecyclerView.Adapter<MenuViewHolder> {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_NONE = 0;
    public static final int TYPE_100 = 100;
    public static final int TYPE_200 = 200;
    public static final int VIEW_TYPE_202 = 202;
    public static final int VIEW_TYPE_203 = 203;
    public static final int VIEW_TYPE_204 = 204;
    public static final int VIEW_TYPE_205 = 205;
    public static final int VIEW_TYPE_206 = 206;
    public static final int VIEW_TYPE_207 = 207;
    public static final int VIEW_TYPE_300 = 300;
    public static final int VIEW_TYPE_102 = 102;
    public static final int VIEW_TYPE_103 = 103;
    public static final int VIEW_TYPE_104 = 104;
    public static final int VIEW_TYPE_105 = 105;
    public static final int VIEW_TYPE_106 = 106;
    public static final int VIEW_TYPE_107 = 107;
    public static final int VIEW_TYPE_400 = 400;
    public static final int VIEW_TYPE_302 = 302;
    public static final int VIEW_TYPE_303 = 303;
    public static final int VIEW_TYPE_306 = 306;
    public static final int VIEW_TYPE_310 = 310;
    public static final int VIEW_TYPE_304 = 304;
    public static final int VIEW_TYPE_305 = 305;
    public static final int VIEW_TYPE_402 = 402;
    public static final int VIEW_TYPE_403 = 403;
    public static final int VIEW_TYPE_404 = 404;
    public static final int VIEW_TYPE_406 = 406;
    public static final int VIEW_TYPE_407 = 407;
    public static final int VIEW_TYPE_405 = 405;
    /**
     * GRID_SPAN_MAX is defined as GRID_SPAN_LARGE, so changing the large span also changes the
     * maximum.
     */
    public static final int GRID_SPAN_LARGE = 6;
    public static final int GRID_SPAN_SMALL = 2;
    public static final int GRID_SPAN_MAX = GRID_SPAN_LARGE;
    public static final int LIST_SPAN = 3;

    /**
     * Only 0, 1, 2, 100, 200, 300, 400 and 402 to 407 are accepted. The 102 to 107, 202 to 207,
     * 302 to 310 and 402 range constants are not all included, so 102, 203 and 305 return false.
     */
    public static boolean isFullRowType(int type) {
        return type == TYPE_ONE
                || type == TYPE_TWO
                || type == TYPE_NONE
                || type == TYPE_100
                || type == VIEW_TYPE_400
                || type == TYPE_200
                || type == VIEW_TYPE_300
                || type == VIEW_TYPE_402
                || type == VIEW_TYPE_405
                || type == VIEW_TYPE_403
                || type == VIEW_TYPE_406
                || type == VIEW_TYPE_407
                || type == VIEW_TYPE_404;
    }

    public static boolean isDefaultType(int type) {
        // Only TYPE_NONE counts as default, and it equals the 0 an unset int field holds.
        return type == TYPE_NONE;
    }

    public abstract void setItems(List<SimpleMenuItem> items);

    public abstract void clearItems();

    public interface OnItemClickListener {
        /**
         * para is whatever the adapter passes, which in GridDrawerAdapter is the clicked view's
         * tag and may be null.
         */
        void onItemClick(View v, Object para);
    }
}
