package com.velmetor.fastcharger.ui.menu;

/**
 * Concrete, otherwise empty subclass of the abstract MenuItem2, built only through a Builder.
 */
public class SimpleMenuItem extends MenuItem2 {

    public SimpleMenuItem(Builder builder) {
        super(builder);
    }
}
