package app.billing.ui.sku;

import com.android.billingclient.api.r;

/**
 * The {@code Sku} class wraps the Play Billing details of a product together
 * with its list view type and label.
 */
public class Sku {
    /**
     * Title, price, id and description are all read from this on every call, so it must be
     * non-null.
     */
    private r details;

    /**
     * One of the SkuAdapter VIEW_TYPE constants. It picks the row layout and whether header
     * spacing applies.
     */
    private int viewType;
  private String label;

    public Sku(r details, int viewType, String label) {
        this.details = details;
        this.viewType = viewType;
        this.label = label;
    }

    public String getTitle() {
        return details.a();
    }

    public String getPrice() {
        return details.k();
    }

    public int getViewType() {
        return viewType;
    }

    public String getSkuId() {
        return details.n();
    }

    public r getDetails() {
        return details;
    }

  public String getLabel() {
    return label;
  }

  public String getDescription() {
        return details.p();
    }
  

}
