/*
 * Builds the ordered entries of the menu grid for the current device and subscription state. The
 * entries form sections: an optional VIP block for premium users, a boost block ending with an
 * entry of id 0, an optimize block and an others block. addSeparator places a bold divider between
 * the blocks. Some entries depend on runtime checks: the SDK level, whether the system battery
 * usage screen resolves, and whether the user is subscribed. Each call returns a new list, so the
 * caller can rebuild the menu after the state changes.
 */
package com.velmetor.fastcharger.ui.menu;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Build;

import com.base.subs.SubscriptionState;
import com.pelvivel.fastcharger.pro.R;

import app.device.core.AppContext;

import java.util.ArrayList;
import java.util.List;

public class MenuItemProvider {
    private static final String TAG = "MenuItemProvider";

    // appends a separator unless the list is empty or already ends with one
    private void addSeparator(List<SimpleMenuItem> items) {
        // Reads only the last element, so a list of 0 items gets no divider. Without the premium
        // VIP block the list is still empty at the first call, so the menu starts directly with
        // the boost header.
        int size = items.size();
        if (size > 0) {
            // Only a bold divider counts as already present. Any other last entry, a thin divider
            // included, gets a bold one appended.
            if (items.get(size - 1).itemId != BaseMenuAdapter.TYPE_DIVIDER_BOLD) {
                items.add(new SimpleMenuItem(new MenuItem.Builder(BaseMenuAdapter.TYPE_DIVIDER_BOLD)));
            }
        }
    }

    /**
     * Subscription checks run at call time, so the list reflects the state at the moment it is
     * built. The order of the add calls is the order of the returned list.
     */
    public List<SimpleMenuItem> buildItems(Context context) {
        Resources resources = context.getResources();
        MenuItem.Builder builder;
        List<SimpleMenuItem> items = new ArrayList<>();

        // The VIP items are gray by default and orange for subscribers. setIconColor is given the
        // resolved color value here, not a resource id.
        int vipIconColor = resources.getColor(R.color.light_gray);
        // Two different checks follow. isSubscribed picks the icon color, while isPremium decides
        // whether the VIP block appears at all.
        if (SubscriptionState.isSubscribed()) {
            vipIconColor = resources.getColor(R.color.cms_orange_500);
        }
        if (SubscriptionState.isPremium()) {
            // Each entry takes an iconfont_ string as its title and the readable label as its
            // subtitle. Among the headers, only this VIP header sets a title; the boost, optimize
            // and others headers set only a subtitle.
            items.add(new SimpleMenuItem(new MenuItem.Builder(BaseMenuAdapter.VIEW_TYPE_HEADER_VIP)
                    .setIconColor(vipIconColor)
                    .setTitle(resources.getString(R.string.iconfont_cms_vip_tag))
                    .setSubtitle(context.getString(R.string.feature_vip))));
            items.add(new SimpleMenuItem(new MenuItem.Builder(BaseMenuAdapter.VIEW_TYPE_VIP_AD_FREE)
                    .setTitle(resources.getString(R.string.iconfont_sm_vip_adfree))
                    .setIconColor(vipIconColor)
                    .setSubtitle(context.getString(R.string.feature_menu_adfree))));

            items.add(new SimpleMenuItem(new MenuItem.Builder(BaseMenuAdapter.VIEW_TYPE_VIP_ALARM)
                    .setTitle(resources.getString(R.string.iconfont_sm_antitheftalarm))
                    .setIconColor(vipIconColor)
                    .setSubtitle(context.getString(R.string.feature_menu_alarm))));
            items.add(new SimpleMenuItem(new MenuItem.Builder(BaseMenuAdapter.VIEW_TYPE_VIP_PRIORITY_REPLY)
                    .setTitle(resources.getString(R.string.iconfont_imageid_callcenter))
                    .setIconColor(vipIconColor)
                    .setSubtitle(context.getString(R.string.feature_menu_priority_reply))));
            items.add(new SimpleMenuItem(new MenuItem.Builder(BaseMenuAdapter.VIEW_TYPE_VIP_CHARGE_HISTORY)
                    .setTitle(resources.getString(R.string.iconfont_sm_ia_recent))
                    .setIconColor(vipIconColor)
                    .setSubtitle(context.getString(R.string.feature_menu_charge_history))));
            items.add(new SimpleMenuItem(new MenuItem.Builder(BaseMenuAdapter.VIEW_TYPE_VIP_MORE)
                    .setTitle(resources.getString(R.string.iconfont_tools_more))
                    .setIconColor(vipIconColor)
                    .setSubtitle(context.getString(R.string.feature_menu_more))));

        }


        addSeparator(items);

        items.add(new SimpleMenuItem(new MenuItem.Builder(BaseMenuAdapter.TYPE_HEADER_BOOST)
                .setSubtitle(context.getString(R.string.feature_menu_title_boost))));

        builder = new MenuItem.Builder(BaseMenuAdapter.VIEW_TYPE_JUNK_CLEAN)
                .setTitle(resources.getString(R.string.iconfont_broom))
                .setIconColor(resources.getColor(R.color.cms_green_500))
                .setSubtitle(resources.getString(R.string.main_junk_clean));
        items.add(new SimpleMenuItem(builder));

        builder = new MenuItem.Builder(BaseMenuAdapter.VIEW_TYPE_MEMORY_CLEAN)
                .setTitle(resources.getString(R.string.iconfont_phoneboost))
                .setIconColor(resources.getColor(R.color.cms_green_500))
                .setSubtitle(resources.getString(R.string.main_memory_clean));
        items.add(new SimpleMenuItem(builder));
        // JELLY_BEAN_MR2 is API 18, so the notification cleaner is listed only on API 19 and
        // later.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder = new MenuItem.Builder(BaseMenuAdapter.VIEW_TYPE_NOTIFICATION_CLEAN)
                    .setTitle(resources.getString(R.string.iconfont_sm_drawer_feedback))
                    .setIconColor(resources.getColor(R.color.cms_green_500))
                    .setSubtitle(context.getString(R.string.feature_notification_clean_title));
            items.add(new SimpleMenuItem(builder));
        }
        builder = new MenuItem.Builder(BaseMenuAdapter.VIEW_TYPE_CLIPBOARD_CLEAN)
                .setTitle(resources.getString(R.string.iconfont_clipboard))
                .setIconColor(resources.getColor(R.color.cms_green_500))
                .setSubtitle(resources.getString(R.string.feature_clipboard_title));
        items.add(new SimpleMenuItem(builder));
        builder = new MenuItem.Builder(BaseMenuAdapter.VIEW_TYPE_CPU_COOLER)
                .setTitle(resources.getString(R.string.iconfont_cooler))
                .setIconColor(resources.getColor(R.color.cms_green_500))
                .setSubtitle(context.getResources().getString(R.string.feature_cpu_cooler_title));
        items.add(new SimpleMenuItem(builder));

