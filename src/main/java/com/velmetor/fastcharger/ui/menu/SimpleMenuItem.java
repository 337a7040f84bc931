package com.velmetor.fastcharger.ui.menu;

/**
 * Concrete, otherwise empty subclass of the abstract MenuItem, built only through a Builder.
 */
public class SimpleMenuItem extends MenuItem {

    public SimpleMenuItem(Builder builder) {
        super(builder);
    }
}
