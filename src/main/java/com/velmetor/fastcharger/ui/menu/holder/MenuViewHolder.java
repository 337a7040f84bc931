package com.velmetor.fastcharger.ui.menu.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velmetor.fastcharger.ui.menu.MenuItem;

/**
 * Common base so an adapter can bind and unbind every menu row type the same way.
 */
public abstract  class MenuViewHolder extends RecyclerView.ViewHolder{
    public MenuViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Fills this holder's views from the given menu item.
     * @param item the menu item to show
     * @param position the adapter position of the item
     */
    public abstract void bind(MenuItem item, int position);

    /**
     * Undoes what {@link #bind} set up.
     */
    public abstract void unbind();
}
