/*
 * A LinearLayout card that inflates simple_card_layout into itself and shows a CardItem's title
 * and subtitle in two text views. CardListBuilder creates one for each SIMPLE item.
 */
package cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.modules.deviceinfo.R;
import base.modules.deviceinfo.model.CardItem;

public class SimpleCard extends LinearLayout {
    private TextView contentTitle;
    private TextView contentSubtitle;

    public SimpleCard(Context context) {
        super(context);
        initView(context);
    }

    public SimpleCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated views to the card, so the lookups below
        // must follow this call or they return null.
        inflater.inflate(R.layout.simple_card_layout, this);

        contentTitle = (TextView) findViewById(R.id.content_title);
        contentSubtitle = (TextView) findViewById(R.id.content_subtitle);
    }

    public void setContent(CardItem item) {
        contentTitle.setText(item.getTitle());
        contentSubtitle.setText(item.getSubtitle());
    }
}
