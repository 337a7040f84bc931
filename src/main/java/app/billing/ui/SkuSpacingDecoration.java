/*
 * Adds vertical spacing around SKU list rows: header rows get extra top space, the final row gets
 * header-sized bottom space, and every other row gets item spacing below it.
 */
package app.billing.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.ui.sku.SkuProvider;

/**
 * The {@code SkuSpacingDecoration} class is a RecyclerView item decoration for
 * defining the spacing between items in SKU-types lists.
 */
public class SkuSpacingDecoration extends RecyclerView.ItemDecoration {

    private final SkuProvider skuProvider;

    private final int headerSpacing;
    private final int itemSpacing;

    public SkuSpacingDecoration(SkuProvider skuProvider, int headerSpacing, int itemSpacing) {
        this.skuProvider = skuProvider;
        this.headerSpacing = headerSpacing;
        this.itemSpacing = itemSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);
        // The SKU is looked up by adapter position, so the top gap depends on that row's view
        // type.
        if (skuProvider.getSku(position).getViewType() == SkuAdapter.VIEW_TYPE_HEADER) {
            outRect.top = headerSpacing;
        }

        // With 5 items only position 4 gets headerSpacing below; positions 0 to 3 get itemSpacing.
        if (position == parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = headerSpacing;

        } else {
            outRect.bottom = itemSpacing;
        }
    }
}
