package com.velmetor.fastcharger.features.history;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmetor.fastcharger.commons.CommonTitleActivity;
import com.velmetor.fastcharger.features.history.db.ChargeHistoryDao;
import com.velmetor.fastcharger.features.history.model.ChargeRecord;
import com.pelvivel.base.ui.view.CommonTitleLayout;
import com.pelvivel.fastcharger.pro.R;

import java.util.ArrayList;

public class ChargeHistoryActivity extends CommonTitleActivity {
	private RecyclerView recyclerView;
	private ChargeHistoryAdapter adapter;
	private ChargeHistoryDao dao;

	/**
	 * The adapter is attached to an empty list first. A background thread loads the records, then
	 * the UI thread fills and sorts that same list, refreshes it and picks between the list and the
	 * empty-state layout.
	 */
	private void loadHistory() {
		final ArrayList<ChargeRecord> records = new ArrayList<ChargeRecord>();
		adapter = new ChargeHistoryAdapter(this, records);
		recyclerView.setAdapter(adapter);

		new Thread("Load database data") {
			@Override
			public void run() {
				dao = new ChargeHistoryDao();
				final ArrayList<ChargeRecord> loaded = dao.loadRecords();

				// The adapter's list and the views may only be touched on the UI thread, so the
				// fill, the refresh and the visibility changes are posted back to it.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (loaded != null) {
							records.addAll(loaded);
						}

						adapter.sortRecords();
						adapter.notifyDataSetChanged();

						findViewById(R.id.loading).setVisibility(View.GONE);
						if (records.size() == 0) {
							findViewById(R.id.null_data_layout).setVisibility(View.VISIBLE);
						} else {
							recyclerView.setVisibility(View.VISIBLE);
						}
					}
				});
			}
		}.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge_history);
		setTitleWithClickListener(getString(R.string.feature_menu_charge_history), new CommonTitleLayout.OnTitleClickListener() {

			@Override
			public void onMenuClick(CommonTitleLayout.MenuItem place) {
			}

			@Override
			public void onBackClick() {
				finish();
			}
		});

		recyclerView = (RecyclerView) findViewById(R.id.data_list);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// The list starts invisible and the empty layout hidden, so neither one shows before
		// loading has finished.
		recyclerView.setVisibility(View.INVISIBLE);
		findViewById(R.id.null_data_layout).setVisibility(View.GONE);

		loadHistory();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Rebinding every row on resume recomputes the relative timestamps shown in each item.
		if(adapter!=null) {
			adapter.notifyDataSetChanged();
		}
	}
}
