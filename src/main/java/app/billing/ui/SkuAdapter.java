package app.billing.ui;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.ui.sku.Sku;
import app.billing.ui.sku.SkuProvider;
import app.billing.ui.sku.SkuViewFactory;
import app.billing.ui.sku.SkuViewHolder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * The {@code SkuAdapter} class provides a binding from an app-specific data
 * source to views that are displayed within a RecyclerView.
 */
public class SkuAdapter extends RecyclerView.Adapter<SkuViewHolder> implements SkuProvider {

    /**
     * The {@code ViewType} annotation indicates that the annotated {@code int}
     * parameter or return values are expected to be view types for SKU adapter
     * items.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType {
    }

    /**
     * SKU title header row view type.
     */
    public static final int VIEW_TYPE_HEADER = 0;

    /**
     * SKU row view type.
     */
    public static final int VIEW_TYPE_ROW = 1;

    /**
     * SKU end of list indicator row view type.
     */
    public static final int VIEW_TYPE_CUTOFF = 2;

    /**
     * Binding and view creation both call this field without a null check, so setFactory must run
     * first.
     */
    private SkuViewFactory factory;

    /**
     * Stays null until setSkus runs. While null, the count is zero and getSku returns null.
     */
    private List<Sku> skus;

    @Override
    public void onBindViewHolder(SkuViewHolder holder, int position) {
        factory.bind(getSku(position), holder);
    }

    @Override
    public SkuViewHolder onCreateViewHolder(ViewGroup parent, @ViewType int viewType) {
        return factory.createViewHolder(parent, viewType);
    }

    public void setFactory(SkuViewFactory factory) {
        this.factory = factory;
    }

    public void setSkus(List<Sku> skus) {
        // The list is stored as given, not copied, so later changes to it need another notify to
        // show.
        this.skus = skus;
        notifyDataSetChanged();

    }

    @Override
    public Sku getSku(int position) {
        return skus == null ? null : skus.get(position);
    }

    @Override
    public int getItemCount() {
        return skus == null ? 0 : skus.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each Sku supplies its own view type. Values other than header or cutoff get the plain
        // row layout from the factory.
        return skus == null ? VIEW_TYPE_HEADER : skus.get(position).getViewType();
    }
}
