/*
 * Shows a list of apps in a RecyclerView, drawing each row in a small or big layout chosen by the
 * entry's viewType. The adapter holds a reference to the caller's list, so removePackage and
 * sortApps change that same list and then notify the view. Tapping a row looks up its current
 * position and opens a dialog from showAppDetail, whose buttons pass the package name to
 * PackageUtils. Icons for both row kinds load through one AppIconLoader built from the adapter's
 * context.
 */
package com.velmetor.fastcharger.features.appmanager;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.device.util.PackageUtils;
import app.device.util.RelativeTimeUtil;

import com.quaroza.baselib.component.AppLabelCache;
import com.velmetor.fastcharger.features.appmanager.model.AppInfo;
import com.velmetor.fastcharger.cache.icon.AppIconLoader;
import com.pelvivel.fastcharger.pro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AppListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * This is the caller's list object itself, so edits made here are seen by the caller, and
     * edits the caller makes must be followed by a notify call on this adapter.
     */
    private ArrayList<AppInfo> apps;
    private AppIconLoader iconLoader;

    public AppListAdapter(Context context, ArrayList<AppInfo> apps) {
        this.context = context;
        this.apps = apps;
        iconLoader = new AppIconLoader(this.context);
    }

    private class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        TextView desc;

        public AppViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.app_icon);
            title = (TextView) view.findViewById(R.id.app_title);
            desc = (TextView) view.findViewById(R.id.app_desc);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns -1 (NO_POSITION) while the row is being removed
                    // or is not yet laid out, so the guard keeps apps.get from throwing on a stale
                    // tap.
                    int index = getAdapterPosition();
                    if (index >= 0) {
                        showAppDetail(apps.get(index));
                    }
                }
            });
        }
    }

    private class AppBigViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        TextView desc;
        TextView installer;
        TextView size;

        public AppBigViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.app_icon);
            title = (TextView) view.findViewById(R.id.app_title);
            desc = (TextView) view.findViewById(R.id.app_desc);
            installer = (TextView) view.findViewById(R.id.app_installer);
            size = (TextView) view.findViewById(R.id.app_size);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same stale-position guard as the small row.
                    int index = getAdapterPosition();
                    if (index >= 0) {
                        showAppDetail(apps.get(index));
                    }
                }
            });
        }
    }

    /**
     * The dialog is titled with the label cached for the package and shows three lines: install
     * time, system flag and version name.
     */
    private void showAppDetail(final AppInfo info) {
        String appLabel = AppLabelCache.getInstance().getLabel(info.packageName);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(appLabel);
        StringBuilder msg = new StringBuilder();
        msg.append("[" + context.getString(R.string.feature_app_manager_installtime) + "] ").append(RelativeTimeUtil.formatRelativeTime(info.installTime)).append("\n");
        msg.append("[" + context.getString(R.string.feature_app_manager_systemapp) + "] ").append(info.isSystemApp ? context.getString(R.string.public_yes) : context.getString(R.string.public_no)).append("\n");
        msg.append("[" + context.getString(R.string.feature_app_manager_versionname) + "] ").append(info.versionName);
        builder.setMessage(msg.toString());

        // System apps get no uninstall button, so their dialog offers only details and cancel.
        if (!info.isSystemApp) {
            builder.setPositiveButton(context.getString(R.string.public_uninstall), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    PackageUtils.uninstall(context, info.packageName);
                }
            });
        }

        builder.setNegativeButton(context.getString(R.string.public_detail), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                PackageUtils.openAppDetail(info.packageName);
            }
        });
        builder.setNeutralButton(context.getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Removes only the first entry whose packageName matches. Null entries are skipped, and a name
     * that is not in the list leaves both the list and the view unchanged. For example, with [a,
     * b, c] and "b", index becomes 1, the list shrinks to [a, c] and row 1 is animated out.
     */
    public void removePackage(String packageName) {
        int index = -1;
        for (int i = 0; i < apps.size(); ++i) {
            AppInfo info = apps.get(i);
            if (info != null && info.packageName.equals(packageName)) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            apps.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Sorts the shared list in place with AppSortComparator. Because any row may move, the whole
     * view is refreshed rather than single items.
     */
    public void sortApps() {
        Collections.sort(apps, new AppSortComparator());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The stored viewType is also the RecyclerView view type, so onCreateViewHolder and
        // onBindViewHolder must both handle TYPE_SMALL and TYPE_BIG.
        return apps.get(position).viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        AppInfo info = apps.get(position);
        if (type == AppInfo.TYPE_BIG) {
            AppBigViewHolder viewHolder = (AppBigViewHolder) holder;
            viewHolder.title.setText(info.appName);
            viewHolder.desc.setText(context.getString(R.string.feature_app_manager_last_update_time)
                    + RelativeTimeUtil.formatRelativeTime(info.updateTime));
            // When no label comes back for the install source, the text falls back to
            // pre-installed for system apps and to unknown for all others.
            String from = AppLabelCache.getInstance().getLabel(info.installSource);
            if (TextUtils.isEmpty(from)) {
                if (info.isSystemApp) {
                    from = context.getString(R.string.feature_app_manager_pre_install);
                } else {
                    from = context.getString(R.string.main_charge_states_unknow);
                }
            }
            viewHolder.installer.setText(context.getString(R.string.feature_app_manager_install_source) + from);

            // The state is read every time a row is bound, so rebinding, as the activity does in
            // onResume, refreshes it. The same check then colours the text gray for stopped and
            // green otherwise.
            viewHolder.size.setText(context.getString(R.string.feature_app_manager_status)
                    + (PackageUtils.getAppState(context, info.packageName) == PackageUtils.STATE_STOPPED ?
                    context.getString(R.string.feature_app_manager_state_stopped) :
                    context.getString(R.string.feature_app_manager_state_alive)));

            if (PackageUtils.getAppState(context, info.packageName) == PackageUtils.STATE_STOPPED) {
                viewHolder.size.setTextColor(context.getResources().getColor(R.color.light_gray));
            } else {
                viewHolder.size.setTextColor(context.getResources().getColor(R.color.heavy_green));
            }

            iconLoader.loadIcon(viewHolder.icon, info.packageName, "apk");
        } else if (type == AppInfo.TYPE_SMALL) {
            AppViewHolder viewHolder = (AppViewHolder) holder;
            viewHolder.title.setText(info.appName);
            // Small rows show install time, while big rows show last update time.
            viewHolder.desc.setText(RelativeTimeUtil.formatRelativeTime(info.installTime));

            iconLoader.loadIcon(viewHolder.icon, info.packageName, "apk");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder holder = null;
        if (type == AppInfo.TYPE_SMALL) {
            View view = LayoutInflater.from(context).inflate(R.layout.app_list_item_layout, null);
            holder = new AppViewHolder(view);
        } else if (type == AppInfo.TYPE_BIG) {
            View view = LayoutInflater.from(context).inflate(R.layout.app_list_item_big_layout, null);
            holder = new AppBigViewHolder(view);
        }
        return holder;
    }

    // Most recently updated first, then user apps before system apps, then by name.
    private class AppSortComparator implements Comparator {

        /**
         * Compares by updateTime descending, then by system flag, then by appName. For example,
         * update times of 500 and 300 return -1, which puts the first entry ahead. Equal times,
         * with a1 a user app and a2 a system app, also return -1.
         */
        @Override
        public int compare(Object lhs, Object rhs) {
            AppInfo a1 = (AppInfo) lhs;
            AppInfo a2 = (AppInfo) rhs;
            if (a1.updateTime > a2.updateTime) {
                return -1;
            }
            if (a1.updateTime < a2.updateTime) {
                return 1;
            }
            if (a1.isSystemApp && !a2.isSystemApp) {
                return 1;
            }
            if (!a1.isSystemApp && a2.isSystemApp) {
                return -1;
            }
            return a1.appName.compareTo(a2.appName);
        }
    }
}
