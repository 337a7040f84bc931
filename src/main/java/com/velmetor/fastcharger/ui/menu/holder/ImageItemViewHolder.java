/*
 * Menu row with an icon-font glyph, a title, an optional bitmap and a red dot. The three- and
 * five-argument constructors inflate the caller's layout and look up the child views. bind fills
 * those views from the item; in do-not-disturb mode it swaps the glyph for the image slot and may
 * replace the title. The bitmap itself comes in separately through setImage.
 */
package com.velmetor.fastcharger.ui.menu.holder;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.velmetor.fastcharger.ui.menu.MenuItem;
import com.velmetor.fastcharger.ui.views.IconFontTextView;
import com.pelvivel.fastcharger.pro.R;

public class ImageItemViewHolder extends MenuViewHolder {

    private static View inflateView(ViewGroup parent, @LayoutRes int res) {
        return LayoutInflater.from(parent.getContext()).inflate(res, parent, false);
    }

    public RelativeLayout itemRoot;

    public IconFontTextView menuItemIcon;
    private ImageView menuItemImage;
    public TextView menuItemTitle;

    public View boldDivider;
    public View thinDivider;

    public View redPoint;

    /**
     * Set at construction. When true, bind overrides the item's glyph, and also the title when
     * dndLabel is non-empty.
     */
    public boolean dndEnabled = false;
    private String dndLabel;

    /**
     * Does not call findViews, so every view field stays null with this constructor.
     */
    public ImageItemViewHolder(View view) {
        super(view);
    }

    public ImageItemViewHolder(ViewGroup parent, View.OnClickListener listener, int layoutId) {
        super(inflateView(parent, layoutId));
        findViews(listener);
    }

    public ImageItemViewHolder(ViewGroup parent, View.OnClickListener listener, int layoutId, boolean dndEnabled, String dndLabel) {
        super(inflateView(parent, layoutId));
        // dndLabel is stored only when the mode is on; with dndEnabled false the label argument is
        // dropped.
        if (dndEnabled) {
            this.dndEnabled = true;
            this.dndLabel = dndLabel;
        }
        findViews(listener);
    }

    private void findViews(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
        this.itemRoot = (RelativeLayout) itemView.findViewById(R.id.menu_item);
        this.menuItemIcon = (IconFontTextView) itemView.findViewById(R.id.menu_item_icon);
        this.menuItemImage = (ImageView) itemView.findViewById(R.id.menu_item_image);
        this.menuItemTitle = (TextView) itemView.findViewById(R.id.menu_item_title);
        this.boldDivider = itemView.findViewById(R.id.bold_divider);
        this.thinDivider = itemView.findViewById(R.id.thin_divider);
        this.redPoint = itemView.findViewById(R.id.red_point);
    }

    @Override
    public void bind(MenuItem item, int position) {
        itemView.setTag(item.itemId);
        itemRoot.setVisibility(View.VISIBLE);
        // title is the glyph text and iconColor its colour int, as in the other holders.
        menuItemIcon.setText(item.title);
        menuItemIcon.setTextColor(item.iconColor);
        menuItemTitle.setText(item.subtitle);

        if (dndEnabled) {
            // The glyph is replaced and then hidden with INVISIBLE rather than GONE, so it still
            // takes up its space in the layout.
            menuItemIcon.setText(R.string.iconfont_dont_disturb);
            menuItemIcon.setVisibility(View.INVISIBLE);
            menuItemImage.setVisibility(View.VISIBLE);
            // A null or empty label keeps the item's subtitle as the title.
            if (!TextUtils.isEmpty(dndLabel)) {
                menuItemTitle.setText(dndLabel);
            }
        }


        // Any non-empty tag shows the red dot; the tag text itself is never displayed.
        if (!TextUtils.isEmpty(item.tag)) {
            redPoint.setVisibility(View.VISIBLE);
        } else {
            redPoint.setVisibility(View.GONE);
        }
    }

    @Override
    public void unbind() {
        // nothing to clean
    }

    /**
     * bind never sets the image's bitmap, so this can be called before or after bind. It needs a
     * constructor that ran findViews, or menuItemImage is null.
     */
    public void setImage(Bitmap drawable) {
        menuItemImage.setImageBitmap(drawable);
    }
}
