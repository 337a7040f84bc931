package app.device.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the Play Store page of an app (market:// first, the web page if no store answers), a
 * URL, or an installed app.
 */
public class AppLauncher {

    private static final String MARKET_URI = "market://details?id=";
    private static final String WEB_MARKET_URI = "https://play.google.com/store/apps/details?id=";

    public static boolean openMarket(Context context) {
        return openMarket(context, context.getPackageName(), null);
    }

    public static boolean rateInMarket(Context context) {
        return openMarket(context, context.getPackageName(), "rate");
    }

    public static boolean openRatePage(Context context) {
        return openMarket(context, context.getPackageName(), "rate");
    }

    /** source, when given, is passed on as the Play referrer. */
    public static boolean openMarket(Context context, String packageName, String source) {
        String query = packageName + (source == null ? "" : "&referrer=utm_source%3D" + Uri.encode(source));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URI + query));
        if (ActivityLauncher.startActivity(context, intent)) {
            return true;
        }
        return ActivityLauncher.startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_MARKET_URI + query)));
    }

    public static boolean openUrl(Context context, String url, String source) {
        if (url == null) {
            return false;
        }
        DebugLog.d("AppLauncher", "open url from " + source + ": " + url);
        return ActivityLauncher.startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Launches the app when installed, otherwise opens its store page. */
    public static boolean openApp(Context context, String packageName, String source) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null && ActivityLauncher.startActivity(context, launch)) {
            return true;
        }
        return openMarket(context, packageName, source);
    }
}
