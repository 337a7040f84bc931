/*
 * Lists the current notifications and lets the user clear them one at a time, by tapping or
 * swiping, or all at once. onCreate builds the list and binds to NotificationDataApi when the
 * notification listener is enabled; otherwise a dialog sends the user to settings, and onResume
 * binds after they return. Once connected, setupAdapter starts a scan thread for the existing
 * nodes, and ScanCallback receives later batches. Both post their adapter changes to the
 * main-thread handler. refreshTitle shows the row count, or opens the result page with
 * cleanedCount when the list is empty.
 */
package com.velmetor.fastcharger.features.notification.ui;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaroza.baselib.component.AppLabelCache;
import com.velmetor.fastcharger.commons.CommonTitleActivity;
import com.velmetor.fastcharger.features.main.MainActivity;
import com.velmetor.fastcharger.features.notification.data.NotificationCallback;
import com.velmetor.fastcharger.features.notification.data.NotificationNode;
import com.velmetor.fastcharger.features.resultpage.NewResultPageActivity;
import com.velmetor.fastcharger.appcache.NotificationDataApi;
import com.velmetor.fastcharger.notification.cache.LockedNotificationRecord;
import com.velmetor.fastcharger.notification.cache.NotificationRecord;
import com.velmetor.fastcharger.preference.Preferences.AppPrefs.NotificationPrefs;
import com.pelvivel.base.ui.view.BottomButtonLayout;
import com.pelvivel.base.ui.view.CommonTitleLayout;
import com.pelvivel.fastcharger.pro.R;

import app.device.core.AppContext;
import app.device.util.ActivityLauncher;
import app.device.util.FileLog;
import ads.ui.AdLoadManager;
import base.modules.service.ChargeServiceConnector;

