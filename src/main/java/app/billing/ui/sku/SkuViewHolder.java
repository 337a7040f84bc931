package app.billing.ui.sku;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.R;

public final class SkuViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public TextView priceView;
    public TextView descriptionView;
    public ImageView iconView;
    public Button actionButton;

    public SkuViewHolder(View itemView, final SkuClickListener listener) {
        super(itemView);
        // findViewById returns null when the inflated layout lacks an id, so any of these fields
        // may be null.
        titleView = itemView.findViewById(R.id.title);
        priceView = itemView.findViewById(R.id.price);
        descriptionView = itemView.findViewById(R.id.description);
        iconView = itemView.findViewById(R.id.sku_icon);
        actionButton = itemView.findViewById(R.id.state_button);
        // Only layouts with a state button get a click handler.
        if (actionButton != null) {
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition() is called inside onClick, so it is evaluated on every
                    // click rather than once at construction.
                    listener.onSkuClicked(getAdapterPosition());
                }
            });
        }
    }

    /**
     * The {@code SkuClickListener} interface should be implemented by classes
     * that allow for custom handling for RecyclerView item clicks.
     *
     */
    public interface SkuClickListener {
        /**
         * SkuViewFactory looks this position up in its SkuProvider.
         */
        void onSkuClicked(int position);
    }
}
