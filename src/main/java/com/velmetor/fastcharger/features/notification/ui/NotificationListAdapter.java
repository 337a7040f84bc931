/*
 * Feeds notification records to a RecyclerView list: records are added, updated, removed and
 * sorted here, and each is bound to one custom row layout. Most list access synchronizes on the
 * items list itself. addOrUpdate keeps keys unique by swapping a record with a matching key for
 * the new one at the top. Each row compares the record's time with the last-visit time, read once
 * at construction, to decide whether to show a new tag. A click sends the record's content intent
 * before informing the listener.
 */
package com.velmetor.fastcharger.features.notification.ui;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaroza.baselib.component.AppLabelCache;
import com.velmetor.fastcharger.notification.cache.NotificationRecord;
import com.velmetor.fastcharger.preference.Preferences;
import com.velmetor.fastcharger.cache.icon.AppIconLoader;
import com.pelvivel.base.ui.view.ripple.RRelativeLayout;
import com.pelvivel.fastcharger.pro.R;

import app.device.util.RelativeTimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class NotificationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The only view type that gets a holder; records carrying any other notificationId make
     * onCreateViewHolder return null.
     */
    public static final int VIEW_TYPE_CUSTOM = 1;

    private ArrayList<NotificationRecord> items;
    private NotificationClickListener listener;
    private Context context;
    private AppIconLoader iconLoader;
    /**
     * Last-visit time captured once at construction; rows whose time is at or after it show the
     * new tag.
     */
    private long startTime;

    public NotificationListAdapter(Context context, NotificationClickListener listener) {
        this.context = context;
        this.items = new ArrayList<>();
        this.listener = listener;
        iconLoader = new AppIconLoader(context);
        startTime = Preferences.AppPrefs.NotificationPrefs.getLastVisitTime();
    }

    /**
     * 添加消息
     *
     * @param addToEnd 是否添加在最后面
     */
    public void addOrUpdate(NotificationRecord noti, boolean addToEnd) {
        // A record with the same key is replaced by noti and moved to the top whatever addToEnd is;
        // addToEnd only places records with new keys. Every stored item needs a non-null key, because
        // equals is called on it.
        synchronized (items) {
            NotificationRecord same = null;
            boolean found = false;
            for (NotificationRecord item : items) {
                if (item.getKey().equals(noti.getKey())) {
                    same = item;
                    same.contentIntent = noti.contentIntent;
                    found = true;
                    break;
                }
            }

            if (found) {
                // Example: items [A, B, C] and an update whose key matches C. Index 2 is removed,
                // the new record goes to 0 giving [C', A, B], and the move 2→0 is reported;
                // notifyItemChanged(0) then rebinds the row because it now holds a different
                // object.
                int id = indexOfItem(same);
                items.remove(id);
                items.add(0, noti);
                notifyItemMoved(id, 0);
                notifyItemChanged(0);
            } else {
                if (addToEnd) {
                    items.add(noti);
                    notifyItemInserted(items.size() - 1);
                } else {
                    items.add(0, noti);
                    notifyItemInserted(0);
                }
            }
        }
    }

    /**
     * 根据位置返回项目
     */
    public NotificationRecord getItem(int position) {
        // Out-of-range positions, including negatives, give null instead of throwing.
        synchronized (items) {
            if (items.size() > position && position >= 0) {
                return items.get(position);
            } else {
                return null;
            }
        }
    }

    /**
     * 获取项目位置
     */
    public int indexOfItem(NotificationRecord noti) {
        synchronized (items) {
            return items.indexOf(noti);
        }
    }

    /**
     * 根据位置移除一个项
     *
     * @return 移除的项
     */
    public NotificationRecord removeAt(int position) {
        synchronized (items) {
            NotificationRecord removed = null;
            if (position >= 0 && position < items.size()) {
                removed = items.remove(position);
                notifyItemRemoved(position);
            }
            return removed;
        }
    }

    /**
     * Removes only the first record whose type equals id. The index is taken before
     * iterator.remove, so notifyItemRemoved reports the position the record held; nothing is
     * notified when no record matches.
     */
    public void removeById(int id) {
        synchronized (items) {
            int index = -1;
            for (Iterator<NotificationRecord> iterator = items.iterator(); iterator.hasNext(); ) {
                NotificationRecord item = iterator.next();
                if (item.type == id) {
                    index = indexOfItem(item);
                    iterator.remove();
                    break;
                }
            }
            if (index >= 0) {
                notifyItemRemoved(index);
            }
        }
    }

    /**
     * Orders by pkg in descending string order and redraws the whole list.
     */
    public void sortByContent() {
        Collections.sort(items, new ReverseStringComparator());
        notifyDataSetChanged();
    }

    /**
     * Orders newest first and redraws the whole list.
     */
    public void sortByTime() {
        Collections.sort(items, new TimeComparator());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        synchronized (items) {
            return items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The record's notificationId doubles as the view type, so the value set in
        // NotificationHelper.toItem decides which holder is created.
        return getItem(position).notificationId;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NotificationRecord item = items.get(position);
        int viewType = item.notificationId;
        if (viewType == VIEW_TYPE_CUSTOM) {
            NotificationViewHolder itemVH = (NotificationViewHolder) holder;

            itemVH.appNameText.setText(AppLabelCache.getInstance().getLabel(item.pkg));
            // An empty title or text falls back to subText, so a record with only subText shows it
            // on both lines.
            itemVH.titleText.setText(TextUtils.isEmpty(item.title) ? item.subText : item.title);
            itemVH.contentText.setText(TextUtils.isEmpty(item.text) ? item.subText : item.text);

            Bitmap largeIcon = item.icon;
            // large icon inside content
            if (largeIcon != null) {
                itemVH.notificationIcon.setImageBitmap(largeIcon);
                itemVH.notificationIcon.setVisibility(View.VISIBLE);
            } else {
                itemVH.notificationIcon.setVisibility(View.GONE);
            }
            itemVH.timeText.setText(RelativeTimeUtil.formatRelativeTime(item.time));

            // Example: with startTime 1000, a record with time 999 hides the tag and one with time
            // 1000 or later shows it.
            if (startTime > item.time) {
                itemVH.newTagView.setVisibility(View.GONE);
            } else {
                itemVH.newTagView.setVisibility(View.VISIBLE);
            }

            iconLoader.loadIcon(itemVH.headerIcon, item.pkg, "apk");
            // contentIntent is sent first; a CanceledException from send skips the listener call,
            // because both sit in one try.
            itemVH.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (item.contentIntent != null) {
                            item.contentIntent.send();
                        }
                        if (listener != null) {
                            listener.onItemClick(item);
                        }
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_CUSTOM) {
            // Inflating with a null parent means the inflater does not apply the XML root's layout
            // parameters.
            View view = LayoutInflater.from(context).inflate(R.layout
                    .notification_list_item_custom_layout, null);
            holder = new NotificationViewHolder(view);
        }

        return holder;
    }

    private class NotificationViewHolder extends RecyclerView.ViewHolder {

        public RRelativeLayout rootLayout;
        public TextView appNameText;
        public ImageView headerIcon;
        public ImageView notificationIcon;
        public TextView titleText;
        public TextView contentText;
        public TextView timeText;
        public ImageView newTagView;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.root_layout);
            appNameText = itemView.findViewById(R.id.header_appname);
            headerIcon = itemView.findViewById(R.id.header_icon);
            notificationIcon = itemView.findViewById(R.id.notification_icon);
            titleText = itemView.findViewById(R.id.notification_title);
            contentText = itemView.findViewById(R.id.notification_content);
            timeText = itemView.findViewById(R.id.header_time);
            newTagView = itemView.findViewById(R.id.new_tag);
        }
    }

    private class ReverseStringComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            NotificationRecord a = (NotificationRecord) o1;
            NotificationRecord b = (NotificationRecord) o2;
            return b.pkg.compareTo(a.pkg);
        }
    }

    /**
     * Newest first: time 200 sorts before 100. Equal times compare as 0, and Collections.sort
     * keeps their order because it is stable.
     */
    private class TimeComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            NotificationRecord a = (NotificationRecord) o1;
            NotificationRecord b = (NotificationRecord) o2;

            if (b.time < a.time) {
                return -1;
            } else if (b.time > a.time) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Row-click callback; onItemClick runs after the record's content intent has been sent.
     */
    public interface NotificationClickListener {
        void onItemClick(NotificationRecord item);

        void onItemRemove(NotificationRecord item);
    }

}
