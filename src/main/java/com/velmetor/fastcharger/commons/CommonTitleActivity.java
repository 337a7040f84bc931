/*
 * Helpers for activities whose layout contains the shared title bar with id title_layout. The view
 * is looked up once and then cached, and titles are always shown in upper case.
 */
package com.velmetor.fastcharger.commons;

import android.view.View;

import com.pelvivel.base.ui.view.CommonTitleLayout;
import com.pelvivel.fastcharger.pro.R;

public class CommonTitleActivity extends BaseActivity {
    private CommonTitleLayout titleLayout;

    public void setTitleMenuIcon(int res) {
        if (titleLayout == null) {
            titleLayout = (CommonTitleLayout) findViewById(R.id.title_layout);
        }
        titleLayout.setMenuIcon(res);
    }

    public View getTitleMenuButton() {
        if (titleLayout == null) {
            titleLayout = (CommonTitleLayout) findViewById(R.id.title_layout);
        }
        return titleLayout.getMenuBtn();
    }

    public void setTitleWithClickListener(String title, CommonTitleLayout.OnTitleClickListener listener) {
        // Throws when the layout has no title bar. A null listener leaves any existing click
        // listener in place.
        if (findViewById(R.id.title_layout) == null) {
            throw new RuntimeException("Not found common title layout");
        }
        if (titleLayout == null) {
            titleLayout = (CommonTitleLayout) findViewById(R.id.title_layout);
        }
        titleLayout.setTitle(title.toUpperCase());
        if (listener != null) {
            titleLayout.setOnTitleClickListener(listener);
        }
    }

    /**
     * Relies on titleLayout already having been cached by one of the methods above, because this
     * method never looks the view up itself.
     */
    public void setTitleText(String text) {
        titleLayout.setTitle(text.toUpperCase());
    }
}
