/*
 * Plain mutable holder for one app's junk entry: an id, display label, package name, size text,
 * detail text and icon, each set and read through its own accessor with no checks or defaults.
 */
package com.velmetor.fastcharger.features.junk;

import android.graphics.drawable.Drawable;

public class JunkAppInfo {
    private String id;
    private String label;
    private String packageName;
    /**
     * The size is kept as ready-to-show text rather than a byte count, so entries cannot be sorted
     * or summed by size from this field.
     */
    private String sizeText;
    private String detail;
    private Drawable icon;

    public String getDetail() {
        return detail;
    }


    public String getPackageName() {
        return packageName;
    }

    public String getSizeText() {
        return sizeText;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSizeText(String sizeText) {
        this.sizeText = sizeText;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }


    public void setLabel(String label) {
        this.label = label;
    }
}