        builder = new MenuItem.Builder(BaseMenuAdapter.VIEW_TYPE_CHARGING_DETECT)
                .setTitle(resources.getString(R.string.iconfont_chargingscreen))
                .setIconColor(resources.getColor(R.color.cms_green_500))
                .setSubtitle(context.getString(R.string.feature_charging_detect));
        items.add(new SimpleMenuItem(builder));


        // An entry with id 0 and no title or color. MenuViewFactory builds an AdsViewHolder for
        // view type 0.
        items.add(new SimpleMenuItem(new MenuItem.Builder(0)));
        addSeparator(items);

        items.add(new SimpleMenuItem(new MenuItem.Builder(BaseMenuAdapter.TYPE_HEADER_OPTIMIZE)
                .setSubtitle(context.getString(R.string.feature_menu_title_optimize))));

        // Only this entry sets a tag, with the text New.
        items.add(new SimpleMenuItem(new MenuItem.Builder(BaseMenuAdapter.VIEW_TYPE_DEVICE_INFO)
                .setTitle(resources.getString(R.string.iconfont_device))
                .setIconColor(resources.getColor(R.color.cms_green_500))
                .setTag("New")
                .setSubtitle(context.getString(R.string.feature_menu_title_device_info))));
        items.add(new SimpleMenuItem(new MenuItem.Builder(BaseMenuAdapter.VIEW_TYPE_FILE_EXPLORER)
                .setTitle(resources.getString(R.string.iconfont_sm_drawer_scan_files))
                .setIconColor(resources.getColor(R.color.cms_green_500))
                .setSubtitle(context.getString(R.string.feature_menu_title_file_explorer))));
        items.add(new SimpleMenuItem(new MenuItem.Builder(BaseMenuAdapter.VIEW_TYPE_APP_MANAGER)
                .setTitle(resources.getString(R.string.iconfont_apps))
                .setIconColor(resources.getColor(R.color.cms_green_500))
                .setSubtitle(resources.getString(R.string.feature_app_manager_title))));
        // Mirrors the check in the controller's click handler: the entry appears only when some
        // activity answers ACTION_POWER_USAGE_SUMMARY. This lookup goes through AppContext rather
        // than through the context argument.
        final Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
        ResolveInfo info = AppContext.getContext().getPackageManager().resolveActivity(intent, 0);
        if (info != null) {
            items.add(new SimpleMenuItem(new MenuItem.Builder(BaseMenuAdapter.VIEW_TYPE_BATTERY_USAGE)
                    .setTitle(resources.getString(R.string.iconfont_batterysafer))
                    .setIconColor(resources.getColor(R.color.cms_green_500))
                    .setSubtitle(context.getString(R.string.feature_menu_battery_usage))));
        }
        items.add(new SimpleMenuItem(new MenuItem.Builder(BaseMenuAdapter.VIEW_TYPE_SHORTCUT)
                .setTitle(resources.getString(R.string.iconfont_heart))
                .setIconColor(resources.getColor(R.color.cms_green_500))
                .setSubtitle(context.getString(R.string.feature_shortcut_manager))));

