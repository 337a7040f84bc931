/*
 * One scan result for a package: its label, icon and junk size, plus a whitelist flag looked up
 * once at construction through the application context. compareTo defines the list order that the
 * adapter's sort applies.
 */
package com.velmetor.fastcharger.features.junk;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import app.device.core.AppContext;
import app.device.util.PackageUtils;

public class JunkItem implements Comparable<JunkItem> {
    private boolean whitelisted;
    private long size;
    private String packageName;
    private String label;
    private Drawable icon;

    public JunkItem(String packageName, String label, Drawable icon, long size) {
        this.size = size;
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
        whitelisted = PackageUtils.isWhitelisted(AppContext.getContext(), packageName);
    }

    // Whitelisted items go last, then larger sizes first, then by label
    @Override
    public int compareTo(@NonNull JunkItem other) {
        if (whitelisted && !other.whitelisted) return 1;
        if (!whitelisted && other.whitelisted) return -1;
        // With neither item whitelisted, an item of 500 bytes against one of 200 returns -1 and
        // sorts first. Only equal sizes fall through to the label comparison, which needs non-null
        // labels.
        if (this.size < other.size) return 1;
        else if (this.size == other.size) {
            return this.label.compareTo(other.label);
        }
        return -1;
    }


    public Drawable getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public long getSize() {
        return size;
    }

    public String getPackageName() {
        return packageName;
    }


}
