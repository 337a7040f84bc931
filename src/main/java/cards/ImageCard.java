/*
 * A card view with an optional header title, an icon, and a title and subtitle. setContent fills
 * these from a CardItem. It hides the header when the card title is empty, and sets both text
 * lines to 20sp when the longer of title and subtitle exceeds 10 characters.
 */
package cards;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.core.AppContext;
import app.device.util.DisplayUtil;
import base.modules.deviceinfo.R;
import base.modules.deviceinfo.model.CardItem;

public class ImageCard extends LinearLayout {
    private TextView cardTitle;
    private TextView contentTitle;
    private TextView contentSubtitle;
    private ImageView iconView;

    public ImageCard(Context context) {
        super(context);
        initView(context);
    }

    public ImageCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.image_card_layout, this);

        cardTitle = (TextView) findViewById(R.id.card_title);
        iconView = (ImageView) findViewById(R.id.card_icon);
        contentTitle = (TextView) findViewById(R.id.content_title);
        contentSubtitle = (TextView) findViewById(R.id.content_subtitle);
    }

    public void setContent(CardItem item) {
        if (!TextUtils.isEmpty(item.getCardTitle())) {
            cardTitle.setText(item.getCardTitle());
        } else {
            cardTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getTitle()) || !TextUtils.isEmpty(item.getSubtitle())) {
            // Example: title "Total RAM" (9 characters) and subtitle "3.5 GB of 8 GB" (14) give a
            // length of 14. That is above 10, so both lines switch to 20sp. Lengths of 10 or less
            // keep the layout's size.
            int length = Math.max(item.getTitle().length(), item.getSubtitle().length());
            if (length > 10) {
                contentTitle.setTextSize(20);
                contentSubtitle.setTextSize(20);
            }
            // getTextSize reports pixels, which are passed through DisplayUtil.pxToSp for this log
            // line.
            Log.i("ImageCard", item.getTitle() + " length : " + length + ", " + DisplayUtil.pxToSp(AppContext.getContext(), contentTitle.getTextSize()));

        }

        contentTitle.setText(item.getTitle());
        contentSubtitle.setText(item.getSubtitle());
        // Without an icon, the ImageView keeps whatever drawable the layout gave it.
        if (item.getIcon() != null) {
            iconView.setImageDrawable(item.getIcon());
        }
    }
}
