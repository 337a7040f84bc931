/*
 * Inflates a fixed layout into a vertical card and forwards clicks to one listener. A single
 * OnClickListener serves both the card and its button and passes on the stored type with the
 * clicked view, so a handler can tell card from button by that view. setCardData fills the views
 * and sets the type.
 */
package com.pelvivel.base.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvivel.fastcharger.pro.R;

/**
 * A card with an icon, a title, a description and one button. A click on the card or its button
 * reports the card type given with setCardData.
 */
public class CommonCardView extends LinearLayout {

    public interface OnCardClickListener {
        void onCardClick(int type, View view);
    }

    /**
     * Stays 0 until setCardData runs, so a click before then reports type 0.
     */
    private int type;
    private ImageView iconView;
    private TextView titleView;
    private TextView descView;
    private Button button;
    private OnCardClickListener listener;

    public CommonCardView(Context context) {
        this(context, null);
    }

    public CommonCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_common_card_view, this);
        iconView = (ImageView) findViewById(R.id.card_view_icon);
        titleView = (TextView) findViewById(R.id.card_view_title);
        descView = (TextView) findViewById(R.id.card_view_desc);
        button = (Button) findViewById(R.id.card_view_button);
        // The listener field is read at click time, so setOnCardOnClickListener may be called
        // before or after setCardData; with none set, clicks do nothing.
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCardClick(type, v);
                }
            }
        };
        setOnClickListener(click);
        button.setOnClickListener(click);
    }

    /**
     * Each call overwrites every view and the type, and a null icon clears the image.
     */
    public void setCardData(int type, CharSequence title, CharSequence desc, Drawable icon, CharSequence buttonText) {
        this.type = type;
        titleView.setText(title);
        descView.setText(desc);
        iconView.setImageDrawable(icon);
        button.setText(buttonText);
    }

    public void setOnCardOnClickListener(OnCardClickListener listener) {
        this.listener = listener;
    }
}
