package app.billing.ui.sku;

/**
 * The {@code SkuProvider} interface defines a data source that provides SKUs.
 */

public interface SkuProvider {

    /**
     * Gets the SKU details at the specified position in the data source.
     *
     * @param position the position of the SKU to return
     * @return the SKU at the specified position, or {@code null} if the
     * data source holds no SKUs
     */
    Sku getSku(int position);
}
