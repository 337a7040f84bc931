package com.velmetor.fastcharger.ui.views.rating;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelvivel.fastcharger.pro.R;

/**
 * Asks for a rating of one to five stars. Every pick goes to the submit listener and its label to
 * the input listener. A rating at or above the threshold then goes to the store listener, a lower
 * one to the feedback listener: at once in the one-click style (1), or from the submit button in
 * any other style.
 */
public class RatingDialog extends Dialog {

    public static final int STYLE_ONE_CLICK = 1;

    private final RatingDialogBuilder builder;
    private float rating;

    private RatingDialog(RatingDialogBuilder builder) {
        super(builder.context);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_rating_dialog);
        TextView tipView = (TextView) findViewById(R.id.rating_dialog_tip);
        final TextView labelView = (TextView) findViewById(R.id.rating_dialog_label);
        final Button submitButton = (Button) findViewById(R.id.rating_dialog_submit);
        RatingBar ratingBar = (RatingBar) findViewById(R.id.rating_dialog_stars);
        final boolean oneClick = builder.style == STYLE_ONE_CLICK;

        if (!TextUtils.isEmpty(builder.tipText)) {
            tipView.setText(builder.tipText);
            tipView.setVisibility(View.VISIBLE);
        }
        submitButton.setVisibility(oneClick ? View.GONE : View.VISIBLE);
        submitButton.setEnabled(false);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float value, boolean fromUser) {
                if (!fromUser || value <= 0) {
                    return;
                }
                rating = value;
                String label = labelFor(value);
                labelView.setText(label);
                if (builder.inputListener != null) {
                    builder.inputListener.onInput(label);
                }
                if (builder.submitListener != null) {
                    builder.submitListener.onSubmit(value, oneClick);
                }
                if (oneClick) {
                    commit(true);
                } else {
                    submitButton.setEnabled(true);
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit(false);
            }
        });
    }

    public float getRating() {
        return rating;
    }

    private String labelFor(float value) {
        String[] labels = getContext().getResources().getStringArray(R.array.rating_dialog_labels);
        int index = Math.max(1, Math.min(labels.length, Math.round(value))) - 1;
        return labels[index];
    }

    /**
     * Sends the rating to the store path at or above the threshold, else to the feedback path.
     */
    private void commit(boolean oneClick) {
        if (rating >= builder.threshold) {
            if (builder.storeListener != null) {
                builder.storeListener.onStore(this, rating, oneClick);
            }
        } else if (builder.feedbackListener != null) {
            builder.feedbackListener.onFeedback(this, rating, oneClick);
        }
    }

    public static class RatingDialogBuilder {

        /** Gets the label of each picked rating. */
        public interface InputListener {
            void onInput(String content);
        }

        /** A rating at or above the threshold. */
        public interface StoreListener {
            void onStore(RatingDialog dialog, float rate, boolean isOneClick);
        }

        /** A rating below the threshold. */
        public interface FeedbackListener {
            void onFeedback(RatingDialog dialog, float rate, boolean isOneClick);
        }

        /** Every pick. */
        public interface SubmitListener {
            void onSubmit(float rate, boolean isOneClick);
        }

        private final Context context;
        private float threshold = 4f;
        private int style = STYLE_ONE_CLICK;
        private String tipText;
        private InputListener inputListener;
        private StoreListener storeListener;
        private FeedbackListener feedbackListener;
        private SubmitListener submitListener;

        public RatingDialogBuilder(Context context) {
            this.context = context;
        }

        public RatingDialogBuilder setThreshold(float threshold) {
            this.threshold = threshold;
            return this;
        }

        /**
         * 1 (STYLE_ONE_CLICK) commits a pick at once; any other style shows a submit button.
         */
        public RatingDialogBuilder setStyle(int style) {
            this.style = style;
            return this;
        }

        /**
         * A line shown above the stars.
         */
        public RatingDialogBuilder setTipText(String tipText) {
            this.tipText = tipText;
            return this;
        }

        public RatingDialogBuilder setOnInputListener(InputListener listener) {
            this.inputListener = listener;
            return this;
        }

        public RatingDialogBuilder setOnStoreListener(StoreListener listener) {
            this.storeListener = listener;
            return this;
        }

        public RatingDialogBuilder setOnFeedbackListener(FeedbackListener listener) {
            this.feedbackListener = listener;
            return this;
        }

        public RatingDialogBuilder setOnSubmitListener(SubmitListener listener) {
            this.submitListener = listener;
            return this;
        }

        public RatingDialog build() {
            return new RatingDialog(this);
        }
    }
}
