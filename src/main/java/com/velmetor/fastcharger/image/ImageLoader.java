package com.velmetor.fastcharger.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.pelvivel.fastcharger.pro.R;

import app.device.core.AppContext;
import f.a.b.q;
import f.a.b.r;
import f.a.b.w;
import f.a.b.y.n;
import f.a.b.y.o;
import f.a.b.y.y;

public class ImageLoader {
    /**
     * A null callback is allowed, because both the success and the error path check it before use.
     */
    public static void loadBitmap(String url, final Callback callback) {
        y.a(AppContext.getContext()).a(new o(url,
                new r.b<Bitmap>() {
                    @Override
                    public void b(Bitmap bitmap) {
                        if (callback != null) {
                            callback.onLoaded(bitmap);
                        }
                    }
                }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888,
                new r.a() {
                    @Override
                    public void c(w volleyError) {
                        if (callback != null) {
                            callback.onError(volleyError);
                        }
                    }
                }));
    }


    public static void displayImage(String url, ImageView imageView) {
        q requestQueue = y.a(AppContext.getContext());
        // A new BitmapCache is built on every call, so bitmaps cached here are not shared with
        // later calls.
        n imageLoader = new n(requestQueue, new BitmapCache());
        imageLoader.e(url, n.i(imageView,R.drawable.image_default,R.drawable.image_default));
    }

    public interface Callback{
        void onLoaded(Bitmap bitmap);
        void onError(Exception e);

    }

}
