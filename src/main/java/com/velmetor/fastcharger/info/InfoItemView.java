/*
 * Base for one row of the battery info list. It inflates the shared row layout into itself, finds
 * the icon, title and content views, and then calls the subclass's setupHeader and loadContent.
 * Subclasses fill in the content through showContent and can switch the text colour between
 * warning red and main green.
 */
package com.velmetor.fastcharger.info;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvivel.fastcharger.pro.R;

import com.velmetor.fastcharger.ui.InfoItem;

public abstract class InfoItemView extends RelativeLayout implements InfoItem {

    TextView titleView;
    TextView contentView;
    ImageView iconView;

    public InfoItemView(Context context) {
        super(context);
        initViews(context);
    }

    public InfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.charge_info_item_layout, this);
        iconView = (ImageView) findViewById(R.id.charge_info_ico);
        titleView = (TextView) findViewById(R.id.charge_info_title);
        contentView = (TextView) findViewById(R.id.charge_info_content);

        // These run from the superclass constructor, before any subclass constructor body, so
        // overrides must not depend on subclass fields.
        setupHeader();
        loadContent();
    }

    @Override
    public final void showContent(String content) {
        contentView.setText(content);
    }

    public void setColorStyle(boolean isWarning) {
        if (isWarning) {
            contentView.setTextColor(getResources().getColor(R.color.warning_red));
        } else {
            contentView.setTextColor(getResources().getColor(R.color.main_green));
        }
    }


    public void setContent(String content) {
        // Unlike showContent, null or empty text is ignored and the previous content stays.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
    }

    public void setIcon(int resIco) {
        // An id of 0 or less counts as no icon and leaves the view unchanged; setTitle follows the
        // same rule.
        if (resIco > 0) {
            iconView.setImageDrawable(getContext().getResources().getDrawable(resIco));
        }
    }

    public void setTitle(int resTitle) {
        if (resTitle > 0) {
            titleView.setText(getContext().getString(resTitle));
        }
    }
}
