/*
 * Shows the current clipboard text and lets the user wipe it, then hands off to the result page
 * with a cleaned count. onCreate reads the primary clip once. If there is no clip, or its first
 * item's text is blank after trimming, it opens the result page with count 0 and finishes at once.
 * Otherwise it shows the trimmed text and the clean button. The button replaces the clip with an
 * empty plain-text clip, opens the result page with count 1 and finishes. The result-page ad is
 * preloaded before either path can leave.
 */
package com.velmetor.fastcharger.features.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.velmetor.fastcharger.commons.CommonTitleActivity;
import com.velmetor.fastcharger.features.resultpage.NewResultPageActivity;
import com.pelvivel.base.ui.view.BottomButtonLayout;
import com.pelvivel.base.ui.view.CommonTitleLayout;
import com.pelvivel.fastcharger.pro.R;

import ads.ui.AdLoadManager;

public class ClipboardCleanActivity extends CommonTitleActivity {

    private TextView contentView;
    private BottomButtonLayout bottomButton;
    private ClipboardManager clipboardManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clipboard_clean);

        setTitleWithClickListener(getString(R.string.feature_clipboard_title), new CommonTitleLayout.OnTitleClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onMenuClick(CommonTitleLayout.MenuItem rightButtonItem) {
            }
        });

        contentView = (TextView) findViewById(R.id.clipboard_content);
        // Makes long clipboard text scrollable inside the TextView.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        bottomButton = (BottomButtonLayout) findViewById(R.id.layout_bottom_btn);
        bottomButton.setSingleButtonText(getString(R.string.clean_all));

        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the clipboard by setting a new clip whose text is empty, so a later read
                // of this page takes the blank branch and reports 0.
                clipboardManager.setPrimaryClip(ClipData.newPlainText("text_label", ""));
                // The views are switched to the empty state before the page is left.
                contentView.setVisibility(View.GONE);
                findViewById(R.id.layout_bottom_btn).setVisibility(View.GONE);
                findViewById(R.id.no_clipboard_content).setVisibility(View.VISIBLE);
                Intent intent = new Intent(ClipboardCleanActivity.this, NewResultPageActivity.class);
                // One item is reported as cleaned, matching the single clip that was shown.
                intent.putExtra(NewResultPageActivity.EXTRA_NUM_CLEANED, 1);
                intent.putExtra(NewResultPageActivity.EXTRA_COME_FROM, NewResultPageActivity.SOURCE_CLIPBOARD);
                startActivity(intent);
                ClipboardCleanActivity.this.finish();
            }
        });
        // The ad is preloaded before any branch, since both the empty case and the clean button go
        // straight to the result page.
        AdLoadManager.getInstance().preloadAd(AdLoadManager.POSITION_RESULT_PAGE);
        ClipData clipData = clipboardManager.getPrimaryClip();
        // The "no content" view is visible by default; only the non-blank branch hides it.
        findViewById(R.id.no_clipboard_content).setVisibility(View.VISIBLE);
        if (clipData != null) {
            // Only the first clip item is examined; any further items are ignored.
            ClipData.Item item = clipData.getItemAt(0);
            CharSequence content = item.getText();
            // Text that is only whitespace, such as " \n ", trims to empty and is treated like no
            // clip at all.
            if (item == null || TextUtils.isEmpty(content) || TextUtils.isEmpty(content.toString().trim())) {
                Intent intent = new Intent(ClipboardCleanActivity.this, NewResultPageActivity.class);
                intent.putExtra(NewResultPageActivity.EXTRA_NUM_CLEANED, 0);
                intent.putExtra(NewResultPageActivity.EXTRA_COME_FROM, NewResultPageActivity.SOURCE_CLIPBOARD);
                startActivity(intent);
                finish();
            } else {
                // The trimmed text is displayed, so leading and trailing blank lines are not
                // shown.
                contentView.setText(content.toString().trim());
                contentView.setVisibility(View.VISIBLE);
                findViewById(R.id.layout_bottom_btn).setVisibility(View.VISIBLE);
                findViewById(R.id.no_clipboard_content).setVisibility(View.GONE);
            }
        } else {
            Intent intent = new Intent(ClipboardCleanActivity.this, NewResultPageActivity.class);
            intent.putExtra(NewResultPageActivity.EXTRA_NUM_CLEANED, 0);
            intent.putExtra(NewResultPageActivity.EXTRA_COME_FROM, NewResultPageActivity.SOURCE_CLIPBOARD);
            startActivity(intent);
            finish();
        }

    }

}
