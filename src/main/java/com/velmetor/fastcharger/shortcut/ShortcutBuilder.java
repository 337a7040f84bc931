/*
 * Creates a home-screen shortcut through a two-step chain: create(activity), then
 * addShortcut(...), then requestPin(). Below API 26, addShortcut broadcasts a legacy install
 * request at once and requestPin does nothing. From API 26, addShortcut only prepares a
 * ShortcutInfoCompat when pinning is supported, and requestPin asks the system to pin it.
 */
package com.velmetor.fastcharger.shortcut;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

public class ShortcutBuilder {
    /**
     * Static, so every builder uses the activity passed to the most recent create() call.
     */
    private static Activity activity;
    private ShortcutInfoCompat shortcutInfo;

    public static ShortcutBuilder create(Activity activity) {
        ShortcutBuilder.activity = activity;
        return new ShortcutBuilder();
    }

    /**
     * Any failure is printed and the builder is still returned, so chained calls continue. The
     * shortcut id is the short name without whitespace, lower-cased, with "_shortcut" appended;
     * for example "Fast Charge" becomes "fastcharge_shortcut".
     */
    public ShortcutBuilder addShortcut(@NonNull CharSequence shortName, @NonNull CharSequence longName, @NonNull int icon, @NonNull int jumpTo) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                ShortcutHelper.installShortcut(activity, shortName.toString(), icon, jumpTo);
            } else {
                boolean pinShortcutSupported = ShortcutManagerCompat.isRequestPinShortcutSupported(activity);
                if (pinShortcutSupported) {
                    Intent pinnedShortcutCallbackIntent = ShortcutHelper.ShortcutIntentFactory.createShortcutIntent(jumpTo);
                    StringBuilder idBuilder = new StringBuilder();
                    idBuilder.append(shortName.toString().replaceAll("\\s+", "").toLowerCase());
                    idBuilder.append("_shortcut");
                    shortcutInfo = new ShortcutInfoCompat.Builder(
                            activity, idBuilder.toString()).setShortLabel(shortName).setLongLabel(longName)
                            .setIcon(IconCompat.createWithResource(activity, icon))
                            .setIntent(pinnedShortcutCallbackIntent).build();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Acts only from API 26 and relies on addShortcut having set shortcutInfo first. No callback
     * intent is supplied.
     */
    public void requestPin() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                ShortcutManagerCompat.requestPinShortcut(activity, shortcutInfo, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
