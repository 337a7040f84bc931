/*
 * Memory cache for Volley's ImageLoader that keeps bitmaps in an LRU map bounded by their total
 * byte size, evicting the least recently used entries once the limit is passed.
 */
package com.velmetor.fastcharger.image;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapCache implements ImageLoader.ImageCache {

    private LruCache<String,Bitmap> bitmapCache
            = new LruCache<String,Bitmap>(10 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key,Bitmap bitMap) {
            // Counting bytes makes 10 * 1024 * 1024 = 10485760 a byte budget. A 1000x1000
            // ARGB_8888 bitmap counts 4000 * 1000 = 4000000, so two fit and a third evicts the
            // oldest.
            return bitMap.getRowBytes() * bitMap.getHeight();
        }
    };

    @Override
    public Bitmap getBitmap(String url) {
        return bitmapCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        bitmapCache.put(url, bitmap);
    }

}
