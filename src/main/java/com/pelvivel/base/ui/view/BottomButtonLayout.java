package com.pelvivel.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.pelvivel.fastcharger.pro.R;

/**
 * Bottom bar with either one wide button (the default) or two buttons side by side: pos_button
 * on the left, nav_button on the right. A click listener set on the layout goes to its buttons,
 * so it can tell them apart by v.getId().
 */
public class BottomButtonLayout extends FrameLayout {

    private View singleLayout;
    private View doubleLayout;
    private Button singleButton;
    private Button posButton;
    private Button navButton;

    public BottomButtonLayout(Context context) {
        this(context, null);
    }

    public BottomButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_bottom_button_layout, this);
        singleLayout = findViewById(R.id.single_button_layout);
        doubleLayout = findViewById(R.id.double_button_layout);
        singleButton = (Button) findViewById(R.id.single_button);
        posButton = (Button) findViewById(R.id.pos_button);
        navButton = (Button) findViewById(R.id.nav_button);
        showSingleButton();
    }

    public void showSingleButton() {
        singleLayout.setVisibility(View.VISIBLE);
        doubleLayout.setVisibility(View.GONE);
    }

    public void showDoubleButtons() {
        singleLayout.setVisibility(View.GONE);
        doubleLayout.setVisibility(View.VISIBLE);
    }

    public void setSingleButtonText(String text) {
        singleButton.setText(text);
    }

    /**
     * first goes on pos_button, second on nav_button.
     */
    public void setButtonTexts(String first, String second) {
        posButton.setText(first);
        navButton.setText(second);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        singleButton.setOnClickListener(l);
        posButton.setOnClickListener(l);
        navButton.setOnClickListener(l);
    }
}
