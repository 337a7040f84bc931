/*
 * A LinearLayout card that inflates category_card_layout into itself and shows only an item's
 * title.
 */
package cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.modules.deviceinfo.R;
import base.modules.deviceinfo.model.CardItem;

public class CategoryCard extends LinearLayout {
    private TextView titleView;

    public CategoryCard(Context context) {
        super(context);
        // Both constructors inflate the same way, so the card works whether it is built in code or
        // from XML.
        initView(context);
    }

    public CategoryCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Using this as the root attaches the layout's views as children, which lets findViewById
        // below find them.
        inflater.inflate(R.layout.category_card_layout, this);

        titleView = (TextView) findViewById(R.id.content_title);
    }

    public void setContent(CardItem item) {
        titleView.setText(item.getTitle());
    }
}
