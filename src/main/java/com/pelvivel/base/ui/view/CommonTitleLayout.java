package com.pelvivel.base.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvivel.fastcharger.pro.R;

/**
 * Title bar with a back button, a title and a menu button. The menu button stays hidden until
 * setMenuIcon gives it an icon.
 */
public class CommonTitleLayout extends RelativeLayout {

    /**
     * Clicks on the title bar's buttons.
     */
    public interface OnTitleClickListener {
        void onBackClick();

        void onMenuClick(MenuItem item);
    }

    /**
     * The menu button that was clicked, with the icon it showed.
     */
    public static class MenuItem {
        public final View view;
        public final int iconRes;

        MenuItem(View view, int iconRes) {
            this.view = view;
            this.iconRes = iconRes;
        }
    }

    private TextView titleView;
    private ImageView menuBtn;
    private int menuIconRes;
    private OnTitleClickListener listener;

    public CommonTitleLayout(Context context) {
        this(context, null);
    }

    public CommonTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_common_title_layout, this);
        titleView = (TextView) findViewById(R.id.common_title_text);
        menuBtn = (ImageView) findViewById(R.id.common_title_menu);
        findViewById(R.id.common_title_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackClick();
                } else if (getContext() instanceof Activity) {
                    // Without a listener, back leaves the screen.
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
        menuBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMenuClick(new MenuItem(v, menuIconRes));
                }
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * A null listener leaves back to close the activity and the menu without effect.
     */
    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the menu button with the given drawable; 0 hides it.
     */
    public void setMenuIcon(int res) {
        menuIconRes = res;
        if (res != 0) {
            menuBtn.setImageResource(res);
            menuBtn.setVisibility(View.VISIBLE);
        } else {
            menuBtn.setVisibility(View.GONE);
        }
    }

    public View getMenuBtn() {
        return menuBtn;
    }
}
