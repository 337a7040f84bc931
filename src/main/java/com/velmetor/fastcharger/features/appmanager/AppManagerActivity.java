/*
 * Lists installed apps. It starts a background scan into a list it shares with AppListAdapter,
 * shows the list and a title with the app count once the scan reports that count, and drops rows
 * when packages are removed. A package-removal receiver is registered in onCreate after the scan
 * starts and unregistered in onDestroy.
 */
package com.velmetor.fastcharger.features.appmanager;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device.util.DebugLog;

import com.quaroza.baselib.component.NBaseReceiver;
import com.velmetor.fastcharger.commons.CommonTitleActivity;
import com.velmetor.fastcharger.features.appmanager.task.AppScanTask;
import com.velmetor.fastcharger.features.appmanager.model.AppInfo;
import com.pelvivel.base.ui.view.CommonTitleLayout;
import com.pelvivel.fastcharger.pro.R;

import java.util.ArrayList;

public class AppManagerActivity extends CommonTitleActivity {

    private RecyclerView recyclerView;
    private AppListAdapter adapter;

    private PackageChangeReceiver packageReceiver = new PackageChangeReceiver();

    private void loadApps() {
        DebugLog.log("onPostExecute", "start scan");
        // This one list goes both to the adapter and to the scan task, so the adapter shows
        // whatever ends up in it.
        ArrayList<AppInfo> data = new ArrayList<>();
        AppScanTask task = new AppScanTask(this, new AppScanTask.ScanListener() {
            @Override
            public void onCountReady(final int count) {
                // Sorting and revealing the list wait for the count callback; until then the
                // loading view stays up and the list stays invisible.
                adapter.sortApps();
                setTitleWithClickListener(
                        getString(R.string.feature_app_manager_title)
                                + "(" + count + ")", null);
                findViewById(R.id.loading).setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAppScanned(AppInfo info) {
            }
        });
        // The adapter is assigned before the task starts, so it is already set when the listener
        // calls adapter.sortApps.
        adapter = new AppListAdapter(this, data);
        recyclerView.setAdapter(adapter);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manager);

        setTitleWithClickListener(getString(R.string.feature_app_manager_title), new CommonTitleLayout.OnTitleClickListener() {
            @Override
            public void onMenuClick(CommonTitleLayout.MenuItem btnType) {
            }

            @Override
            public void onBackClick() {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.data_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list stays hidden until onCountReady, and the empty-data layout is kept gone on this
        // screen.
        recyclerView.setVisibility(View.INVISIBLE);
        findViewById(R.id.null_data_layout).setVisibility(View.GONE);

        loadApps();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, so the filter must name that scheme to
        // match them.
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(packageReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            // Rebinding makes each big row read its running state again, since that state may have
            // changed while the screen was not shown.
            adapter.notifyDataSetChanged();
        }
    }

    private class PackageChangeReceiver extends NBaseReceiver {

        @Override
        public void onReceiveInternal(Context context, Intent intent) {
        }

        @Override
        public void onReceiveBackground(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) return;

            Uri data = intent.getData();
            if (data == null) return;

            final String packageName = data.getSchemeSpecificPart();
            if (TextUtils.isEmpty(packageName)) return;

            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                // Newly added packages are not shown until the next scan.
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                // EXTRA_REPLACING is true when the package is removed as part of an update, so the
                // row is kept in that case.
                boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
                if (!replacing) {
                    // The adapter's list and its notifications are changed only inside
                    // runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter != null) {
                                adapter.removePackage(packageName);
                            }
                        }
                    });
                }
            }
        }
    }
}
