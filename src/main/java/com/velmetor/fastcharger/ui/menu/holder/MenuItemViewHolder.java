/*
 * General menu row that draws a divider, a section header or a plain item, depending on the item
 * id. The caller picks the layout. The constructor looks up the views for all three kinds in that
 * layout and puts the click listener on the whole row. bind switches on the id: divider ids toggle
 * the two lines, the four header ids fill the header block and optionally the icon, and every
 * other id fills the item row and its red dot.
 */
package com.velmetor.fastcharger.ui.menu.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.velmetor.fastcharger.ui.menu.BaseMenuAdapter;
import com.velmetor.fastcharger.ui.menu.MenuItem;
import com.velmetor.fastcharger.ui.views.IconFontTextView;
import com.pelvivel.fastcharger.pro.R;

public class MenuItemViewHolder extends MenuViewHolder {

    private static View inflateView(ViewGroup parent, @LayoutRes int res) {
        return LayoutInflater.from(parent.getContext()).inflate(res, parent, false);
    }

    public View headerRoot;
    public TextView sectionTitle;
    public TextView extraText;
    /**
     * Typed as a plain TextView here, while HeaderViewHolder casts the same id to
     * IconFontTextView.
     */
    public TextView extraIndicator;
    public View extraButton;

    public View menuItem;
    public IconFontTextView menuItemIcon;
    public TextView menuItemTitle;

    public View boldDivider;
    public View thinDivider;

    public View redPoint;

    public MenuItemViewHolder(ViewGroup parent, View.OnClickListener listener, int layoutId) {
        super(inflateView(parent, layoutId));
        findViews(listener);
    }

    private void findViews(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);

        // Every lookup runs whatever the layout is. findViewById returns null for an id the layout
        // lacks, and bind only touches the views of the branch it takes for the item.
        headerRoot = itemView.findViewById(R.id.layout_menu_header_root);
        this.sectionTitle = (TextView) itemView.findViewById(R.id.tv_section_title);
        this.extraText = (TextView) itemView.findViewById(R.id.tv_btn_extra_text);
        this.extraIndicator = (TextView) itemView.findViewById(R.id.icon_btn_extra_indicate);
        this.extraButton = itemView.findViewById(R.id.btn_extra);

        this.menuItem = itemView.findViewById(R.id.menu_item);
        this.menuItemIcon = (IconFontTextView) itemView.findViewById(R.id.menu_item_icon);
        this.menuItemTitle = (TextView) itemView.findViewById(R.id.menu_item_title);
        this.boldDivider = itemView.findViewById(R.id.bold_divider);
        this.thinDivider = itemView.findViewById(R.id.thin_divider);
        this.redPoint = itemView.findViewById(R.id.red_point);
    }

    @Override
    public void bind(MenuItem item, int position) {

        // Tags the row with its item id, which a click listener can read back from the clicked
        // view.
        itemView.setTag(item.itemId);
        // Each branch only changes its own views. Views that belong to the other kinds keep
        // whatever state the layout or an earlier bind gave them.
        switch (item.itemId) {
            // Both the bold and the thin branch set both lines, so a reused row never shows two.
            case BaseMenuAdapter.TYPE_DIVIDER_BOLD: {// bold
                thinDivider.setVisibility(View.GONE);
                boldDivider.setVisibility(View.VISIBLE);
                break;
            }
            case BaseMenuAdapter.TYPE_DIVIDER_THIN: {// thin
                thinDivider.setVisibility(View.VISIBLE);
                boldDivider.setVisibility(View.GONE);
                break;
            }
            case BaseMenuAdapter.TYPE_HEADER_BOOST:// header
            case BaseMenuAdapter.TYPE_HEADER_OPTIMIZE:// header
            case BaseMenuAdapter.VIEW_TYPE_HEADER_VIP:// header
            // Same header logic as HeaderViewHolder, with the optional icon added.
            case BaseMenuAdapter.VIEW_TYPE_HEADER_OTHERS: {// header
                headerRoot.setVisibility(View.VISIBLE);
                sectionTitle.setText(item.subtitle);
                // A null or empty description hides the extra button and clears its tag, so a
                // reused row does not keep a stale id.
                if(item.description != null && !item.description.isEmpty()) {
                    extraText.setText(item.description);
                    extraButton.setVisibility(View.VISIBLE);
                    extraButton.setTag(item.itemId);
                }else{
                    extraButton.setVisibility(View.GONE);
                    extraButton.setTag(null);
                }
                // Title and iconColor are applied only when set. Otherwise the icon keeps its current
                // text and colour.
                if(!TextUtils.isEmpty(item.title)) {
                    menuItemIcon.setText(item.title);
                }
                if (item.iconColor!= 0) {
                    menuItemIcon.setTextColor(item.iconColor);
                }
                break;
            }
            // Any id not matched above is drawn as an item row.
            default:
            {
                menuItem.setVisibility(View.VISIBLE);
                menuItemIcon.setText(item.title);
                // iconColor is used as a colour int, so 0 makes the glyph fully transparent.
                menuItemIcon.setTextColor(item.iconColor);
                menuItemTitle.setText(item.subtitle);
                // Only whether tag is empty matters; any non-empty text shows the red dot.
                if (!TextUtils.isEmpty(item.tag)) {
                    redPoint.setVisibility(View.VISIBLE);
                } else {
                    redPoint.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void unbind() {
        // nothing to clean
    }
}
