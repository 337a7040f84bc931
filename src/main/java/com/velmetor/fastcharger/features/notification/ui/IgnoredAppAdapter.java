/*
 * Backs an Android list of apps whose notifications can be ignored. The constructor keeps the
 * caller's list itself and sorts it in place, so the caller's list is reordered too. getView binds
 * each IgnoredAppInfo to a recycled row showing its label, relative last-used time, icon and a
 * checkbox image. Tapping the checkbox flips the entry's ignored flag, passes the change to the
 * notification service when one was given, and redraws the list.
 */
package com.velmetor.fastcharger.features.notification.ui;

import android.content.Context;
import android.os.RemoteException;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmetor.fastcharger.cache.icon.AppIconLoader;
import com.velmetor.fastcharger.features.notification.data.IgnoredAppInfo;
import com.velmetor.fastcharger.appcache.NotificationDataApi;
import com.pelvivel.fastcharger.pro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class IgnoredAppAdapter extends BaseAdapter {

    private Context context;
    private NotificationDataApi service;

    private ArrayList<IgnoredAppInfo> items;
    private AppIconLoader iconLoader;

    public IgnoredAppAdapter(Context context, NotificationDataApi service, ArrayList<IgnoredAppInfo> items) {
        this.context = context;
        this.service = service;
        this.items = items;
        this.iconLoader = new AppIconLoader(context);
        sortItems();
    }

    @Override
    public IgnoredAppInfo getItem(int position) {
        return items.get(position);
    }

    public void sortItems() {
        Collections.sort(this.items, new NotificationComparator());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row can be reused, so a new row is inflated and its views
        // are cached in a ViewHolder tag; otherwise the cached views are taken from the tag.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.applock_list_item_layout, null);
            holder = new ViewHolder();

            holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
            holder.title = (TextView) convertView.findViewById(R.id.app_title);
            holder.desc = (TextView) convertView.findViewById(R.id.app_desc);
            holder.check = (ImageView) convertView.findViewById(R.id.app_check);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final IgnoredAppInfo info = getItem(position);
        holder.title.setText(info.label);
        // Times are shown to day resolution and as relative text up to 52 weeks back; older times
        // switch to a plain date. For example, a lastUsedTime three days ago reads as "3 days ago"
        // followed by the time.
        holder.desc.setText(DateUtils.getRelativeDateTimeString(context, info.lastUsedTime, DateUtils.DAY_IN_MILLIS,
                52 * DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL));
        if (info.ignored) {
            holder.check.setImageDrawable(context.getResources().getDrawable(R.drawable.common_checkbox1_checked));
        } else {
            holder.check.setImageDrawable(context.getResources().getDrawable(R.drawable.common_checkbox1_unchecked));
        }

        // Rows are recycled, so the click listener is replaced on every bind and closes over this
        // position's info and holder.
        final ViewHolder captured = holder;
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The in-memory flag changes even when the remote call throws, and the list is
                // redrawn but not re-sorted, so the row keeps its place until sortItems runs
                // again.
                if (info.ignored) {
                    info.ignored = false;
                    if (service != null) {
                        try {
                            service.removeFromIgnoreList(info.packageName);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    captured.check.setImageDrawable(context.getResources().getDrawable(R.drawable.common_checkbox1_unchecked));
                    notifyDataSetChanged();
                } else {
                    info.ignored = true;
                    if (service != null) {
                        try {
                            service.addToIgnoreList(info.packageName);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    captured.check.setImageDrawable(context.getResources().getDrawable(R.drawable.common_checkbox1_checked));
                    notifyDataSetChanged();
                }

            }
        });
        // The icon is looked up by package name and set on the row's ImageView.
        iconLoader.loadIcon(holder.icon, info.packageName, "apk");
        return convertView;
    }

    private class ViewHolder {
        ImageView icon;
        TextView title;
        TextView desc;

        ImageView check;

    }


    /**
     * Orders ignored apps first, then system apps, then apps without notifications ahead of those
     * with them, then by label. For example, an ignored user app sorts before a system app that is
     * not ignored, because the ignored check decides first.
     */
    private class NotificationComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            IgnoredAppInfo info1 = (IgnoredAppInfo) lhs;
            IgnoredAppInfo info2 = (IgnoredAppInfo) rhs;
            if (info1.ignored && !info2.ignored) {
                return -1;
            } else if (!info1.ignored && info2.ignored) {
                return 1;
            }
            if (info1.systemApp && !info2.systemApp) {
                return -1;
            } else if (!info1.systemApp && info2.systemApp) {
                return 1;
            }
            if (info1.hasNotifications && !info2.hasNotifications) {
                return 1;
            } else if (!info1.hasNotifications && info2.hasNotifications) {
                return -1;
            }
            return info1.label.compareTo(info2.label);
        }
    }
}
