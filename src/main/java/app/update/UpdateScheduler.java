/*
 * Runs a repeating tick on a main-thread Handler. Each tick starts a worker thread for the
 * blocking UpdateChecker. The result can arrive on any thread, so the toast is posted back to the
 * main thread. The screen is held only through a WeakReference, so a released or collected
 * Activity ends the cycle. Call attach before start, and call release when the screen goes away.
 */
package app.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.pelvivel.fastcharger.pro.R;
import com.quaroza.baselib.component.AppVersionUtils;

import java.lang.ref.WeakReference;

import app.update.check.UpdateChecker;
import app.update.check.UpdateInfo;

/**
 * While the attached screen lives, checks for an update every CHECK_INTERVAL (the first check one
 * interval after start) and tells the user with a toast when a newer version is offered.
 */
public class UpdateScheduler implements UpdateChecker.UpdateCallback {

    /**
     * 6 h × 60 min × 60 s × 1000 ms = 21600000 ms.
     */
    public static final long CHECK_INTERVAL = 6 * 60 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private WeakReference<Activity> activityRef = new WeakReference<>(null);

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            // Once the Activity is gone, the runnable returns without rescheduling, which ends the
            // loop.
            if (activityRef.get() == null) {
                return;
            }
            new Thread("UpdateScheduler") {
                @Override
                public void run() {
                    try {
                        // The scheduler is passed by weak reference, so a result is dropped if
                        // this object has already been collected.
                        new UpdateChecker().checkForUpdate(new WeakReference<UpdateChecker.UpdateCallback>(UpdateScheduler.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
            // The next tick is scheduled as soon as the thread starts, not when it ends, so a slow
            // check never delays it.
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    public void attach(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void start() {
        // Removing the pending tick first keeps repeated start calls from running two loops.
        handler.removeCallbacks(check);
        handler.postDelayed(check, CHECK_INTERVAL);
    }

    public void release() {
        handler.removeCallbacks(check);
        activityRef.clear();
    }

    @Override
    public void onGetUpdateInfo(final UpdateInfo info) {
        final Activity activity = activityRef.get();
        // A null result means the check failed. An offered version code no higher than the
        // installed one means there is nothing to announce.
        if (info == null || activity == null
                || AppVersionUtils.getVersionCode(activity) >= info.getVersionCode()) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The captured Activity may have finished by the time this posted runnable runs.
                if (!activity.isFinishing()) {
                    Toast.makeText(activity, activity.getString(R.string.update_available) + " "
                            + info.getVersionName(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
