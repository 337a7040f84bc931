/*
 * Feeds the memory-clean list, where each row shows an app's icon, name, formatted size and a
 * radio button bound to its selected flag. The adapter keeps the caller's list reference rather
 * than a copy, so the activity's edits appear after notifyDataSetChanged. sortItems reorders that
 * same list.
 */
package com.velmetor.fastcharger.features.memory;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvivel.fastcharger.pro.R;

import app.device.util.FileSizeFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MemoryCleanAdapter extends BaseAdapter {

	LayoutInflater inflater = null;
	private Context context;
	public List<AppMemoryInfo> items;
	public static List<Integer> selectedPositions;

	public MemoryCleanAdapter(Context context, List<AppMemoryInfo> items) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		selectedPositions = new ArrayList<Integer>();
		this.items = items;
	}

	public void sortItems() {
		Collections.sort(items, new SelectionComparator());
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		if (position < items.size())
			return items.get(position);
		// Positions past the end yield a blank entry instead of an exception.
		return new AppMemoryInfo();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		ImageView icon;
		TextView name, memory, subtitle;
		RelativeLayout container;
		RadioButton choiceRadio;

		public RadioButton getChoiceRadio() {
			return choiceRadio;
		}

		public void setChoiceRadio(RadioButton choiceRadio) {
			this.choiceRadio = choiceRadio;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// New rows are inflated once and their child views cached in a ViewHolder tag; recycled
		// rows reuse that holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_memory_clean, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.image);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.memory = (TextView) convertView.findViewById(R.id.memory);
			holder.choiceRadio = (RadioButton) convertView
			    .findViewById(R.id.choice_radio);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final AppMemoryInfo item = (AppMemoryInfo) getItem(position);

		holder.icon.setImageDrawable(item.icon);
		holder.name.setText(item.appName);
		holder.memory.setText(FileSizeFormatter.formatSize(item.sizeBytes));

		// Checked state is set on every bind because a recycled radio button keeps the previous
		// row's state.
		if (item.selected) {
			holder.choiceRadio.setChecked(true);
		} else {
			holder.choiceRadio.setChecked(false);
		}

		// The listener is replaced on each bind and captures this row's item, so a tap toggles the
		// right entry and the redraw shows the new flag.
		holder.getChoiceRadio().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				item.selected = !item.selected;
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	// Selected first, then larger memory, then non-system apps, then by name
	private class SelectionComparator implements Comparator {

		@Override
		@SuppressWarnings("unchecked")
		public int compare(Object lhs, Object rhs) {
			// A null on either side counts as equal.
			if (rhs == null || lhs == null)
				return 0;
			AppMemoryInfo left = (AppMemoryInfo) lhs;
			AppMemoryInfo right = (AppMemoryInfo) rhs;

			// A selected 10 MB entry comes before an unselected 90 MB one, since selection is
			// checked before size.
			if (left.selected && !right.selected) {
				return -1;
			} else if (!left.selected && right.selected) {
				return 1;
			} else {
				if (left.sizeBytes > right.sizeBytes) {
					return -1;
				} else if (left.sizeBytes < right.sizeBytes) {
					return 1;
				} else {
					if (left.isSystemApp && !right.isSystemApp) {
						return 1;
					} else if (!left.isSystemApp && right.isSystemApp) {
						return -1;
					} else {
						// The name fallback depends on the left entry: if its appName is empty,
						// both are compared by processName. Two selected 50 MB non-system apps
						// named "B" and "A" sort "A" first.
						if (!TextUtils.isEmpty(left.appName)) {
							return left.appName.compareTo(right.appName);
						} else {
							return left.processName.compareTo(right.processName);
						}
					}
				}
			}
		}
	}
}
