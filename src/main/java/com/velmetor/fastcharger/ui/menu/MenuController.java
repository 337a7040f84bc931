/*
 * Sets up a RecyclerView menu grid and turns each tap on a menu entry into an action, such as
 * starting a feature activity, showing a dialog or a toast, and then logs the tap. The entry list
 * comes from MenuItemProvider and is shown through a GridDrawerAdapter. The ids tested in the
 * click switch are the same BaseMenuAdapter constants that the span lookup and MenuViewFactory
 * treat as view types. The public static shouldRefresh flag is the only shared state: any code may
 * set it, and the next onResume rebuilds the list and clears it. The owning activity drives
 * onPause and onResume from its own lifecycle.
 */
package com.velmetor.fastcharger.ui.menu;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.subs.SubscribeV3Activity;
import com.base.subs.SubscriptionState;
import com.velmetor.fastcharger.base.ads.SponsorActivity;
import com.velmetor.fastcharger.analytics.Analytics;
import com.velmetor.fastcharger.features.appmanager.AppManagerActivity;
import com.velmetor.fastcharger.features.clipboard.ClipboardCleanActivity;
import com.velmetor.fastcharger.features.cpucooler.CpuCoolerActivity;
import com.velmetor.fastcharger.features.detector.ConsumeDetectActivity;
import com.velmetor.fastcharger.features.deviceinfo.DeviceInfoActivity;
import com.velmetor.fastcharger.features.files.FileExplorerActivity;
import com.velmetor.fastcharger.features.history.ChargeHistoryActivity;
import com.velmetor.fastcharger.features.junk.JunkCleanActivity;
import com.velmetor.fastcharger.features.main.AboutActivity;
import com.velmetor.fastcharger.features.main.FeedbackActivity;
import com.velmetor.fastcharger.features.main.SettingsActivity;
import com.velmetor.fastcharger.features.main.WebViewActivity;
import com.velmetor.fastcharger.features.memory.MemoryCleanActivity;
import com.velmetor.fastcharger.features.notification.ui.SysNotificationsActivity;
import com.velmetor.fastcharger.preference.Preferences;
import com.velmetor.fastcharger.shortcut.ShortcutBuilder;
import com.velmetor.fastcharger.ui.views.dialog.FeedbackDialog;
import com.velmetor.fastcharger.ui.views.rating.RatingDialog;
import com.pelvivel.fastcharger.pro.R;

import app.device.core.AppContext;
import app.device.util.ActivityLauncher;
import app.device.util.AppLauncher;
import app.device.util.ToastUtils;

import java.util.List;

/**
 * Keeps the activity and its views for as long as the controller is referenced, and builds the
 * whole menu in the constructor.
 */
public class MenuController {
    /**
     * Static, so one value is shared by every controller and can be set from anywhere in the app.
     * Here only onResume reads it, and it resets it to false after a rebuild, so one set causes
     * one rebuild.
     */
    public static boolean shouldRefresh;

    /**
     * Context for every intent, dialog and string lookup, and for the recycler view lookup in
     * setupViews.
     */
    private Activity activity;
    private RecyclerView recyclerView;
    private BaseMenuAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * Built from the root view passed in, while the recycler view is found through the activity
     * instead. Refreshed on each onResume.
     */
    private DeviceInfoCtrl deviceInfo;

    public MenuController(Activity activity, View root) {
        this.activity = activity;
        this.deviceInfo = new DeviceInfoCtrl(root);
        // Must run after activity is assigned, because setupViews looks up views and builds the
        // items through it.
        setupViews();
    }

