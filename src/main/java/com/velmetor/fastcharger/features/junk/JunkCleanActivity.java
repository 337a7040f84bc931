/*
 * Screen that binds to CleanService, registers itself as the listener, and starts a scan on
 * connect unless one is already running or a result was already received. Scan callbacks drive a
 * progress overlay; when the scan ends, the screen either fills the shared list and animates the
 * total junk size, or goes straight to the result page with zero bytes. The clean button asks the
 * service to clean, and the clean-finished callback records the clean time and opens the result
 * page with the cleaned byte count. On destroy, the listener is cleared before unbinding so that
 * late callbacks do not reach a closed screen.
 */
package com.velmetor.fastcharger.features.junk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velmetor.fastcharger.battery.CooldownChecker;
import com.velmetor.fastcharger.commons.BaseActivity;
import com.velmetor.fastcharger.features.resultpage.NewResultPageActivity;
import com.velmetor.fastcharger.preference.Preferences;
import com.velmetor.fastcharger.ui.views.counter.CounterView;
import com.pelvivel.base.ui.view.BottomButtonLayout;
import com.pelvivel.base.ui.view.CommonTitleLayout;
import com.pelvivel.fastcharger.pro.R;

import ads.ui.AdLoadManager;
import app.device.util.DebugLog;
import app.device.util.FileSizeFormatter;
import app.device.util.StorageSize;

import java.util.ArrayList;
import java.util.List;

public class JunkCleanActivity extends BaseActivity implements CleanService.CleanServiceListener {
    private Context context;
    @BindView(R.id.title_layout)
    CommonTitleLayout mTitleLayout;

    @BindView(R.id.listview)
    ListView mListView;

    @BindView(R.id.header)
    RelativeLayout mHeader;

    @BindView(R.id.textCounter)
    CounterView textCounter;

    @BindView(R.id.sufix)
    TextView sufix;

    @BindView(R.id.progressBar)
    View mProgressBar;

    @BindView(R.id.progressBarText)
    TextView mProgressBarText;

    @BindView(R.id.clean_button)
    BottomButtonLayout clearButton;


    /**
     * Set after the first onScanFinished, so a later reconnect to the service does not start a
     * second scan.
     */
    private boolean resultReceived = false;


    JunkListAdapter adapter;


    /**
     * The adapter holds this same list object, so onScanFinished clears and refills it in place;
     * assigning a new list here would leave the adapter showing the old rows.
     */
    List<JunkItem> items = new ArrayList<>();

    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected, which is why the
     * click handler and the size lookup check it first.
     */
    private CleanService cleanService;

    private boolean cleanRequested = false;

    private boolean isProgressShowing() {
        return mProgressBar.getVisibility() == View.VISIBLE;
    }

