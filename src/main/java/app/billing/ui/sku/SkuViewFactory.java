package app.billing.ui.sku;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.billing.R;
import app.billing.state.BillingState;
import app.billing.ui.SkuAdapter;

/**
 * The {@code SkuViewFactory} class handles creation, setup, and binding of view
 * holders for SKU-related items within an in-app store UI. It implements
 * {@code SkuClickListener} to provide a direct bridge between user input
 * and Play Billing purchase flows.
 */
public class SkuViewFactory implements SkuViewHolder.SkuClickListener {

    /**
     * Clicks resolve positions against this provider, so it should be the same source the adapter
     * shows.
     */
    private final SkuProvider provider;
    private final SkuRegistry registry;

    /**
     * Constructors a new instance to create view holders for a specified
     * {@link SkuProvider}.
     *
     * @param provider the provider of the SkuDetails information
     */
    public SkuViewFactory(SkuProvider provider, BillingState billing) {
        this.provider = provider;
        // Each factory builds its own registry, and with it its own set of handlers.
        this.registry = new SkuRegistry(billing);
    }

    @Override
    public void onSkuClicked(int position) {
        Sku sku = provider.getSku(position);
        // getSku returns null when the provider holds no SKUs; the click is then ignored.
        if (sku != null) {
            registry.purchase(sku);
        }
    }

    public SkuRegistry getRegistry() {
        return registry;
    }

    public void bind(Sku sku, SkuViewHolder holder) {
        // Null when the provider holds no SKUs; the holder is then left as it is.
        if (sku != null) {
            registry.bind(sku, holder);
        }
    }

    /**
     * Header and cutoff get their own layouts; any other value falls through to the row layout.
     * Every holder uses this factory as its click listener.
     */
    public final SkuViewHolder createViewHolder(ViewGroup parent, @SkuAdapter.ViewType int viewType) {
        if (viewType == SkuAdapter.VIEW_TYPE_HEADER) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sku_details_row_header, parent, false);
            return new SkuViewHolder(itemView, this);
        }

        if (viewType == SkuAdapter.VIEW_TYPE_CUTOFF) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sku_details_cutoff_row, parent, false);
            return new SkuViewHolder(itemView, this);
        }

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sku_details_row, parent, false);
        return new SkuViewHolder(itemView, this);
    }
}
