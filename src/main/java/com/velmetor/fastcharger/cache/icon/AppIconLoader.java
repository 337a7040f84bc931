package com.velmetor.fastcharger.cache.icon;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads app icons by package name off the UI thread into a cache shared by every loader. The
 * view is tagged with the key it waits for, so a recycled row never shows an icon it no longer
 * wants. A package that cannot be found gets the default app icon.
 */
public class AppIconLoader {

    private static final LruCache<String, Drawable> cache = new LruCache<>(100);
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);

    private final PackageManager packageManager;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AppIconLoader(Context context) {
        this.packageManager = context.getApplicationContext().getPackageManager();
    }

    /**
     * @param type kind of source the package name refers to; "apk" is an installed package. It
     *             is part of the cache key.
     */
    public void loadIcon(final ImageView view, final String pkg, String type) {
        final String key = type + ":" + pkg;
        view.setTag(key);
        Drawable cached = cache.get(key);
        if (cached != null) {
            view.setImageDrawable(cached);
            return;
        }
        view.setImageDrawable(null);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Drawable icon;
                try {
                    icon = packageManager.getApplicationIcon(pkg);
                } catch (PackageManager.NameNotFoundException e) {
                    icon = packageManager.getDefaultActivityIcon();
                }
                cache.put(key, icon);
                final Drawable result = icon;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (key.equals(view.getTag())) {
                            view.setImageDrawable(result);
                        }
                    }
                });
            }
        });
    }
}