    private void setProgressVisible(boolean visible) {
        if (visible) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            // Showing is instant, while hiding starts the platform fade-out animation and sets the
            // view GONE in the same call.
            Animation fadeOutAnimation = AnimationUtils.loadAnimation(context,
                    android.R.anim.fade_out);
            mProgressBar.startAnimation(fadeOutAnimation);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    private void openResultPage(long cleanedSize) {
        Intent intent = new Intent(this, NewResultPageActivity.class);
        intent.putExtra(NewResultPageActivity.EXTRA_COME_FROM, NewResultPageActivity.SOURCE_CLEAN_SIZE);
        intent.putExtra(NewResultPageActivity.EXTRA_SIZE_CLEANED, cleanedSize);
        startActivity(intent);
        // Finishing means Back from the result page does not return to this screen; both the scan
        // path (0 bytes) and the clean path leave through here.
        finish();
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            CleanService.CleanServiceBinder binder = (CleanService.CleanServiceBinder) service;
            JunkCleanActivity.this.cleanService = binder.getService();
            // The listener is attached before startScan so that the scan's start, progress and
            // finish callbacks reach this activity.
            cleanService.setListener(JunkCleanActivity.this);
            // Start a scan only if none is running and no result has been shown yet
            if (!cleanService.isScanning() && !resultReceived) {
                cleanService.startScan();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            cleanService.setListener(null);
            cleanService = null;
        }
    };

    @Override
    public void onScanStarted(Context context) {
        mProgressBarText.setText(getString(R.string.main_scanning));
        setProgressVisible(true);
        DebugLog.debug("scan", "onScanStarted");
    }

    @Override
    public void onScanFinished(Context context, List<JunkItem> highPriorityScanResults) {
        setProgressVisible(false);
        mHeader.setVisibility(View.GONE);
        // Three cases skip the list: a null result, an empty result, or a cooldown that is not yet
        // over. For example, if the scan finds five items but the cooldown check fails, the result
        // page opens with 0 and the list is never shown.
        if (highPriorityScanResults == null || highPriorityScanResults.size() <= 0 || !CooldownChecker.isJunkCleanCooldownOver()) {
            mHeader.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
            openResultPage(0);
        } else {
            this.items.clear();
            this.items.addAll(highPriorityScanResults);
            // Sorting before the notify means the first draw already puts whitelisted items last
            // and larger sizes first.
            adapter.sortItems();
            adapter.notifyDataSetChanged();
            mHeader.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            // The total comes from the service's running junk size, not from summing the list
            // items, and falls back to 0 if the service is gone.
            StorageSize storageSize = FileSizeFormatter.toStorageSize(cleanService != null ? cleanService.getJunkSize() : 0);
            textCounter.setAutoFormat(false);
            textCounter.setFormatter(new com.velmetor.fastcharger.ui.views.counter.formatters.SimpleFormatter());
            textCounter.setAutoStart(false);
            textCounter.setTimeInterval(2);
            textCounter.setIncrement(5f);
            textCounter.setStartValue(0);
            // The adaptive size string is parsed back to a float and used as the count target, so
            // Float.valueOf throws if the string is not a plain number; the unit goes separately
            // into the suffix view.
            textCounter.setEndValue(Float.valueOf(storageSize.formatAdaptiveSize()));
            sufix.setText(storageSize.label);
            textCounter.start();
        }

        if (!resultReceived) {
            resultReceived = true;
        }

    }

    @Override
    public void onScanStopped(Context context) {
        // The bar is hidden only when it is visible, so the fade-out is not replayed on a bar that
        // is already gone.
        if (isProgressShowing()) {
            setProgressVisible(false);
        }
    }

    @Override
    public void onCleanFinished(Context context, long cleanedSize) {
        clearButton.setVisibility(View.GONE);
        Preferences.AppPrefs.JunkCleanPrefs.recordJunkCleanTime();
        openResultPage(cleanedSize);
    }

    @Override
    public void onScanProgress(Context context, int current, int total) {

        // The count is appended directly to the scanning text, so a scan at item 3 of 10 shows
        // that text followed by "3/10".
        mProgressBarText.setText(getString(R.string.main_scanning) + current + "/" + total);
        DebugLog.debug("scan", "onScanProgressUpdated " + current + "/" + total);
    }

    @OnClick(R.id.clean_button)
    public void onClickClear() {
        // Clicks are ignored until the service is connected, while it is scanning or cleaning, and
        // when it reports no junk bytes.
        if (cleanService == null || cleanService.isScanning() || cleanService.isCleaning() || cleanService.getJunkSize() <= 0) {
            return;
        }
        cleanRequested = false;
        cleanService.startClean();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_clean);
        context = this;

        clearButton.setSingleButtonText(getString(R.string.clean_all));
        mTitleLayout.setTitle(getString(R.string.main_junk_clean));
        mTitleLayout.setOnTitleClickListener(new CommonTitleLayout.OnTitleClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onMenuClick(CommonTitleLayout.MenuItem action) {

            }
        });


        // The adapter is created before binding because the scan callbacks that arrive after the
        // connection use it.
        adapter = new JunkListAdapter(context, items);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(adapter);

        // BIND_AUTO_CREATE creates the service if needed; onServiceConnected runs later, and that
        // is where the listener is set and the scan starts.
        bindService(new Intent(context, CleanService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        AdLoadManager.getInstance().preloadAd(AdLoadManager.POSITION_RESULT_PAGE);
    }

    @Override
    public void onDestroy() {
        // A scan still running must not call back into this closed screen.
        if (cleanService != null) {
            cleanService.setListener(null);
        }
        unbindService(serviceConnection);
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
