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
        // Read once here, so a whitelist change after construction does not move this item in sort
        // order.
        whitelisted = PackageUtils.isWhitelisted(AppContext.getContext(), packageName);
    }

    // Whitelisted items go last, then larger sizes first, then by label
    @Override
    public int compareTo(@NonNull JunkItem junkAppInfo) {
        if (whitelisted && !junkAppInfo.whitelisted) return 1;
        if (!whitelisted && junkAppInfo.whitelisted) return -1;
        if (this.size < junkAppInfo.size) return 1;
        else if (this.size == junkAppInfo.size) {
            return this.label.compareTo(junkAppInfo.label);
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
