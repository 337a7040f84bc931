/*
 * Menu header row that shows a centred logo glyph. The constructor inflates the header layout and
 * looks up the logo view. bind tags the row with the item id and sets the glyph text and colour.
 */
package com.velmetor.fastcharger.ui.menu.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.velmetor.fastcharger.ui.menu.MenuItem;
import com.velmetor.fastcharger.ui.views.IconFontTextView;
import com.pelvivel.fastcharger.pro.R;

public class VipHeaderViewHolder extends MenuViewHolder {

    public IconFontTextView logoView;

    public VipHeaderViewHolder(ViewGroup parent, View.OnClickListener listener) {
        super(inflateView(parent, R.layout.intl_menu_layout_header_item));
        findViews(listener);
    }

    private static View inflateView(ViewGroup parent, @LayoutRes int res) {
        return LayoutInflater.from(parent.getContext()).inflate(res, parent, false);
    }

    @Override
    public void bind(MenuItem item, int position) {
        itemView.setTag(item.itemId);
        // title is the glyph text and iconColor its colour int.
        logoView.setText(item.title);
        logoView.setTextColor(item.iconColor);
    }

    @Override
    public void unbind() {

    }

    /**
     * Public, and called from the constructor; it only looks up the logo view.
     */
    public void findViews(View.OnClickListener listener) {
        logoView = (IconFontTextView) itemView.findViewById(R.id.ic_viplogo_center);
    }
}
