/*
 * Shows which apps use memory, kills the selected ones, then opens the result page. On create it
 * binds to BoostService, which gets this activity as listener and starts a scan once connected.
 * Scan callbacks fill the items list that MemoryCleanAdapter displays, since both hold the same
 * list object. Clean-all kills each selected entry by package name, subtracts its size from the
 * total and opens NewResultPageActivity with the freed bytes. On Android M and later a missing
 * usage-access grant first shows a dialog, and the scan reruns when the user returns from settings
 * with access granted.
 */
package com.velmetor.fastcharger.features.memory;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.velmetor.fastcharger.commons.BaseActivity;
import com.velmetor.fastcharger.features.resultpage.NewResultPageActivity;
import com.velmetor.fastcharger.preference.Preferences;
import com.velmetor.fastcharger.ui.views.counter.CounterView;
import com.velmetor.fastcharger.ui.views.counter.formatters.SimpleFormatter;
import com.velmetor.fastcharger.battery.CooldownChecker;
import com.velmetor.fastcharger.battery.UsageAccessHelper;
import com.pelvivel.base.ui.view.BottomButtonLayout;
import com.pelvivel.base.ui.view.CommonTitleLayout;
import com.pelvivel.fastcharger.pro.R;

import ads.ui.AdLoadManager;
import app.device.core.AppContext;
import app.device.util.FileSizeFormatter;
import app.device.util.StorageSize;

import java.util.ArrayList;
import java.util.List;

public class MemoryCleanActivity extends BaseActivity implements BoostService.BoostCallback {

	private BoostService boostService;
	MemoryCleanAdapter adapter;

	/**
	 * Sum of sizeBytes over the listed entries, shown by the animated counter.
	 */
	public long totalSize;

	@BindView(R.id.listview)
	ListView mListView;
	@BindView(R.id.title_layout)
	CommonTitleLayout mTitleLayout;
	@BindView(R.id.header)
	RelativeLayout header;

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

	private boolean returningFromSettings;
	/**
	 * When true, an empty or suppressed scan result goes straight to the result page with 0 bytes.
	 */
	private boolean finishIfEmpty;

