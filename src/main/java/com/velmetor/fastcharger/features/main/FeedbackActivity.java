/*
 * Collects user feedback and hands it to an email app. onCreate inflates the layout, wires the
 * title and bottom buttons through initViews, then applies optional intent extras for prefilled
 * text, a source tag and a rating. Submitting needs network access and non-blank text.
 * sendFeedbackEmail appends a footer of locale, device, source, rate and version lines, and
 * sendEmail builds an ACTION_SEND intent that createEmailChooser narrows to apps that answer
 * mailto. The chooser is started for a result with request code 1001, and onActivityResult shows
 * the returned result code in a toast.
 */
package com.velmetor.fastcharger.features.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.base.subs.SubscriptionState;
import com.velmetor.fastcharger.BuildInfo;
import com.velmetor.fastcharger.commons.CommonTitleActivity;
import com.pelvivel.base.ui.view.BottomButtonLayout;
import com.pelvivel.base.ui.view.CommonTitleLayout;
import com.pelvivel.fastcharger.pro.R;

import app.device.util.ActivityLauncher;
import com.velmetor.fastcharger.battery.DeviceInfo;
import app.device.base.util.NetworkUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

public class FeedbackActivity extends CommonTitleActivity implements View.OnClickListener{

    /**
     * These keys are read in onCreate. MainActivity's rating dialog sets the source and rate
     * extras.
     */
    public static final String EXTRA_CONTENT = "ext_content";
    public static final String EXTRA_SOURCE  = "ext_source";
    public static final String EXTRA_RATE    = "ext_rate";

    private EditText feedbackContent;
    private EditText emailContent;
    private BottomButtonLayout bottomButtonLayout;

    /**
     * source stays null and rate stays 0 when the launching intent lacks them. Both go into the
     * footer as written, for example "src=null" and "rate=0.0".
     */
    private String source;
    private float rate;

    private static Intent createEmailChooser(Context ctx, Intent intent, String to, String chooserTitle) {
        Intent target;
        Stack<Intent> emailIntents = new Stack();
        Intent emailAction = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        List<ResolveInfo> emailApps = ctx.getPackageManager().queryIntentActivities(emailAction, 0);
        if (emailApps != null) {
            for (ResolveInfo resolveInfo : emailApps) {
                Intent emailIntent = new Intent(intent);
                // Each copy of the send intent is pinned to one email app's package, so the
                // chooser lists only those apps.
                emailIntent.setPackage(resolveInfo.activityInfo.packageName);
                emailIntents.add(emailIntent);
            }
        }
        if (!emailIntents.isEmpty()) {
            // The first copy becomes the chooser's main target and the rest are passed as initial
            // intents. For example, three email apps give one target plus two extra entries.
            target = emailIntents.remove(0);
            Intent chooserIntent = Intent.createChooser(target, chooserTitle);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, emailIntents.toArray(new Parcelable[0]));
            return chooserIntent;
        }
        // When no email app is found, this falls back to a chooser over the unpinned send intent.
        return Intent.createChooser(intent, chooserTitle);
    }

    private static void sendEmail(Context ctx, String to, String subject, String content, File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
            intent.setType("*/*");

            if (!TextUtils.isEmpty(subject)) {
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            }

            if (!TextUtils.isEmpty(content)) {
                intent.putExtra(Intent.EXTRA_TEXT, content);
            }

            // An attachment is added only when the file exists. The feedback path passes null, so
            // it attaches nothing.
            if (file != null && file.exists()) {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            }
            // The cast requires ctx to be an Activity. Any exception here, including a failed
            // cast, is logged and swallowed.
            ActivityLauncher.startActivityForResult((Activity)ctx,
                    createEmailChooser(ctx, intent, to, "Send Email"), 1001);
        } catch (Exception e) {
            Log.e("sendEmail", e.toString());
        }
    }

    private void sendFeedbackEmail(String feedback){
        StringBuilder content = new StringBuilder(feedback);
        // These blank lines put the diagnostic block well below the user's own text.
        content.append("\n\n\n\n\n\n\n\n\n\n\n");
        content.append("----------------------------------\n");
        // Country comes before language, for example "lan=US-en".
        content.append("lan=" + Locale.getDefault().getCountry() + "-" + Locale.getDefault().getLanguage() + "\n");
        content.append("device=" + Build.BRAND + "-" + Build.MODEL + "\n");
        content.append("src=" + source + "\n");
        content.append("rate=" + rate + "\n");
        content.append("version=" + BuildInfo.VERSION_CODE + "\n");
        content.append("----------------------------------\n");

        // The subject is the app name, with "* " in front when SubscriptionState reports a
        // subscription.
        sendEmail(this, "feedback@mail.example",
                (SubscriptionState.isSubscribed() ? "* " : "") + getString(R.string.app_name),
                content.toString(), null);
    }

    private void submitFeedback(String feedback){
        sendFeedbackEmail(feedback);
    }

    public void initViews() {
        setTitleWithClickListener(getString(R.string.feature_feedback_title), new CommonTitleLayout.OnTitleClickListener() {
            @Override
            public void onMenuClick(CommonTitleLayout.MenuItem btnType) {

            }

            @Override
            public void onBackClick() {
                finish();
            }
        });

        feedbackContent = (EditText) findViewById(R.id.feedback_content);
        emailContent = (EditText) findViewById(R.id.email_content);
        bottomButtonLayout = (BottomButtonLayout) findViewById(R.id.bottom_button_layout);
        bottomButtonLayout.showDoubleButtons();
        bottomButtonLayout.setButtonTexts(getString(R.string.clear),
                getString(R.string.feature_feedback_submit));
        // onClick below tells the two buttons apart by their view id.
        bottomButtonLayout.setOnClickListener(this);

        emailContent.setText(DeviceInfo.getDeviceInfo());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the email chooser's request code is handled, and the toast shows the raw result
        // code after the success text.
        if (requestCode == 1001){
            Toast.makeText(getApplicationContext(),
                    getString(R.string.success) + " " + resultCode,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // nav_button submits: it checks the network first, then checks for non-blank text.
        if(v.getId() == R.id.nav_button){
            if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {

                // The length test uses trimmed text, so input of only spaces shows the no-content
                // toast. The untrimmed text is what gets sent.
                if (feedbackContent.getText().toString().trim().length() > 0) {
                    submitFeedback(feedbackContent.getText().toString());
                    getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                    );
                }else {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.feedback_no_context),
                            Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(getApplicationContext(),
                        getString(R.string.feedback_forget_internet),
                        Toast.LENGTH_SHORT).show();
            }
        }else if(v.getId() == R.id.pos_button){
            // pos_button only clears the feedback text.
            feedbackContent.setText("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views, and initViews must run before
        // the extras so that feedbackContent exists to receive the prefilled text.
        setContentView(R.layout.feedback_activity);
        initViews();

        Intent intent = getIntent();
        if (intent != null){
            String content = intent.getStringExtra(EXTRA_CONTENT);
            if (!TextUtils.isEmpty(content)){
                feedbackContent.setText(content);
            }
            source = intent.getStringExtra(EXTRA_SOURCE);
            rate = intent.getFloatExtra(EXTRA_RATE, 0);
        }

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        );
    }

}
