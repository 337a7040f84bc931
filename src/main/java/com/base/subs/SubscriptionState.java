package com.base.subs;

import com.velmetor.fastcharger.preference.PreferenceAccessor;

/**
 * Subscription state as BillingManager last saw it, persisted through PreferenceProvider so the
 * charging process reads what the main process wrote.
 */
public class SubscriptionState {

    static final String KEY_SUBSCRIBED = "subs_subscribed";

    /** True only after BillingManager found an owned subscription; false while unpaid. */
    public static boolean isSubscribed() {
        return PreferenceAccessor.getBoolean(KEY_SUBSCRIBED, false);
    }

    static void setSubscribed(boolean subscribed) {
        PreferenceAccessor.putBoolean(KEY_SUBSCRIBED, subscribed);
    }

    /** Whether this build offers the VIP block and the subscribe screen (not a purchase check). */
    public static boolean isPremium() {
        return true;
    }
}
