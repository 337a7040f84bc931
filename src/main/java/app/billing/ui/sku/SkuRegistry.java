package app.billing.ui.sku;

import app.billing.state.BillingState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The {@code SkuRegistry} class handles binding to view holders and initiating
 * purchase flows for all known types of SKU-related data.
 *
 * <p>Interaction with views is abstracted using {@link SkuHandler}
 * implementations in order to avoid excess conditional logic everywhere.
 */
public class SkuRegistry {

    /**
     * Keyed by product id; every handler shares the same BillingState.
     */
    private final Map<String, SkuHandler> skusById = new HashMap<>();

    /**
     * Constructs a new instance and registers a handler for each subscription.
     */
    public SkuRegistry(BillingState billing) {
        skusById.put(MonthlySku.MONTHLY_SKU_ID, new MonthlySku(billing));
        skusById.put(QuarterlySku.QUARTERLY_SKU_ID, new QuarterlySku(billing));
        skusById.put(YearlySku.YEARLY_SKU_ID, new YearlySku(billing));
    }

    /**
     * Ids come out in HashMap iteration order, which is not fixed. An unmatched type gives an
     * empty list.
     */
    public final List<String> getSkuIdsByType(String type) {
        List<String> skuIds = new ArrayList<>();
        for (String id : skusById.keySet()) {
            if (skusById.get(id).getSkuType().equals(type)) {
                skuIds.add(id);
            }
        }
        return skuIds;
    }

    public void bind(Sku sku, SkuViewHolder holder) {
        // Only the three ids registered in the constructor have a handler. The key is the id from
        // the wrapped details.
        skusById.get(sku.getSkuId()).bind(sku, holder);
    }

    public void purchase(Sku sku) {
            skusById.get(sku.getSkuId()).purchase(sku);
      }
  }
