/*
 * Copies every field of a baselib UpdateInfo into this subclass through the parent constructor. It
 * exposes the code, name and description under version-named getters.
 */
package app.update.check;

/**
 * The app-side view of com.quaroza.baselib.component.update.UpdateInfo.
 */
public class UpdateInfo extends com.quaroza.baselib.component.update.UpdateInfo {

    /**
     * The constructor is package-private, so only code in app.update.check can create one.
     */
    UpdateInfo(com.quaroza.baselib.component.update.UpdateInfo info) {
        super(info.getCode(), info.getName(), info.getPackageName(), info.getUrl(), info.getTime(),
                info.getDescription(), info.isForce());
    }

    public int getVersionCode() {
        return getCode();
    }

    public String getVersionName() {
        return getName();
    }

    public String getMessage() {
        return getDescription();
    }
}
