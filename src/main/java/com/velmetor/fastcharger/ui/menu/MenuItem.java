/*
 * Holds the display fields of one menu entry. The fields are copied once from a Builder whose
 * setters return the builder itself, so calls can be chained. Any field that is never set keeps
 * Java's default of 0 or null.
 */
package com.velmetor.fastcharger.ui.menu;

import com.velmetor.fastcharger.ui.menu.holder.MenuViewHolder;

public abstract class MenuItem<T extends MenuViewHolder> {
    /**
     * GridDrawerAdapter returns this value as both the stable item id and the view type, so it
     * must be one of the codes in BaseMenuAdapter.
     */
    public int itemId;
    public String title;
    public int iconColor;
    public String subtitle;
    public String description;
    /**
     * A non-empty tag makes GridDrawerAdapter record that holder's position when it is bound.
     */
    public String tag;
    public int style;
    public int order;

    /**
     * Protected, so items are created only through a subclass such as SimpleMenuItem. Later
     * changes to the Builder do not affect an item that has already been built.
     */
    protected MenuItem(Builder builder) {
        itemId = builder.id;
        title = builder.title;
        iconColor = builder.iconColor;
        subtitle = builder.subtitle;
        description = builder.description;
        tag = builder.tag;
        style = builder.style;
        order = builder.order;
    }

    public static class Builder {
        private int id;
        private int iconColor;
        private String title;
        private String subtitle;
        private String description;
        private String tag;
        private int style;
        private int order;

        /**
         * The id is required up front, but setId can replace it before the item is built.
         */
        public Builder(int id) {
            this.id = id;
        }

        public Builder setIconColor(int iconColor) {
            this.iconColor = iconColor;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        public Builder setOrder(int order) {
            this.order = order;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }
    }
}