        // The sponsor entry is for non-subscribers, and the VIP entry further down uses the
        // opposite check.
        if (!SubscriptionState.isSubscribed()) {
            items.add(new SimpleMenuItem(new MenuItem.Builder(BaseMenuAdapter.VIEW_TYPE_SPONSOR)
                    .setTitle(resources.getString(R.string.iconfont_ad_box))
                    .setIconColor(resources.getColor(R.color.cms_green_500))
                    .setSubtitle(context.getString(R.string.setting_ads_tips))));
        }

        // This bold divider is always added, because the boost header already makes the list
        // non-empty here.
        addSeparator(items);

        items.add(new SimpleMenuItem(new MenuItem.Builder(BaseMenuAdapter.VIEW_TYPE_HEADER_OTHERS)
                .setSubtitle(context.getString(R.string.feature_menu_others))));

        items.add(new SimpleMenuItem(new MenuItem.Builder(BaseMenuAdapter.VIEW_TYPE_SETTINGS)
                .setTitle(resources.getString(R.string.iconfont_cog_outline))
                .setIconColor(resources.getColor(R.color.cms_green_500))
                .setSubtitle(resources.getString(R.string.title_activity_settings))));

        items.add(new SimpleMenuItem(new MenuItem.Builder(BaseMenuAdapter.VIEW_TYPE_FEEDBACK)
                .setTitle(resources.getString(R.string.iconfont_sm_drawer_feedback))
                .setIconColor(resources.getColor(R.color.cms_green_500))
                .setSubtitle(resources.getString(R.string.feature_feedback_title))));

        if (SubscriptionState.isSubscribed()) {
            items.add(new SimpleMenuItem(new MenuItem.Builder(BaseMenuAdapter.VIEW_TYPE_VIP)
                    .setTitle(resources.getString(R.string.iconfont_sm_drawer_vip))
                    .setIconColor(resources.getColor(R.color.cms_green_500))
                    .setSubtitle(resources.getString(R.string.feature_vip))));
        }
        items.add(new SimpleMenuItem(new MenuItem.Builder(BaseMenuAdapter.VIEW_TYPE_PRIVACY_POLICY)
                .setTitle(resources.getString(R.string.iconfont_sm_drawer_faq))
                .setIconColor(resources.getColor(R.color.cms_green_500))
                .setSubtitle(resources.getString(R.string.settings_privacy_policy))));
        items.add(new SimpleMenuItem(new MenuItem.Builder(BaseMenuAdapter.VIEW_TYPE_ABOUT)
                .setTitle(resources.getString(R.string.iconfont_sm_drawer_faq))
                .setIconColor(resources.getColor(R.color.cms_green_500))
                .setSubtitle(resources.getString(R.string.main_setting_about_us))));

        // The list is created on each call and not kept by this class.
        return items;
    }
}
