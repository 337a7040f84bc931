/*
 * Declares the three modes a counter can be set to.
 */
package com.velmetor.fastcharger.ui.views.counter;

/**
 * Counter modes
 */
public enum CounterMode {

    NUMBER,

    DECIMAL,

    BOTH
}
