/*
 * onCreate sets the title from the extras and starts loading the url extra; a WebViewClient hides
 * the loading view when a load ends, and onDestroy frees the WebView before the activity finishes.
 */
package com.velmetor.fastcharger.features.main;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velmetor.fastcharger.commons.CommonTitleActivity;
import com.pelvivel.base.ui.view.CommonTitleLayout;
import com.pelvivel.fastcharger.pro.R;

/**
 * Shows the page of the "url" extra under the "title" extra. The loading view covers the page
 * until it has finished loading. The views are bound by WebViewActivity_ViewBinding.
 */
public class WebViewActivity extends CommonTitleActivity {

    /**
     * Never assigned in this class, yet onCreate and onDestroy both use it without a null check.
     */
    WebView mWebView;
    View mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        String title = getIntent().getStringExtra("title");
        // A missing title extra gives an empty title rather than a crash.
        setTitleWithClickListener(title == null ? "" : title, new CommonTitleLayout.OnTitleClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onMenuClick(CommonTitleLayout.MenuItem item) {
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Only ever hides the view, so later loads within the page show no loading view.
                mLoadingView.setVisibility(View.GONE);
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView's resources before the activity's own teardown.
        mWebView.destroy();
        super.onDestroy();
    }
}
