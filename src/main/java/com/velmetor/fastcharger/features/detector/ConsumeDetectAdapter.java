/*
 * Binds the shared list of check items to list rows, reusing row views through a holder stored in
 * the view tag. Rows for items whose enabled flag is true show a score-coloured icon, the boost
 * label and click actions that call the item's performAction on the hosting Activity. Other rows
 * show a toggle icon and have no actions. sortItems reorders the list in place and notifies the
 * view.
 */
package com.velmetor.fastcharger.features.detector;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmetor.fastcharger.features.detector.checks.DetectItem;
import com.velmetor.fastcharger.ui.views.IconFontTextView;
import com.pelvivel.fastcharger.pro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ConsumeDetectAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied: the activity fills this list, and sortItems reorders it for
     * both.
     */
    private ArrayList<DetectItem> items;

    public ConsumeDetectAdapter(Context context, ArrayList<DetectItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public DetectItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Scores of 70 or more, 20 to 69, and below 20 each map to one fixed colour, which is used for
     * the icon background of enabled rows.
     */
    private int colorForLevel(int level) {
        if (level >= 70) {
            return Color.parseColor("#ffa1a1");
        }

        if (level >= 20) {
            return Color.parseColor("#f6cf84");
        }

        if (level >= 5) {
            return Color.parseColor("#e2da49");
        } else {
            return Color.parseColor("#e2da49");
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final DetectItem item = getItem(position);
        View view = convertView;
        ViewHolder holder;
        if (item != null) {
            // A recycled view is reused only if it carries a ViewHolder tag; otherwise a new row
            // is inflated without a parent and its subviews are looked up once.
            if (view == null || !(view.getTag() instanceof ViewHolder)) {
                view = LayoutInflater.from(context).inflate(R.layout.consume_detect_item_layout, null);
                holder = new ViewHolder();
                holder.holeBackground = view.findViewById(R.id.layout_hole_bg);
                holder.titleView = view.findViewById(R.id.tvCardTitle);
                holder.descriptionView = view.findViewById(R.id.tvCardDescription);
                holder.toggleIconView = view.findViewById(R.id.toggleIcon);
                holder.iconView = view.findViewById(R.id.hint_card_icon_tv);
                holder.bgIconView = view.findViewById(R.id.hint_card_bg_tv);
                holder.checkedIconView = view.findViewById(R.id.hint_card_checked_tv);
                holder.checkedBgView = view.findViewById(R.id.hint_card_checked_bg);
                holder.enableView = view.findViewById(R.id.tvEnable);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            if (item != null) {
                // 设置ListItem
                holder.titleView.setText(item.title);
                holder.descriptionView.setText(item.description);
                // An icon resource of 0 means there is no icon, and the text is left empty.
                holder.iconView.setText(item.iconRes != 0 ? context.getString(item.iconRes) : "");
                holder.holeBackground.setBackgroundColor(context.getResources().getColor(R.color.cms_white));

                holder.enableView.setText(context.getString(R.string.feature_menu_title_boost));

                // Each branch sets every visibility and listener, because recycled rows keep
                // whatever the previous item left; disabled rows clear both listeners.
                if (!item.enabled) {

                    holder.bgIconView.setTextColor(Color.parseColor("#7ec7ec"));
                    holder.toggleIconView.setVisibility(View.VISIBLE);
                    holder.enableView.setVisibility(View.GONE);
                    holder.checkedIconView.setVisibility(View.INVISIBLE);
                    holder.checkedBgView.setVisibility(View.INVISIBLE);

                    holder.enableView.setOnClickListener(null);
                    holder.holeBackground.setOnClickListener(null);

                } else {
                    holder.bgIconView.setTextColor(colorForLevel(item.score));
                    holder.toggleIconView.setVisibility(View.GONE);
                    holder.enableView.setVisibility(View.VISIBLE);
                    holder.checkedIconView.setVisibility(View.VISIBLE);
                    holder.checkedBgView.setVisibility(View.VISIBLE);


                    holder.enableView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The context must be an Activity or this cast throws. The data set
                            // change afterwards rebinds the rows, so any state the action changes
                            // is shown.
                            item.performAction((Activity) context);
                            notifyDataSetChanged();
                        }
                    });

                    holder.holeBackground.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            item.performAction((Activity) context);
                            notifyDataSetChanged();
                        }
                    });
                }

            }

            view.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private static class ViewHolder {
        RelativeLayout holeBackground;
        TextView titleView;
        TextView descriptionView;
        TextView toggleIconView;
        IconFontTextView iconView;
        IconFontTextView bgIconView;
        IconFontTextView checkedIconView;
        View checkedBgView;
        TextView enableView;
    }

    /**
     * Sorts the shared list in place, then notifies so the ListView redraws in the new order.
     */
    public void sortItems() {
        ItemComparator comparator = new ItemComparator();
        Collections.sort(items, comparator);
        notifyDataSetChanged();
    }

    /**
     * Orders enabled items before the rest, then by score from high to low, then by title using
     * String.compareTo. Example: enabled (score 30, "B"), enabled (30, "A") and disabled (90) sort
     * as A, then B, then the disabled one.
     */
    private class ItemComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            DetectItem left = (DetectItem) o1;
            DetectItem right = (DetectItem) o2;

            if (left.enabled && !right.enabled) {
                return -1;
            } else if (!left.enabled && right.enabled) {
                return 1;
            }

            if (left.score > right.score) {
                return -1;
            } else if (left.score < right.score) {
                return 1;
            } else {
                return left.title.compareTo(right.title);
            }
        }

    }
}
