/*
 * Feeds a list of menu items to a RecyclerView. Each item's itemId serves as both its stable id
 * and its view type, and MenuViewFactory builds the holder for that type. The adapter passes
 * itself to every holder as the click handler and forwards the clicked view's tag to the
 * OnItemClickListener.
 */
package com.velmetor.fastcharger.ui.menu;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.velmetor.fastcharger.ui.menu.holder.MenuViewHolder;

import java.util.List;

public class GridDrawerAdapter extends BaseMenuAdapter
        implements View.OnClickListener {
    private static String TAG = "GridDrawerAdapter";

    private List<SimpleMenuItem> items;
    private OnItemClickListener listener;
    private int lastTaggedPosition;

    public GridDrawerAdapter(List<SimpleMenuItem> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void clearItems() {

    }

    @Override
    public void setItems(List<SimpleMenuItem> items) {
        // Only the list reference is swapped and no notify method is called, so the caller must
        // notify the adapter for the RecyclerView to redraw.
        this.items = items;
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        // lastTaggedPosition keeps the value from the most recently bound item with a non-empty
        // tag.
        MenuItem data = items.get(position);
        holder.bind(data, position);

        if (!TextUtils.isEmpty(data.tag))
            lastTaggedPosition = holder.getLayoutPosition();
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing this makes onClick below the handler for views in every holder the factory
        // creates.
        return MenuViewFactory.getInstance().createViewHolder(parent, viewType, this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).itemId;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).itemId;
    }

    @Override
    public void onClick(View view) {
        // A null listener makes taps do nothing.
        if (listener != null)
            listener.onItemClick(view, view.getTag());
    }
}
