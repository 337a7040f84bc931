/*
 * Menu row that shows a horizontal divider in one of two weights. The constructor inflates the
 * divider layout, puts the click listener on the whole row and looks up both line views. bind then
 * shows exactly one line, chosen by the item id.
 */
package com.velmetor.fastcharger.ui.menu.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.velmetor.fastcharger.ui.menu.BaseMenuAdapter;
import com.velmetor.fastcharger.ui.menu.MenuItem;
import com.pelvivel.fastcharger.pro.R;

public class DividerViewHolder extends MenuViewHolder {

    private static View inflateView(ViewGroup parent, @LayoutRes int res) {
        return LayoutInflater.from(parent.getContext()).inflate(res, parent, false);
    }

    public View boldDivider;
    public View thinDivider;

    public DividerViewHolder(ViewGroup parent, View.OnClickListener listener) {
        super(inflateView(parent, R.layout.intl_menu_layout_grid_item_divider));
        findViews(listener);
    }

    private void findViews(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);

        this.boldDivider = itemView.findViewById(R.id.bold_divider);
        this.thinDivider = itemView.findViewById(R.id.thin_divider);
    }

    @Override
    public void bind(MenuItem item, int position) {
        // Tags the row with the item id, which a click listener can read back from the clicked
        // view.
        itemView.setTag(item.itemId);
        // Both lines are set on every bind because holders are reused. Only TYPE_DIVIDER_BOLD
        // gives a bold line; any other id falls to the thin one.
        switch (item.itemId) {
            case BaseMenuAdapter.TYPE_DIVIDER_BOLD: {// bold
                thinDivider.setVisibility(View.GONE);
                boldDivider.setVisibility(View.VISIBLE);
                break;
            }
            default: {// thin
                thinDivider.setVisibility(View.VISIBLE);
                boldDivider.setVisibility(View.GONE);
                break;
            }
        }
    }

    @Override
    public void unbind() {
        // nothing to clean
    }
}