    private void setupViews() {
        // Looked up in the activity's content view, not in root, so the activity layout must
        // already be set when the controller is constructed.
        recyclerView = activity.findViewById(R.id.recycler_view);
        // The item list is built once here. Later changes reach the screen only through onResume,
        // and only when shouldRefresh is set.
        adapter = new GridDrawerAdapter(buildMenuItems(), new BaseMenuAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, Object item) {
                // The adapter hands back the clicked item as an Object. Casting it to int unboxes
                // an Integer id, so any other object or null makes this line throw.
                onMenuItemClick((int) item);
            }
        });
        // The span sizes returned below (6, 3 and 2) must divide this count evenly. Changing the
        // column count means changing the span constants together.
        layoutManager = new GridLayoutManager(activity, BaseMenuAdapter.GRID_SPAN_MAX);
        // six columns: full row, half row or a third of a row per item
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The checks run in order, so a type accepted by isFullRowType takes the full row
                // even if isDefaultType would also match. Any other type gets 2 of 6 spans, which
                // puts three items in a row.
                int type = adapter.getItemViewType(position);
                if (BaseMenuAdapter.isFullRowType(type)) {
                    return BaseMenuAdapter.GRID_SPAN_LARGE;
                }
                if (BaseMenuAdapter.isDefaultType(type)) {
                    return BaseMenuAdapter.LIST_SPAN;
                }
                return BaseMenuAdapter.GRID_SPAN_SMALL;
            }
        });
        // Vertical is also the GridLayoutManager default. The grid scrolls top to bottom, and rows
        // are filled from the span sizes returned above.
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Maps a tapped entry's id to its action. Every path, including dividers, headers and unknown
     * ids, continues to reportMenuItemClick at the end, so each tap is logged once whatever the
     * branch does.
     */
    private void onMenuItemClick(int id) {
        // Checked before the switch, so this id only shows a toast and never reaches any case
        // below.
        if (id == BaseMenuAdapter.VIEW_TYPE_VIP_MORE) {
            ToastUtils.showToast(activity.getString(R.string.feature_menu_vip_more_desc));
        } else {

            switch (id) {
                case BaseMenuAdapter.VIEW_TYPE_JUNK_CLEAN: {
                    Intent intent = new Intent(activity, JunkCleanActivity.class);
                    ActivityLauncher.start(activity, intent);
                }
                // Each case body is its own block, so every case can declare its own intent or
                // builder local without clashing.
                break;
                case BaseMenuAdapter.VIEW_TYPE_MEMORY_CLEAN: {
                    Intent intent = new Intent(activity, MemoryCleanActivity.class);
                    ActivityLauncher.start(activity, intent);
                }
                break;
                case BaseMenuAdapter.VIEW_TYPE_NOTIFICATION_CLEAN: {
                    Intent intent = new Intent(activity, SysNotificationsActivity.class);
                    ActivityLauncher.start(activity, intent);
                }
                break;
                case BaseMenuAdapter.VIEW_TYPE_CLIPBOARD_CLEAN: {
                    Intent intent = new Intent(activity, ClipboardCleanActivity.class);
                    ActivityLauncher.start(activity, intent);
                }
                break;
                case BaseMenuAdapter.VIEW_TYPE_CPU_COOLER: {
                    Intent intent = new Intent(activity, CpuCoolerActivity.class);
                    ActivityLauncher.start(activity, intent);
                }
                break;
                case BaseMenuAdapter.VIEW_TYPE_CHARGING_DETECT: {
                    Intent intent = new Intent(activity, ConsumeDetectActivity.class);
                    ActivityLauncher.start(activity, intent);
                }
                break;
                case BaseMenuAdapter.VIEW_TYPE_DEVICE_INFO: {
                    Intent intent = new Intent(activity, DeviceInfoActivity.class);
                    ActivityLauncher.start(activity, intent);
                }
                break;
                case BaseMenuAdapter.VIEW_TYPE_FILE_EXPLORER: {
                    Intent intent = new Intent(activity, FileExplorerActivity.class);
                    ActivityLauncher.start(activity, intent);
                }
                break;
                case BaseMenuAdapter.VIEW_TYPE_APP_MANAGER: {
                    Intent intent = new Intent(activity, AppManagerActivity.class);
                    ActivityLauncher.start(activity, intent);
                }
                break;
                // Pinning happens only from the OK button, and Cancel just closes the dialog. The
                // same title string is passed for both text arguments of addShortcut.
                case BaseMenuAdapter.VIEW_TYPE_SHORTCUT: {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.feature_shortcut_title);
                    builder.setMessage(R.string.feature_detect_shortcut_desc);
                    builder.setPositiveButton(activity.getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ShortcutBuilder.create(activity)
                                    .addShortcut(activity.getString(R.string.feature_shortcut_title),
                                            activity.getString(R.string.feature_shortcut_title), R.drawable.start_charging, 0)
                                    .requestPin();
                        }
                    });
                    builder.setNegativeButton(activity.getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.show();
                }
                break;
                case BaseMenuAdapter.VIEW_TYPE_BATTERY_USAGE: {
                    // The system battery usage screen is not present on every device, so the
                    // intent is resolved first and nothing starts when no activity matches.
                    // MenuItemProvider makes the same check before adding this entry.
                    final Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                    ResolveInfo info = activity.getPackageManager().resolveActivity(intent, 0);
                    if (info != null) {
                        ActivityLauncher.start(activity, intent);
                    }
                }
                break;
                case BaseMenuAdapter.VIEW_TYPE_SPONSOR: {
                    Intent intent = new Intent(activity, SponsorActivity.class);
                    ActivityLauncher.start(activity, intent);
                }
                break;
                // The subscription state is read twice. It is read once now to pick the positive
                // button's label, and again inside the click handler, so a change while the dialog
                // is open still routes correctly. Subscribed users hear the alarm sound, and
                // others are sent to SubscribeV3Activity.
                case BaseMenuAdapter.VIEW_TYPE_VIP_ALARM: {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.feature_vip_vip_own_fully_charged_reminder_title);
                    builder.setMessage(R.string.feature_vip_vip_own_fully_charged_reminder_desc);

                    if (SubscriptionState.isSubscribed()) {
                        builder.setPositiveButton(activity.getString(R.string.feature_vip_vip_own_fully_charged_reminder_try), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (SubscriptionState.isSubscribed()) {
                                    MediaPlayer player = MediaPlayer.create(AppContext.getContext(), R.raw.alarm_full);
                                    // The completion listener releases the player once the sound
                                    // ends. No field keeps the player, so this is its only
                                    // release.
                                    player.setOnCompletionListener(MediaPlayer::release);
                                    player.start();
                                } else {
                                    Intent intent = new Intent(activity, SubscribeV3Activity.class);

                                    ActivityLauncher.start(activity, intent);
                                }
                            }
                        });
                    } else {
                        // Non-subscribers see a got-it label, but the handler is the same as
                        // above, so the press opens the subscription screen unless the user
                        // subscribed meanwhile.
                        builder.setPositiveButton(activity.getString(R.string.common_got_it), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (SubscriptionState.isSubscribed()) {
                                    MediaPlayer player = MediaPlayer.create(AppContext.getContext(), R.raw.alarm_full);
                                    player.setOnCompletionListener(MediaPlayer::release);
                                    player.start();
                                } else {
                                    Intent intent = new Intent(activity, SubscribeV3Activity.class);

                                    ActivityLauncher.start(activity, intent);
                                }
                            }
                        });
                    }

                    builder.setNegativeButton(activity.getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.show();
                }
                break;
                case BaseMenuAdapter.VIEW_TYPE_VIP_AD_FREE: {
                    // Subscribers get a reminder toast, and anyone else goes to
                    // SubscribeV3Activity.
                    if (SubscriptionState.isSubscribed()) {
                        ToastUtils.showToast(activity.getString(R.string.feature_menu_vip_own_no_ads_tips));
                    } else {
                        Intent intent = new Intent(activity, SubscribeV3Activity.class);

                        ActivityLauncher.start(activity, intent);
                    }
                }
                break;
                case BaseMenuAdapter.VIEW_TYPE_VIP_PRIORITY_REPLY: {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.feature_menu_priority_reply);
                    builder.setMessage(R.string.feature_vip_priority_reply_desc);
                    // Subscribers get the message with only a Cancel button. Non-subscribers also
                    // get OK, which checks the state again before opening the subscription screen.
                    if (!SubscriptionState.isSubscribed()) {
                        builder.setPositiveButton(activity.getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (!SubscriptionState.isSubscribed()) {
                                    Intent intent = new Intent(activity, SubscribeV3Activity.class);

                                    ActivityLauncher.start(activity, intent);
                                }
                            }
                        });
                    }


                    builder.setNegativeButton(activity.getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.show();
                }
                break;
                case BaseMenuAdapter.VIEW_TYPE_VIP_CHARGE_HISTORY:
                    // An active trial unlocks the history in the same way a subscription does.
                    // Without either, a dialog explains the feature and its OK leads to
                    // SubscribeV3Activity. This case has no braces, and its locals stay legal
                    // because each one sits inside the if or the else block.
                    if (SubscriptionState.isSubscribed() || Preferences.AppPrefs.VipTrialPrefs.isVipTrialActive()) {
                        Intent intent = new Intent(activity, ChargeHistoryActivity.class);
                        ActivityLauncher.start(activity, intent);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(R.string.feature_menu_charge_history);
                        builder.setMessage(R.string.feature_menu_charging_history_desc);
                        builder.setPositiveButton(activity.getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(activity, SubscribeV3Activity.class);
                                ActivityLauncher.start(activity, intent);
                            }
                        });
                        builder.setNegativeButton(activity.getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Preferences.AppPrefs.VipTrialPrefs.isVipTrialActive();
                            }
                        });
                        builder.show();
                    }
                    break;
                case BaseMenuAdapter.VIEW_TYPE_VIP_DETECT_CHARGER: {
                    // With a subscription or an active trial this case starts nothing. Otherwise a
                    // title-only dialog offers the subscription screen.
                    if (SubscriptionState.isSubscribed() || Preferences.AppPrefs.VipTrialPrefs.isVipTrialActive()) {
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(R.string.feature_menui_detect_charger);
                        builder.setPositiveButton(activity.getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(activity, SubscribeV3Activity.class);
                                ActivityLauncher.start(activity, intent);
                            }
                        });
                        builder.setNegativeButton(activity.getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.show();
                    }
                }
                break;
                case BaseMenuAdapter.VIEW_TYPE_SETTINGS: {
                    Intent intent = new Intent(activity, SettingsActivity.class);
                    ActivityLauncher.start(activity, intent);
                }
                break;
                case BaseMenuAdapter.VIEW_TYPE_FEEDBACK: {
                    // The dislike path opens FeedbackActivity with ext_source set to menu, and the
                    // like path calls AppLauncher.openMarket. Both log feature_feedback and differ
                    // only in content, bad or good. Cancel logs nothing.
                    new FeedbackDialog.Builder(activity)
                            .setLikeText(activity.getString(R.string.feedback_i_like_it))
                            .setDislikeText(activity.getString(R.string.feedback_i_feel_bad))
                            .setCallback(new FeedbackDialog.Builder.Callback() {
                                @Override
                                public void onDislike() {
                                    Intent intent = new Intent(activity, FeedbackActivity.class);
                                    intent.putExtra("ext_source", "menu");
                                    ActivityLauncher.start(activity, intent);
                                    Bundle params = new Bundle();
                                    params.putString("content", "bad");
                                    params.putString("type", "menu");
                                    Analytics.getInstance().logEventWithParams("feature_feedback", params);
                                }

                                @Override
                                public void onLike() {
                                    AppLauncher.openMarket(AppContext.getContext());
                                    Bundle params = new Bundle();
                                    params.putString("content", "good");
                                    params.putString("type", "menu");
                                    Analytics.getInstance().logEventWithParams("feature_feedback", params);

                                }

                                @Override
                                public void onCancel() {

                                }
                            }).build().show();
                }
                break;
                case BaseMenuAdapter.VIEW_TYPE_VIP: {
                    Intent intent = new Intent(activity, SubscribeV3Activity.class);
                    ActivityLauncher.start(activity, intent);
                }
                break;
                case BaseMenuAdapter.VIEW_TYPE_PRIVACY_POLICY: {
                    // WebViewActivity receives the page address and a localized title as the url
                    // and title extras.
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url", "https://vendor.example/about/privacy-policy/");
                    intent.putExtra("title", activity.getString(R.string.settings_privacy_policy));
                    ActivityLauncher.start(activity, intent);
                }
                break;
                case BaseMenuAdapter.VIEW_TYPE_ABOUT: {
                    Intent intent = new Intent(activity, AboutActivity.class);
                    ActivityLauncher.start(activity, intent);
                }
                break;
                case BaseMenuAdapter.VIEW_TYPE_RATE: {
                    // The store callback calls AppLauncher.openMarket. The feedback callback opens
                    // FeedbackActivity with ext_source set to rate and the rating as a float
                    // ext_rate extra. Both callbacks dismiss the dialog themselves. The submit
                    // callback only logs feature_rate with the rate and type menu, and the input
                    // callback ignores the text.
                    RatingDialog ratingDialog = new RatingDialog.RatingDialogBuilder(activity)
                            .setThreshold(4f)
                            .setStyle(1)
                            .setOnInputListener(new RatingDialog.RatingDialogBuilder.InputListener() {
                                @Override
                                public void onInput(String rating) {

                                }
                            })
                            .setOnStoreListener(new RatingDialog.RatingDialogBuilder.StoreListener() {
                                @Override
                                public void onStore(RatingDialog ratingDialog, float rating, boolean thankYouOnly) {
                                    AppLauncher.openMarket(AppContext.getContext());
                                    ratingDialog.dismiss();
                                }
                            })
                            .setOnFeedbackListener(new RatingDialog.RatingDialogBuilder.FeedbackListener() {
                                @Override
                                public void onFeedback(RatingDialog ratingDialog, float rating, boolean thankYouOnly) {
                                    Intent intent = new Intent(activity, FeedbackActivity.class);
                                    intent.putExtra("ext_source", "rate");
                                    intent.putExtra("ext_rate", rating);
                                    ActivityLauncher.start(activity, intent);
                                    ratingDialog.dismiss();
                                }

                            })
                            .setOnSubmitListener(new RatingDialog.RatingDialogBuilder.SubmitListener() {
                                @Override
                                public void onSubmit(float rate, boolean thankYouOnly) {
                                    Bundle params = new Bundle();
                                    params.putFloat("rate", rate);
                                    params.putString("type", "menu");
                                    Analytics.getInstance().logEventWithParams("feature_rate", params);


                                }
                            })
                            .build();
                    ratingDialog.show();

                }
                break;
                case BaseMenuAdapter.TYPE_DIVIDER_BOLD: case BaseMenuAdapter.TYPE_DIVIDER_THIN:
                case BaseMenuAdapter.TYPE_HEADER_BOOST: case BaseMenuAdapter.TYPE_HEADER_OPTIMIZE:
                case BaseMenuAdapter.VIEW_TYPE_HEADER_OTHERS: // dividers and section headers open nothing
                    break;
                default:
                    // Unhandled ids are shown as their bare number.
                    ToastUtils.showToast("" + id);
                    break;
            }
        }
        // Runs after the switch returns, before any dialog opened above is answered, so the log
        // records the tap and not the choice made in a dialog.
        reportMenuItemClick(id);
    }

    /**
     * A new MenuItemProvider builds a fresh list on each call, reading the subscription state at
     * that moment.
     */
    private List<SimpleMenuItem> buildMenuItems() {
        return new MenuItemProvider().buildItems(activity);
    }

    /**
     * The id is logged as a decimal string under the key item, so an id of 12 is sent as the text
     * 12 in a menu_pv event.
     */
    private void reportMenuItemClick(int id) {
        Bundle params = new Bundle();
        params.putString("item", String.valueOf(id));
        Analytics.getInstance().logEventWithParams("menu_pv", params);
    }

    /**
     * Pausing calls the adapter's clearItems, which GridDrawerAdapter leaves as a no-op. onResume
     * rebuilds the list only when shouldRefresh is true.
     */
    public void onPause() {
        if (adapter != null) {
            adapter.clearItems();
        }
    }

    /**
     * The list is rebuilt only when shouldRefresh is set, and the flag is then cleared.
     * notifyDataSetChanged runs on every resume, so all visible rows rebind even without a
     * rebuild. The device info panel refreshes each time as well.
     */
    public void onResume() {
        if (adapter != null) {
            if (shouldRefresh) {
                adapter.setItems(buildMenuItems());
                shouldRefresh = false;
            }
        }
        adapter.notifyDataSetChanged();
        if (deviceInfo != null) {
            deviceInfo.refresh();
        }
    }
}
