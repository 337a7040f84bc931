package com.velmetor.fastcharger.features.detector.checks;

import android.app.Activity;

/**
 * One check of the charging detection list. Subclasses fill title, description and iconRes, and
 * set enabled in updateState(); score is the check's weight in the detection gauge.
 */
public abstract class DetectItem {
    public int id;
    public int type;
    public int score;

    public String title;
    public String description;
    /** R.string icon-font glyph, or 0 for a check without an icon. */
    public int iconRes;
    /** True while the checked feature is on (the state the list shows). */
    public boolean enabled;

    public DetectItem(int id, int type, int score) {
        this.id = id;
        this.type = type;
        this.score = score;
    }

    public abstract void updateState();

    public abstract boolean isFixable();

    public abstract void openSettings(Activity activity);

    /**
     * Runs when the user taps the check: opens the screen where the user can change it.
     */
    public void performAction(Activity activity) {
        openSettings(activity);
    }
}
