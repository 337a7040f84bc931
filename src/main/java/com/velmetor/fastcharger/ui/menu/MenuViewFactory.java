/*
 * Chooses the view holder class and item layout for each menu view type, where the view types are
 * the same ids the entries carry. Section headers, dividers and the id 0 ad slot get their own
 * holders. Settings, feedback, privacy policy, about, VIP and rate use the horizontal item layout,
 * and every other id gets the grid item layout. A single shared instance is created lazily through
 * a nested holder class.
 */
package com.velmetor.fastcharger.ui.menu;

import android.view.View;
import android.view.ViewGroup;

import com.velmetor.fastcharger.ui.menu.holder.AdsViewHolder;
import com.velmetor.fastcharger.ui.menu.holder.DividerViewHolder;
import com.velmetor.fastcharger.ui.menu.holder.HeaderViewHolder;
import com.velmetor.fastcharger.ui.menu.holder.ImageItemViewHolder;
import com.velmetor.fastcharger.ui.menu.holder.MenuItemViewHolder;
import com.velmetor.fastcharger.ui.menu.holder.MenuViewHolder;
import com.velmetor.fastcharger.ui.menu.holder.VipHeaderViewHolder;
import com.pelvivel.fastcharger.pro.R;

public class MenuViewFactory {

    /**
     * The JVM initialises InstanceHolder on first access, so the instance is created once, lazily,
     * with no locking here.
     */
    public static MenuViewFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // view types are the item ids used by MenuItemProvider
    public MenuViewHolder createViewHolder(ViewGroup parent, int viewType, View.OnClickListener listener){
        MenuViewHolder menuViewHolder;
        switch (viewType) {
            case BaseMenuAdapter.VIEW_TYPE_HEADER_VIP:
                menuViewHolder = new VipHeaderViewHolder(parent, listener);
                break;
            case BaseMenuAdapter.TYPE_HEADER_BOOST:
            case BaseMenuAdapter.TYPE_HEADER_OPTIMIZE:
            case BaseMenuAdapter.VIEW_TYPE_HEADER_OTHERS:
                menuViewHolder = new HeaderViewHolder(parent, listener);
                break;
            case BaseMenuAdapter.TYPE_DIVIDER_BOLD:
            case BaseMenuAdapter.TYPE_DIVIDER_THIN:
                menuViewHolder = new DividerViewHolder(parent, listener);
                break;
            // Id 0 is the ad slot that MenuItemProvider appends after the boost block. Its holder
            // is built without the click listener.
            case 0:
                menuViewHolder = new AdsViewHolder(parent);
                break;

            case BaseMenuAdapter.VIEW_TYPE_FEEDBACK:
            case BaseMenuAdapter.VIEW_TYPE_SETTINGS:
            case BaseMenuAdapter.VIEW_TYPE_PRIVACY_POLICY:
            case BaseMenuAdapter.VIEW_TYPE_ABOUT:
            case BaseMenuAdapter.VIEW_TYPE_VIP:
            case BaseMenuAdapter.VIEW_TYPE_RATE:
                menuViewHolder = new ImageItemViewHolder(parent, listener, R.layout.intl_menu_layout_horizontal_item);
                break;

            // Any id not listed above, including the feature entries and the VIP block items, gets
            // the grid item layout.
            default:
                menuViewHolder = new MenuItemViewHolder(parent, listener, R.layout.intl_menu_layout_grid_item);
                break;
        }
        return menuViewHolder;

    }

    private static class InstanceHolder {
        public static final MenuViewFactory INSTANCE=new MenuViewFactory();
    }
}