	List<AppMemoryInfo> items = new ArrayList<AppMemoryInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memory_clean);

		adapter = new MemoryCleanAdapter(this, items);
		mListView.setAdapter(adapter);

		clearButton.setSingleButtonText(getString(R.string.clean_all));

		mTitleLayout.setTitle(getString(R.string.main_memory_clean));
		mTitleLayout.setOnTitleClickListener(new CommonTitleLayout.OnTitleClickListener() {

			@Override
			public void onBackClick() {
				MemoryCleanActivity.this.finish();
			}

			@Override
			public void onMenuClick(CommonTitleLayout.MenuItem item) {
			}
		});

		textCounter.setAutoFormat(false);
		textCounter.setFormatter(new SimpleFormatter());
		textCounter.setAutoStart(false);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// The isFinishing check keeps the dialog from showing on a closing activity.
			if (!UsageAccessHelper.isUsageAccessGranted() && !isFinishing()) {
				showUsageAccessDialog();
				finishIfEmpty = false; // user must answer usage access dialog
				                       // first
			} else {
				finishIfEmpty = true;
			}
		} else {
			finishIfEmpty = true;
		}

		Intent service = new Intent(this, BoostService.class);
		// BIND_AUTO_CREATE creates the service if needed; the scan starts only in
		// onServiceConnected, not here.
		bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);

		AdLoadManager.getInstance().preloadAd(AdLoadManager.POSITION_RESULT_PAGE);
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			boostService = ((BoostService.LocalBinder) service).getService();
			boostService.setListener(MemoryCleanActivity.this);
			boostService.startScan();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clearing the listener before dropping the reference stops callbacks from the lost
			// service reaching this activity.
			boostService.setListener(null);
			boostService = null;
		}
	};

	@Override
	public void onDestroy() {
		// A scan still running must not call back into this closed screen.
		if (boostService != null) {
			boostService.setListener(null);
		}
		unbindService(serviceConnection);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void updateCounter() {
		// The counter animates from 0 up to the adaptive-formatted number for totalSize, with the
		// unit label shown beside it in sufix.
		StorageSize size = FileSizeFormatter.toStorageSize(totalSize);
		textCounter.setStartValue(0.0f);
		textCounter.setEndValue(Float.valueOf(size.formatAdaptiveSize()));
		textCounter.setTimeInterval(2L);
		textCounter.setIncrement(5.0f);
		sufix.setText(size.label);
		textCounter.start();
	}

	private void setProgressVisible(boolean visible) {
		if (visible) {
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mProgressBar.startAnimation(AnimationUtils.loadAnimation(this,
					android.R.anim.fade_out));
			mProgressBar.setVisibility(View.GONE);
		}
	}

	/** BoostCallback impl **/
	@Override
	public void onScanStart(Context context) {
		mProgressBarText.setText(R.string.main_scanning);
		setProgressVisible(true);
	}

	@Override
	public void onScanComplete(Context context, List<AppMemoryInfo> infos) {
		items.clear();
		totalSize = 0;

		setProgressVisible(false);

		// Entries are shown only when the scan found something and the memory-clean cooldown has
		// passed; otherwise the header and button are hidden.
		if ((infos.size() > 0) && CooldownChecker.isMemoryCleanCooldownOver()) {
			for (AppMemoryInfo info : infos) {
				items.add(info);
				totalSize += info.sizeBytes;
			}

			updateCounter();

			// Sorting reorders the shared items list in place, so notifyDataSetChanged must follow
			// it.
			adapter.sortItems();
			adapter.notifyDataSetChanged();

			header.setVisibility(View.VISIBLE);
			clearButton.setVisibility(View.VISIBLE);
		} else {
			header.setVisibility(View.GONE);
			clearButton.setVisibility(View.GONE);
			// With finishIfEmpty false the screen stays open with nothing shown, waiting on the
			// usage access dialog.
			if (finishIfEmpty) {
				showResultPage(0);
			}
		}
	}

	@Override
	public void onCleanStart(Context context) {

	}

	@Override
	public void onCleanComplete(Context context, long cleaned) {

	}

	@Override
	public void onScanProgress(Context context, int progress, int total) {
		// The progress text is the scanning label followed by current/total, e.g. 3/20.
		mProgressBarText.setText(getString(R.string.main_scanning) + progress
				+ "/" + total);
	}

	@OnClick(R.id.clean_button)
	public void onClickClear() {
		long deleteSize = 0L;
		// Walks from the end so removing index i does not shift entries not yet visited.
		for (int i = items.size() - 1; i >= 0; i--) {
			if (items.get(i).selected) {
				long itemSize = items.get(i).sizeBytes;
				deleteSize += itemSize;
				boostService
						.killBackgroundQuietly(items.get(i).packageName);

				items.remove(items.get(i));
				adapter.notifyDataSetChanged();
			}

		}
		// totalSize is reduced in place, and the counter is redrawn only if anything remains: 300
		// MB total minus 120 MB cleaned redraws 180 MB, while cleaning everything skips the
		// update.
		if ((totalSize -= deleteSize) > 0) {
			updateCounter();
		}
		// The clean time is recorded whether or not any entry was selected.
		Preferences.AppPrefs.MemoryCleanPrefs.recordMemoryCleanTime();
		showResultPage(deleteSize);
	}

	private void showResultPage(long sizeCleaned) {
		Intent intent = new Intent(this, NewResultPageActivity.class);
		intent.putExtra(NewResultPageActivity.EXTRA_COME_FROM, NewResultPageActivity.SOURCE_CLEAN_ALL);
		intent.putExtra(NewResultPageActivity.EXTRA_SIZE_CLEANED, sizeCleaned);
		startActivity(intent);
		// The activity finishes after starting the result page, so back does not return here.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Set by the dialog's OK button, so only a return from the usage access settings triggers
		// a rescan.
		if (returningFromSettings) {
			returningFromSettings = false;
			if (UsageAccessHelper.isUsageAccessGranted()) {
				boostService.startScan();
			}
		}
	}

	public void showUsageAccessDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.feature_memory_grant_usage_access_desc));

		builder.setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				UsageAccessHelper.openUsageAccessSettings(AppContext.getContext());
				returningFromSettings = true;
			}
		});
		builder.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancelling the dialog closes the screen.
				finish();
			}
		});
		builder.show();
	}

}
