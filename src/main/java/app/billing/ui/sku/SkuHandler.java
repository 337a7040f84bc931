package app.billing.ui.sku;

import app.billing.state.BillingState;

/**
 * The {@code SkuHandler} class provides an interface for classes that will
 * handle UI updates and purchase flow for products defined by the SKUs being
 * offered in an app.
 */
public abstract class SkuHandler {
    protected final BillingState billing;

    public SkuHandler(BillingState billing) {
        this.billing = billing;
    }


    public abstract String getSkuType();

    /**
     * Writes all four views with no null checks, so only layouts that define them may be bound
     * here. Subclasses call this first, then set the button text.
     */
    public void bind(Sku sku, SkuViewHolder holder) {
        holder.titleView.setText(sku.getTitle());
        holder.descriptionView.setText(sku.getDescription());
        holder.priceView.setText(sku.getPrice());
        holder.actionButton.setEnabled(true);
    }

    public abstract void purchase(Sku sku);
}
