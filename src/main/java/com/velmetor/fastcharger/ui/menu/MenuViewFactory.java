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

/**
 * Maps each view type, which is the item id, to a holder. The singleton is created on the first
 * getInstance call, through class initialization of InstanceHolder.
 */
public class MenuViewFactory {

    public static MenuViewFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // view types are the item ids used by MenuItemProvider
    public MenuViewHolder createViewHolder(ViewGroup parent, int viewType, View.OnClickListener listener){
        MenuViewHolder menuViewHolder;
        switch (viewType) {
            case 300:
                menuViewHolder = new VipHeaderViewHolder(parent, listener);
                break;
            case 100:
            case 200:
            case 400:
                menuViewHolder = new HeaderViewHolder(parent, listener);
                break;
            // Id 1 is the separator that MenuItemProvider adds. Id 2 gets the same divider holder.
            case 1:
            case 2:
                menuViewHolder = new DividerViewHolder(parent, listener);
                break;
            // The ads holder gets no click listener, so taps on it never reach MenuController.
            case 0:
                menuViewHolder = new AdsViewHolder(parent);
                break;

            // Items in the others section use the horizontal row layout. Every id not listed here,
            // such as 102–107, 202–207 and 302–310, falls to the grid tile layout.
            case 403:
            case 402:
            case 407:
            case 405:
            case 406:
            case 404:
                menuViewHolder = new ImageItemViewHolder(parent, listener, R.layout.intl_menu_layout_horizontal_item);
                break;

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
