/*
 * Shows a long toast from any thread by posting it to the main looper with the app-wide context
 * taken at call time.
 */
package app.device.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.device.core.AppContext;

public class ToastUtils {

    public static void showToast(final String message) {
        final Context context = AppContext.getContext();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Failures while showing the toast are printed, and the toast is then not
                    // logged through DebugLog.
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    DebugLog.info("Toast", message);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }
}
