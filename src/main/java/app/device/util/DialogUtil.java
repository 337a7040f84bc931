/*
 * Builds and shows an AppCompat alert dialog from a DialogInfo callback object. createDialog reads
 * the icon, title, message and button texts once, adds each button only when its text is
 * non-empty, shows the dialog unless the context is a finishing activity, and then applies the
 * cancelable flag. The click listeners keep the same DialogInfo and ask it for its context and
 * cancelable flag again at click time, so the dismiss decision follows the state at the moment of
 * the click, not at build time.
 */
package app.device.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

public class DialogUtil {
    /**
     * Supplies everything createDialog needs; the two click methods run after the listener has
     * decided whether to dismiss.
     */
    public interface DialogInfo {

        Context getContext();

        Drawable getIcon();

        String getTitle();

        String getMessage();

        String getPositiveText();

        String getNegativeText();

        boolean isCancelable();

        void onPositiveClick();

        void onNegativeClick();
    }

    /**
     * Builds and shows the dialog in one call. Returns null for null info or when the context is an
     * activity that is finishing.
     */
    public static AlertDialog createDialog(final DialogInfo info) {
        if (info == null) {
            return null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(info.getContext());
        builder.setIcon(info.getIcon());
        builder.setTitle(info.getTitle());
        builder.setMessage(info.getMessage());

        String positiveText = info.getPositiveText();
        if (!TextUtils.isEmpty(positiveText)) {
            // Button labels are upper-cased with the default locale, so "ok" shows as "OK".
            builder.setPositiveButton(positiveText.toUpperCase(), new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A non-cancelable dialog stays open after a positive click, but
                    // onPositiveClick still runs.
                    if (info.isCancelable()) {
                        if (info.getContext() != null && info.getContext() instanceof Activity) {
                            if (!((Activity) info.getContext()).isFinishing()) {
                                dialog.dismiss();
                            }
                        } else {
                            dialog.dismiss();
                        }
                    }
                    info.onPositiveClick();
                }
            });
        }

        String negativeText = info.getNegativeText();
        // A non-cancelable dialog gets no negative button at all, even when a negative text is
        // given.
        if (!TextUtils.isEmpty(negativeText) && info.isCancelable()) {
            builder.setNegativeButton(negativeText.toUpperCase(),
                    new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (info.getContext() != null && info.getContext() instanceof Activity) {
                                if (!((Activity) info.getContext()).isFinishing()) {
                                    dialog.dismiss();
                                }
                            } else {
                                dialog.dismiss();
                            }
                            info.onNegativeClick();
                        }
                    });
        }

        // Showing is skipped only for a finishing activity; a non-activity context is always
        // shown, and the cancelable flag is set on the shown dialog.
        final AlertDialog dialog = !(info.getContext() instanceof Activity && ((Activity) info.getContext()).isFinishing()) ? builder.show() : null;
        if (dialog != null) {
            dialog.setCancelable(info.isCancelable());
        }
        return dialog;
    }
}