import java.util.List;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class SysNotificationsActivity extends CommonTitleActivity {
    /**
     * Values of the "from" intent extra. FROM_DEFAULT, which is also the value when the extra is
     * missing, marks the screen as standalone.
     */
    public static final int FROM_DEFAULT = 0;
    public static final int FROM_ALTERNATE = 1;

    /**
     * Runs adapter changes on the UI thread, whether they come from the scan thread or from binder
     * callbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private NotificationDataApi service;

    private ChargeServiceConnector serviceConnector = new ChargeServiceConnector();
    private RecyclerView recyclerView;
    private BottomButtonLayout bottomButton;
    private NotificationListAdapter adapter;
    private boolean standalone;//used for judge whether need to start main page
    /**
     * Set when the dialog's OK opens the listener settings; onResume reads and clears it once.
     */
    private boolean waitingForPermission = false;


    /**
     * Only onNotificationsUpdated acts; single posts and unread-count changes are ignored.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    private class ScanCallback extends NotificationCallback.Stub {

        @Override
        public void onNotificationPosted(NotificationNode sbn) throws RemoteException {
        }

        @Override
        public void onUnreadCountChanged(int count) throws RemoteException {
        }

        @Override
        public void onNotificationsUpdated(List<NotificationNode> nodes) throws RemoteException {
            // A null or empty batch changes neither the rows nor the count.
            if (nodes != null && nodes.size() > 0) {
                for (int i = 0; i < nodes.size(); i++) {
                    NotificationNode n = nodes.get(i);
                    if (n != null) {
                        final LockedNotificationRecord item = NotificationHelper.toItem(n);
                        if (item != null) {
                            // One post per record. The posted work is skipped when
                            // recyclerView.isComputingLayout() is true or the adapter is gone.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!recyclerView.isComputingLayout() && adapter != null) {
                                        adapter.addOrUpdate(item, true);
                                    }
                                }
                            });
                        }

                    }
                }

                // This is posted after the add posts from the same thread, so the handler runs it
                // after them and the sort sees every record of the batch.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            adapter.sortByTime();
                        }
                    }
                });
                // Pushed batches add to the count from the initial scan, e.g. a scan of 5 then a
                // batch of 3 gives 8. A notification reported twice is counted twice, and nulls or
                // records toItem rejected are counted as well. Batches arrive on a binder thread
                // while the scan writes on its own, so both write under the activity's lock.
                synchronized (SysNotificationsActivity.this) {
                    cleanedCount += nodes.size();
                }
            }
        }
    }

    /**
     * The number handed to the result page; the scan sets it and each pushed batch adds to it.
     */
    private int cleanedCount = 0;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void scanNotifications() {
        try {
            // Without listener access the scan does nothing and cleanedCount is left unchanged.
            if (!NotificationListenerChecker.isEnabled(AppContext.getContext())) {
                return;
            }
            FileLog.writeTaggedLog("Notification", "start scan");
            if (service != null) {
                // A remote call made on the scan thread, so a slow service does not block the UI.
                NotificationNode[] nodes = service.getNodes();
                FileLog.writeTaggedLog("Notification", "end scan " + (nodes != null ? nodes.length : "null"));
                if (nodes != null && nodes.length > 0) {
                    for (int i = 0; i < nodes.length; i++) {
                        NotificationNode n = nodes[i];
                        if (n != null) {
                            final LockedNotificationRecord item = NotificationHelper.toItem(n);
                            if (item != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (adapter != null) {
                                            adapter.addOrUpdate(item, true);
                                        }
                                    }
                                });
                            }
                        }

                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter != null) {
                                adapter.sortByTime();
                            }
                        }
                    });
                    synchronized (this) {
                        // This assigns rather than adds, so a batch that arrived before the scan
                        // finished is overwritten. For example, a batch of 3 followed by a scan of
                        // 5 leaves 5.
                        cleanedCount = nodes.length;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindNotificationService() {
        serviceConnector.connect(NotificationDataApi.class.getName(), new ChargeServiceConnector.ConnectCallback() {
            @Override
            public void onConnected(IBinder binder) {
                // A null interface throws on the connector's callback thread, and neither the
                // adapter nor the listener is set up.
                service = NotificationDataApi.NotificationDataStub.asInterface(binder);
                if (service == null) {
                    throw new RuntimeException("Can not connect to server");
                }

                // The adapter is created before the listener is registered, so batch runnables
                // find an adapter instead of dropping their records.
                setupAdapter();
                registerScanListener();
            }

            @Override
            public void onDisconnected(ComponentName name) {
                // Later remote calls are skipped by their service null checks.
                service = null;
            }

            @Override
            public void onUnavailable() {
            }
        });
    }


    /**
     * Asks the service to remove the node and drops its row. The title is refreshed whether or
     * not a record was found.
     */
    private void cancelNotification(int position) {
        // Without an adapter the record stays null and only the title is refreshed.
        NotificationRecord record = null;
        if (adapter != null) {
            record = adapter.getItem(position);
        }
        if (service != null && record != null) {
            try {
                service.removeNode(record.node);
                // The row is dropped only if removeNode did not throw.
                adapter.removeAt(position);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        refreshTitle();
    }

    private void openResultPage() {
        Intent intent = new Intent(SysNotificationsActivity.this, NewResultPageActivity.class);
        // Passes the current cleanedCount and finishes this screen, so Back does not return here.
        intent.putExtra(NewResultPageActivity.EXTRA_NUM_CLEANED, cleanedCount);
        intent.putExtra(NewResultPageActivity.EXTRA_COME_FROM, NewResultPageActivity.SOURCE_CLEANED_COUNT);
        startActivity(intent);
        finish();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    private void registerScanListener() {
        try {
            if (service != null) {
                // Each successful connection registers a new ScanCallback.
                service.registerListener(new ScanCallback());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * Must run after recyclerView is assigned in onCreate. The scan thread prepares a Looper, and
     * after the scan and title refresh runs it only until what was queued is handled, then ends.
     */
    private void setupAdapter() {
        adapter = new NotificationListAdapter(this, new NotificationListAdapter.NotificationClickListener() {
            @Override
            public void onItemClick(NotificationRecord item) {
                if (adapter != null) {
                    // A tap clears the tapped row, found again by its current index.
                    cancelNotification(adapter.indexOfItem(item));
                }
            }

            @Override
            public void onItemRemove(NotificationRecord item) {
                if (item != null) {
                    // Removal only shows the app's label in a toast.
                    Toast.makeText(AppContext.getContext(), AppLabelCache.getInstance().getLabel(item.pkg), Toast.LENGTH_LONG).show();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        new Thread("load_notification_msg") {
            @Override
            public void run() {
                Looper.prepare();
                scanNotifications();
                refreshTitle();
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }.start();

    }

    private void unbindNotificationService() {
        serviceConnector.disconnect();
    }

    /**
     * Needs adapter to be set. When called from the scan thread it is queued on the main looper
     * after the scan's add and sort posts, so it counts the scanned rows. For example, 4 rows give
     * the title followed by " (4)"; 0 rows open the result page, which finishes the activity.
     */
    private void refreshTitle() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter.getItemCount() > 0) {
                    String title = getString(R.string.feature_notification_clean_title) + " (" + adapter.getItemCount() + ")";
                    setTitleText(title);
                    findViewById(R.id.loading).setVisibility(View.GONE);
                    bottomButton.setVisibility(View.VISIBLE);
                } else {
                    setTitleText(getString(R.string.feature_notification_clean_title));
                    openResultPage();
                }
            }
        });
    }

    public void showPermissionDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.feature_notification_clean_permission_request);
        dialog.setMessage(R.string.feature_notification_clean_permission_request_message);
        // OK opens the listener settings and sets waitingForPermission, so onResume can bind on
        // return; Cancel closes the screen.
        dialog.setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                ActivityLauncher.startActivitySafely(SysNotificationsActivity.this, intent);
                waitingForPermission = true;
            }
        });
        dialog.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        dialog.show();
        return;
    }

    @Override
    public void onBackPressed() {
        // A standalone visit just goes back; otherwise MainActivity is started with "from" 2
        // before this screen finishes.
        if (this.standalone) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("from", 2);
            startActivity(intent);
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_notification_layout);
        // The menu opens the ignore-list screen and closes this one.
        setTitleWithClickListener(getString(R.string.feature_notification_clean_title), new CommonTitleLayout.OnTitleClickListener() {
            @Override
            public void onMenuClick(CommonTitleLayout.MenuItem menuItem) {
                Intent intent = new Intent(SysNotificationsActivity.this, NotificationIgnoreActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        // Below API 19 the screen closes right after setting its layout, before any view is wired.
        if (Build.VERSION.SDK_INT < 19) {
            finish();
            return;
        }

        if (getIntent() != null) {
            // With no intent, standalone stays false; with an intent but no extra, it defaults to
            // FROM_DEFAULT and becomes true.
            this.standalone = getIntent().getIntExtra("from", FROM_DEFAULT) == FROM_DEFAULT;
        }
        bottomButton = (BottomButtonLayout) findViewById(R.id.bottom_button_layout);
        bottomButton.setSingleButtonText(getString(R.string.clean_all));
        bottomButton.showSingleButton();

        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clean all needs listener access. With access it asks the service to refresh, if
                // one is bound, then opens the result page either way.
                if (!NotificationListenerChecker.isEnabled(SysNotificationsActivity.this)) {

                    showPermissionDialog();
                } else {
                    if (service != null) {
                        try {
                            service.refresh();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }

                    }
                    openResultPage();

                }

            }
        });
        // Hidden until refreshTitle finds at least one row.
        bottomButton.setVisibility(View.GONE);

        recyclerView = (RecyclerView) findViewById(R.id.notification_recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Puts the divider dimension under every row as a gap.
        EdgeSpacingDecoration divider = new EdgeSpacingDecoration(
                getResources().getDimensionPixelSize(R.dimen.notification_item_divider),
                EdgeSpacingDecoration.Side.BOTTOM);
        recyclerView.addItemDecoration(divider);

        new ItemTouchHelper(new SwipeCallback(new SwipeCallback.SwipeListener() {
            @Override
            public void onSwiped(int position) {
                cancelNotification(position);
            }

            @Override
            public boolean canSwipe(int position) {
                // Swiping is allowed only for a row the adapter can return.
                return adapter != null && adapter.getItem(position) != null;
            }
        })).attachToRecyclerView(recyclerView);

        // The service is bound only when listener access is already granted; otherwise binding
        // waits for onResume.
        if (!NotificationListenerChecker.isEnabled(this)) {
            showPermissionDialog();
        } else {
            setTitleMenuIcon(R.drawable.ic_home_setting);
            bindNotificationService();
        }

        // The visit is recorded and the result-page ad is preloaded on every creation, even when
        // the permission dialog is shown.
        NotificationPrefs.recordVisit();
        AdLoadManager.getInstance().preloadAd(AdLoadManager.POSITION_RESULT_PAGE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the service connection once the activity is destroyed.
        unbindNotificationService();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before checking, so a return from settings without granting access
        // does not bind and is not checked again.
        if (waitingForPermission) {
            waitingForPermission = false;
            if (NotificationListenerChecker.isEnabled(this)) {
                setTitleMenuIcon(R.drawable.ic_home_setting);
                bindNotificationService();
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
