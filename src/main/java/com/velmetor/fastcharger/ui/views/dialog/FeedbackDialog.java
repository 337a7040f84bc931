/*
 * Holds the Builder by reference and reads its texts and callback only when onCreate runs, so the
 * Builder's settings are applied when the dialog is created rather than when build() is called.
 * build() only creates the dialog and does not show it. Each button dismisses the dialog before
 * calling its callback, and dismiss() does not fire the cancel listener. So a single close of the
 * dialog leads to at most one of onLike, onDislike or onCancel. A null callback turns every one of
 * these into a no-op.
 */
package com.velmetor.fastcharger.ui.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.pelvivel.fastcharger.pro.R;

/**
 * Asks how the user feels about the app, with a like and a dislike button. Each button closes the
 * dialog and calls its callback; closing it any other way calls onCancel.
 */
public class FeedbackDialog extends Dialog {

    /**
     * The same Builder object, not a copy of its values, is read in onCreate.
     */
    private final Builder builder;

    private FeedbackDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is added, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_feedback_dialog);
        Button likeButton = (Button) findViewById(R.id.feedback_dialog_like);
        Button dislikeButton = (Button) findViewById(R.id.feedback_dialog_dislike);
        // A null or empty text leaves the label that the layout gives the button.
        if (!TextUtils.isEmpty(builder.likeText)) {
            likeButton.setText(builder.likeText);
        }
        if (!TextUtils.isEmpty(builder.dislikeText)) {
            dislikeButton.setText(builder.dislikeText);
        }
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing here, rather than cancelling, keeps the cancel listener from also
                // reporting onCancel for a button press.
                dismiss();
                if (builder.callback != null) {
                    builder.callback.onLike();
                }
            }
        });
        dislikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (builder.callback != null) {
                    builder.callback.onDislike();
                }
            }
        });
        // Runs only when the dialog is cancelled, for example by the back key, and not when a
        // button dismisses it.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (builder.callback != null) {
                    builder.callback.onCancel();
                }
            }
        });
    }

    public static class Builder {

        /**
         * Exactly one of these methods matches how the dialog was closed: a like press, a dislike
         * press, or a cancel.
         */
        public interface Callback {
            void onDislike();

            void onLike();

            void onCancel();
        }

        private final Context context;
        private String likeText;
        private String dislikeText;
        private Callback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLikeText(String likeText) {
            this.likeText = likeText;
            return this;
        }

        public Builder setDislikeText(String dislikeText) {
            this.dislikeText = dislikeText;
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Does not show the dialog; the caller still has to call show().
         */
        public FeedbackDialog build() {
            return new FeedbackDialog(this);
        }
    }
}
