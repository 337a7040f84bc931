package com.velmetor.fastcharger.ui.views.counter;

/**
 * Has a single method, so a lambda can implement it.
 */
public interface CounterFormatter {

    /**
     * Turns a counter value into display text.
     */
    String format(String prefix, float number);
}
