/*
 * Adapter over a list that the caller owns and shares, sorted in place by sortItems using
 * JunkItem's order. Each row shows the icon, the label and the formatted size, and stores the
 * package name on its tag holder. A row click reads that holder and opens the system app-details
 * settings screen for the package.
 */
package com.velmetor.fastcharger.features.junk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvivel.fastcharger.pro.R;

import app.device.util.ActivityLauncher;
import app.device.util.FileSizeFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JunkListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    /**
     * Static, so each adapter constructor replaces it with a new empty list for all instances.
     */
    public static List<Integer> selectedPositions;
    LayoutInflater inflater = null;
    public List<JunkItem> items;
    private Context context;


    public JunkListAdapter(Context context, List<JunkItem> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.selectedPositions = new ArrayList<>();
        // Keeps the caller's list reference, so changes the caller makes appear after
        // notifyDataSetChanged.
        this.items = items;
    }

    public void sortItems() {
        Collections.sort(items);
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever the list is re-sorted or refilled.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated and given a holder once; recycled rows reuse the holder from their
        // tag, which avoids repeated findViewById calls.
        if (view == null) {
            view = inflater.inflate(R.layout.listview_rublish_clean, viewGroup, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.app_icon);
            holder.nameView = (TextView) view.findViewById(R.id.app_name);
            holder.sizeView = (TextView) view.findViewById(R.id.app_size);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        JunkItem item = (JunkItem) getItem(position);
        if (item != null) {
            holder.icon.setImageDrawable(item.getIcon());
            holder.nameView.setText(item.getLabel());
            holder.sizeView.setText(FileSizeFormatter.formatSize(item.getSize()));
            // The package name is stored on the holder so that the click handler can read it from
            // the clicked view's tag instead of looking it up by position.
            holder.packageName = item.getPackageName();
        }
        return view;

    }

    // Opens the system app details screen for the clicked package
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder != null && holder.packageName != null) {

            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The "package:" URI tells the details-settings action which app to show.
            intent.setData(Uri.parse("package:" + holder.packageName));
            ActivityLauncher.startActivity(context, intent);
        }
    }

    class ViewHolder {
        ImageView icon;

        TextView nameView;
        TextView sizeView;
        String packageName;

    }
}
