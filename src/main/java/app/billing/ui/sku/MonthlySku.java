/*
 * Handles the monthly subscription SKU. The shared bind in SkuHandler fills the title, description
 * and price, then the button reads own or buy from BillingState. A purchase goes straight to the
 * billing launcher.
 */
package app.billing.ui.sku;

import com.android.billingclient.api.BillingClient;

import app.billing.R;
import app.billing.state.BillingState;

/**
 * The {@code MonthlySku} class defines the monthly remove ads
 * product details and purchase flow.
 */
public class MonthlySku extends SkuHandler {
    /**
     * SkuRegistry stores this handler under this key and finds it by Sku.getSkuId, so the two must
     * be equal.
     */
    public static final String MONTHLY_SKU_ID = "remove_ads_monthly";

    public MonthlySku(BillingState billing) {
        super(billing);
    }

    @Override
    public String getSkuType() {
        return BillingClient.SkuType.SUBS;
    }

    @Override
    public void bind(Sku sku, SkuViewHolder holder) {
        super.bind(sku, holder);

        if (billing.isMonthlyOwned()) {
            holder.actionButton.setText(R.string.button_own);
        } else {
            holder.actionButton.setText(R.string.button_buy);
        }
    }

    @Override
    public void purchase(Sku sku) {
        billing.launchPurchase(sku);
    }
}
