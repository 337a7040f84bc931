/*
 * Defines the integer codes that menu adapters use as view types, plus span sizes and two
 * predicates that classify those codes. In GridDrawerAdapter an item's itemId is returned directly
 * as its view type, so each code here is also the id a menu item is built with. Subclasses supply
 * their list through setItems and clearItems and report taps through OnItemClickListener.
 */
package com.velmetor.fastcharger.ui.menu;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velmetor.fastcharger.ui.menu.holder.MenuViewHolder;

import java.util.List;

public abstract class BaseMenuAdapter extends RecyclerView.Adapter<MenuViewHolder> {
    public static final int TYPE_DIVIDER_BOLD = 1;
    public static final int TYPE_DIVIDER_THIN = 2;
    public static final int TYPE_NONE = 0;
    public static final int TYPE_HEADER_BOOST = 100;
    public static final int TYPE_HEADER_OPTIMIZE = 200;
    public static final int VIEW_TYPE_SHORTCUT = 202;
    public static final int VIEW_TYPE_APP_MANAGER = 203;
    public static final int VIEW_TYPE_DEVICE_INFO = 204;
    public static final int VIEW_TYPE_SPONSOR = 205;
    public static final int VIEW_TYPE_BATTERY_USAGE = 206;
    public static final int VIEW_TYPE_FILE_EXPLORER = 207;
    public static final int VIEW_TYPE_HEADER_VIP = 300;
    public static final int VIEW_TYPE_JUNK_CLEAN = 102;
    public static final int VIEW_TYPE_MEMORY_CLEAN = 103;
    public static final int VIEW_TYPE_NOTIFICATION_CLEAN = 104;
    public static final int VIEW_TYPE_CLIPBOARD_CLEAN = 105;
    public static final int VIEW_TYPE_CPU_COOLER = 106;
    public static final int VIEW_TYPE_CHARGING_DETECT = 107;
    public static final int VIEW_TYPE_HEADER_OTHERS = 400;
    public static final int VIEW_TYPE_VIP_AD_FREE = 302;
    public static final int VIEW_TYPE_VIP_ALARM = 303;
    public static final int VIEW_TYPE_VIP_DETECT_CHARGER = 306;
    public static final int VIEW_TYPE_VIP_MORE = 310;
    public static final int VIEW_TYPE_VIP_CHARGE_HISTORY = 304;
    public static final int VIEW_TYPE_VIP_PRIORITY_REPLY = 305;
    public static final int VIEW_TYPE_SETTINGS = 402;
    public static final int VIEW_TYPE_FEEDBACK = 403;
    public static final int VIEW_TYPE_RATE = 404;
    public static final int VIEW_TYPE_VIP = 406;
    public static final int VIEW_TYPE_PRIVACY_POLICY = 407;
    public static final int VIEW_TYPE_ABOUT = 405;
    public static final int GRID_SPAN_LARGE = 6;
    public static final int GRID_SPAN_SMALL = 2;
    /**
     * Defined from GRID_SPAN_LARGE, so changing the large span also changes this maximum
     * (currently 6).
     */
    public static final int GRID_SPAN_MAX = GRID_SPAN_LARGE;
    public static final int LIST_SPAN = 3;

    /**
     * Returns true for 13 codes: the three codes 0, 1 and 2, the four section headers 100, 200,
     * 300 and 400, and the six codes 402 to 407. Any other code, for example 102, 205 or 302,
     * returns false.
     */
    public static boolean isFullRowType(int type) {
        return type == TYPE_DIVIDER_BOLD
                || type == TYPE_DIVIDER_THIN
                || type == TYPE_NONE
                || type == TYPE_HEADER_BOOST
                || type == VIEW_TYPE_HEADER_OTHERS
                || type == TYPE_HEADER_OPTIMIZE
                || type == VIEW_TYPE_HEADER_VIP
                || type == VIEW_TYPE_SETTINGS
                || type == VIEW_TYPE_ABOUT
                || type == VIEW_TYPE_FEEDBACK
                || type == VIEW_TYPE_VIP
                || type == VIEW_TYPE_PRIVACY_POLICY
                || type == VIEW_TYPE_RATE;
    }

    /**
     * Only 0 (TYPE_NONE) matches, and isFullRowType also returns true for that code.
     */
    public static boolean isDefaultType(int type) {
        return type == TYPE_NONE;
    }

    public abstract void setItems(List<SimpleMenuItem> items);

    public abstract void clearItems();

    /**
     * The second argument is a free-form payload; GridDrawerAdapter passes the tag of the clicked
     * view.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, Object para);
    }
}
