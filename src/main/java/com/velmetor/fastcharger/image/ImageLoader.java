/*
 * Static helpers that fetch images over HTTP with Volley. loadBitmap hands the decoded bitmap or
 * the error to a Callback, and displayImage fills an ImageView, showing image_default while
 * loading and on failure. Each call builds its own request queue, and displayImage also builds a
 * new BitmapCache, so nothing cached carries over from one call to the next.
 */
package com.velmetor.fastcharger.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.pelvivel.fastcharger.pro.R;

import app.device.core.AppContext;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

public class ImageLoader {
    public static void loadBitmap(String url, final Callback callback) {
        // A maximum width and height of 0 make Volley decode the image at its full size. Responses
        // arrive on the main thread, and with a null callback they are dropped.
        Volley.newRequestQueue(AppContext.getContext()).add(new ImageRequest(url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        if (callback != null) {
                            callback.onLoaded(bitmap);
                        }
                    }
                }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (callback != null) {
                            callback.onError(volleyError);
                        }
                    }
                }));
    }


    public static void displayImage(String url, ImageView imageView) {
        RequestQueue requestQueue = Volley.newRequestQueue(AppContext.getContext());
        com.android.volley.toolbox.ImageLoader imageLoader = new com.android.volley.toolbox.ImageLoader(requestQueue, new BitmapCache());
        imageLoader.get(url, com.android.volley.toolbox.ImageLoader.getImageListener(imageView,R.drawable.image_default,R.drawable.image_default));
    }

    /**
     * onError receives the VolleyError, which is an Exception.
     */
    public interface Callback{
        void onLoaded(Bitmap bitmap);
        void onError(Exception e);

    }

}
