package com.velmetor.fastcharger.ui.views.counter.formatters;

import com.velmetor.fastcharger.ui.views.counter.CounterFormatter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Shows the counted number alone, with up to two decimals as StorageSize.formatAdaptiveSize gives
 * them (Locale.US); the unit is shown next to the counter by the caller.
 */
public class SimpleFormatter implements CounterFormatter {

    @Override
    public String format(String prefix, float number) {
        return prefix + new DecimalFormat("#0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(number);
    }
}
