/*
 * Binds charge-history records to RecyclerView rows. Each row shows the start and end level, an
 * estimated added charge in mAh, the charge duration, an overcharge warning when the stored
 * duration is longer than the real duration, and a relative timestamp. sortRecords reorders the
 * shared list newest first but sends no change notice, so the caller must refresh after it.
 * removeRecord removes one row and sends a single-item change notice.
 */
package com.velmetor.fastcharger.features.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.device.util.RelativeTimeUtil;
import app.device.util.TimeUtils;
import com.velmetor.fastcharger.battery.BatteryUtils;
import com.velmetor.fastcharger.features.history.model.ChargeRecord;
import com.pelvivel.fastcharger.pro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Holds the caller's list by reference. The activity fills it on the UI thread once a background
 * thread has loaded the records, and sortRecords reorders it in place.
 */
public class ChargeHistoryAdapter extends RecyclerView.Adapter {
	private Context context;
	private ArrayList<ChargeRecord> items;

	public ChargeHistoryAdapter(Context context, ArrayList<ChargeRecord> records) {
		this.context = context;
		items = records;
	}

	/**
	 * Linear scan for the first non-null record whose id matches. Only that one is removed. With
	 * no match, neither the list nor the view changes. notifyItemRemoved updates only that row
	 * instead of rebinding the whole list.
	 */
	public void removeRecord(int recordId) {
		int index = -1;
		for (int i = 0; i < items.size(); i++) {
			ChargeRecord item = items.get(i);
			if (item != null) {
				if (item.id == recordId) {
					index = i;
					break;
				}
			}
		}

		if (index >= 0) {
			items.remove(index);
			notifyItemRemoved(index);
		}
	}

	/**
	 * Sorts in place without notifying. The activity calls notifyDataSetChanged right after it.
	 */
	public void sortRecords() {
		Collections.sort(items, new RecordComparator());
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// There is only one row layout, so onCreateViewHolder ignores viewType.
		return 2;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		ChargeRecord item = items.get(position);
		RecordViewHolder holder = (RecordViewHolder)viewHolder;
		holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.charging_flash_w));
		holder.icon.setBackgroundColor(context.getResources().getColor(R.color.main_green));
		holder.title.setText(String.format(context.getString(R.string.feature_history_percent),
				item.startLevel, item.endLevel));

		// The added charge is the design capacity times the level gain as a fraction. With 4000
		// mAh and 20 to 80, this gives 4000 * 0.6 and shows "+ 2400.0 mAh". Dividing by 100f keeps
		// gains under 100 from truncating to 0, as integer division would.
		float batteryCapacity = BatteryUtils.getDesignCapacity(context);
		holder.batteryChange.setText("+ " + batteryCapacity * ((item.endLevel - item.startLevel) / 100f) + " mAh");

		holder.cost.setText(String.format(context.getString(R.string.feature_history_cost), TimeUtils.formatDuration(item.duration)));
		// The warning shows the time the session lasted beyond its real end. With duration
		// 3,600,000 and realDuration 3,000,000, it formats 600,000. It is hidden otherwise, which
		// also clears it when a recycled row is rebound.
		if (item.duration - item.realDuration > 0) {
			holder.warning.setVisibility(View.VISIBLE);
			holder.warning.setText(String.format(context.getString(R.string.feature_history_warning),TimeUtils.formatDuration(item.duration - item.realDuration)));
		} else {
			holder.warning.setVisibility(View.GONE);
		}
		holder.timestamp.setText(RelativeTimeUtil.formatRelativeTime(item.time));

		// Only chargeType 2 gets the orange colour. Every other value, including the 1 that
		// ChargeRecorder writes, is green.
		if (item.chargeType == 2)
			holder.batteryChange.setTextColor(context.getResources().getColor(R.color.cms_orange_500));
		else
			holder.batteryChange.setTextColor(context.getResources().getColor(R.color.cms_green_600));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.charge_history_item_layout, viewGroup, false);
		return new RecordViewHolder(view);
	}

	/**
	 * Looks up the row's views once, when the holder is created, so binding only sets their
	 * contents.
	 */
	private class RecordViewHolder extends RecyclerView.ViewHolder {
		ImageView icon;
		TextView title;
		TextView warning;
		TextView batteryChange;
		TextView cost;
		TextView timestamp;

		public RecordViewHolder(View itemView) {
			super(itemView);

			icon = (ImageView)itemView.findViewById(R.id.app_icon);
			title = (TextView)itemView.findViewById(R.id.app_title);
			warning = (TextView)itemView.findViewById(R.id.charge_warning);
			batteryChange = (TextView)itemView.findViewById(R.id.battery_am_change);
			cost = (TextView)itemView.findViewById(R.id.charge_cost);
			timestamp = (TextView)itemView.findViewById(R.id.timestamp);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getAdapterPosition();
				}
			});
		}
	}

	/**
	 * Orders records by time, newest first, and breaks ties by ascending id. For equal times with
	 * ids 3 and 7, it returns -4, so 3 comes before 7.
	 */
	private class RecordComparator implements Comparator {

		@Override
		public int compare(Object lhs, Object rhs) {
			ChargeRecord o1 = (ChargeRecord)	lhs;
			ChargeRecord	o2 = (ChargeRecord)rhs;
			if (o1.time > o2.time) {
				return -1;
			} else if (o1.time < o2.time) {
				return 1;
			} else
				return o1.id - o2.id;
		}
	};
}
