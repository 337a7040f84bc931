package app.update.check;

import com.pelvivel.fastcharger.pro.R;

import java.io.IOException;
import java.lang.ref.WeakReference;

import app.device.core.AppContext;

/**
 * Checks the update URL (string resource update_check_url) through the baselib UpdateChecker.
 * Blocks the calling thread; the callback gets the offered version, or null when the check failed.
 */
public class UpdateChecker {

    public interface UpdateCallback {
        void onGetUpdateInfo(UpdateInfo info);
    }

    public void checkForUpdate(final WeakReference<UpdateCallback> callback) throws IOException {
        com.quaroza.baselib.component.update.UpdateChecker.UpdateListener listener =
                new com.quaroza.baselib.component.update.UpdateChecker.UpdateListener() {
            public void onComplete() {}
            public void onStart() {}
            public void onCancel() {}
            public void onStatus(int status) {}

            public void onUpdateInfo(com.quaroza.baselib.component.update.UpdateInfo info) {
                deliver(new UpdateInfo(info));
            }

            public void onFailure(String error) {
                deliver(null);
            }

            private void deliver(UpdateInfo info) {
                UpdateCallback target = callback == null ? null : callback.get();
                if (target != null) {
                    target.onGetUpdateInfo(info);
                }
            }
        };
        // The checker holds the listener weakly; holding its lock keeps it reachable meanwhile.
        synchronized (listener) {
            new com.quaroza.baselib.component.update.UpdateChecker().checkUpdate(
                    AppContext.getContext().getString(R.string.update_check_url),
                    new WeakReference<>(listener));
        }
    }
}
