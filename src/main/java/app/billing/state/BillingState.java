/*
 * Abstracts purchase launching and the per-plan ownership checks that the SKU handlers query when
 * binding rows.
 */
package app.billing.state;

import app.billing.ui.sku.Sku;

public interface BillingState {

    boolean launchPurchase(Sku sku);

    boolean isMonthlyOwned();

    boolean isQuarterlyOwned();


    boolean isYearlyOwned();

}
