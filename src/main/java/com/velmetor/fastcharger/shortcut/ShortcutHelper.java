/*
 * Helps install launcher shortcuts and decide which launch intent a shortcut should carry.
 * installShortcut sends the legacy install broadcast with a name, an icon and an intent from
 * ShortcutIntentFactory. That factory checks the default launcher against a prefix list and an
 * exact-name list to choose the intent's action and flags.
 */
package com.velmetor.fastcharger.shortcut;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.velmetor.fastcharger.features.main.ShortcutActivity;

import app.device.core.AppContext;
import app.device.base.util.LauncherUtils;

public class ShortcutHelper {

    public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    /**
     * Does nothing for a null context, an empty title or a non-positive icon id.
     */
    public static void installShortcut(Context ctx, String title, int icon, int jumpTo){

        if(null == ctx || TextUtils.isEmpty(title) || icon <= 0) {
            return;
        }

        try {
            Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);

            // Asks the launcher not to add a second copy when a shortcut with this name already
            // exists.
            shortcut.putExtra("duplicate", false);

            // A decoded bitmap is preferred. If decoding yields null or a recycled bitmap, the
            // icon is passed as a resource reference instead.
            Bitmap iconBitmap = BitmapFactory.decodeResource(ctx.getResources(), icon);

            if(null != iconBitmap && !iconBitmap.isRecycled()) {
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, iconBitmap);
            }else {
                Intent.ShortcutIconResource resource = Intent.ShortcutIconResource.fromContext(ctx, icon);
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, resource);
            }

            Intent launcher = ShortcutIntentFactory.createShortcutIntent(jumpTo);
            if(null == launcher) return;

            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcher);

            ctx.sendBroadcast(shortcut);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefix match, so names such as "com.android.launcher3" also count. Null or empty names never
     * match.
     */
    public static boolean isLauncherPackage(String packageName){
        if(TextUtils.isEmpty(packageName)) return false;

        if( packageName.startsWith("com.sec.android.app.") ||
                packageName.startsWith("com.android.launcher2") ||
                packageName.startsWith("com.android.launcher") ||
                packageName.startsWith("com.miui.home") ||
                packageName.startsWith("com.motorola.blur.") ||
                packageName.startsWith("com.lge.launcher2") ||
                packageName.startsWith("com.miui.mihome2")){
            return true;
        }
        return false;
    }


    protected static class ShortcutIntentFactory {

        /**
         * Launcher names matched by exact equality, in addition to the prefix checks in
         * isLauncherPackage.
         */
        final static String[] launcherPackages = new String[]{
                "com.campmobile.launcher",
                "com.teslacoilsw.launcher"
        };

        /**
         * The intent always targets ShortcutActivity. With a recognised default launcher it uses
         * ACTION_VIEW and no flags; otherwise it uses ACTION_MAIN with NEW_TASK and
         * RESET_TASK_IF_NEEDED.
         */
        public static Intent createShortcutIntent(int jumpTo){
            Context ctx = AppContext.getContext();
            Intent intent = new Intent(ctx, ShortcutActivity.class);

            boolean knownDefaultLauncher = isKnownDefaultLauncher();
            if(knownDefaultLauncher){
                intent.setAction(Intent.ACTION_VIEW);
            }else {
                intent.setAction(Intent.ACTION_MAIN);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            }

            return intent;
        }

        /**
         * True when the default launcher passes the prefix check or equals an entry in
         * launcherPackages. False when no default launcher name is available.
         */
        private static boolean isKnownDefaultLauncher(){
            String pkg = LauncherUtils.getDefaultLauncher();
            if(TextUtils.isEmpty(pkg)){
                return false;
            }

            if(!isLauncherPackage(pkg)){
                for (String launcherPkg : launcherPackages){
                    if(launcherPkg.equals(pkg)){
                        return true;
                    }
                }
            }else {
                return true;
            }

            return false;
        }
    }



}
