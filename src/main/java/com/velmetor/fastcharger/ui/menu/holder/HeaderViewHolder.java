/*
 * Section header row for the menu. The constructor inflates the header layout, puts the click
 * listener on the whole row and caches the title and extra-button views. bind writes the item's
 * subtitle as the section title. It shows the extra button only when the item has a description,
 * and tags the button with the item id.
 */
package com.velmetor.fastcharger.ui.menu.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.velmetor.fastcharger.ui.menu.MenuItem;
import com.velmetor.fastcharger.ui.views.IconFontTextView;
import com.pelvivel.fastcharger.pro.R;

public class HeaderViewHolder extends MenuViewHolder {

    private static View inflateView(ViewGroup parent, @LayoutRes int res) {
        return LayoutInflater.from(parent.getContext()).inflate(res, parent, false);
    }

    public View headerRoot;
    public TextView sectionTitle;
    public TextView extraText;
    public IconFontTextView extraIndicator;
    public View extraButton;

    public HeaderViewHolder(ViewGroup parent, View.OnClickListener listener) {
        super(inflateView(parent, R.layout.intl_menu_layout_grid_item_block_header));
        findViews(listener);
    }

    private void findViews(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);

        headerRoot = itemView.findViewById(R.id.layout_menu_header_root);
        this.sectionTitle = (TextView) itemView.findViewById(R.id.tv_section_title);
        this.extraText = (TextView) itemView.findViewById(R.id.tv_btn_extra_text);
        // Looked up here but never changed by bind.
        this.extraIndicator = (IconFontTextView) itemView.findViewById(R.id.icon_btn_extra_indicate);
        this.extraButton = itemView.findViewById(R.id.btn_extra);
    }

    @Override
    public void bind(MenuItem item, int position) {

        itemView.setTag(item.itemId);
        headerRoot.setVisibility(View.VISIBLE);
        sectionTitle.setText(item.subtitle);
        // A null description and an empty one are treated alike: the button is hidden. Otherwise
        // the description becomes the button text and the item id its tag.
        if(item.description != null && !item.description.isEmpty()) {
            extraText.setText(item.description);
            extraButton.setVisibility(View.VISIBLE);
            extraButton.setTag(item.itemId);
        }else{
            extraButton.setVisibility(View.GONE);
            // Clearing the tag matters when the row is reused; without it, a hidden button would
            // still carry the id of the header it showed before.
            extraButton.setTag(null);
        }
    }

    @Override
    public void unbind() {
        // nothing to clean
    }
}
