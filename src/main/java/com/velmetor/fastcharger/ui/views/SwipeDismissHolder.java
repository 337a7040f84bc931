/*
 * Creates a SwipeDismissLayout for the activity and binds it, which moves the activity's content
 * view into that layout at once.
 */
package com.velmetor.fastcharger.ui.views;

import android.app.Activity;

public class SwipeDismissHolder {
    private SwipeDismissLayout swipeView;

    public SwipeDismissHolder(Activity activity) {
        swipeView = new SwipeDismissLayout(activity);
        swipeView.setActivity(activity);
    }
}
