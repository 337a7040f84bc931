/*
 * Extracts a displayable title and body text from a posted StatusBarNotification, and converts a
 * NotificationNode into a LockedNotificationRecord for the list adapter. Text is taken first from
 * the notification's contentView: reflection reads the RemoteViews' private action list and
 * collects each setText value by view id. When that yields nothing, the code falls back to the
 * Notification extras and then to the ticker text. isEmpty and getTitleAndText share this chain,
 * and a debug routine walks the same action list to log background colors.
 */
package com.velmetor.fastcharger.features.notification.ui;

import android.annotation.TargetApi;
import android.app.Notification;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.velmetor.fastcharger.features.notification.data.NotificationNode;
import com.velmetor.fastcharger.notification.cache.LockedNotificationRecord;

import app.device.util.ColorUtil;
import app.device.util.DebugLog;
import com.velmetor.fastcharger.reflect.ReflectUtil;
import app.device.util.SafeStrings;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class NotificationHelper {

    /**
     * True for a null notification, or for one where getTitleAndText finds neither a title nor a
     * text.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static boolean isEmpty(StatusBarNotification statusBarNotification) {
        return (statusBarNotification == null
                || statusBarNotification.getNotification() == null)
                || getTitleAndText(statusBarNotification) == null;
    }

    /**
     * Reads a framework id such as "title" from the hidden com.android.internal.R$id class by
     * reflection. Returns -1 when the class or field is missing or not accessible; each such
     * failure is only printed, never thrown.
     */
    private static int getInternalId(String name) {
        int id = -1;
        try {
            Class<?> cls = Class.forName("com.android.internal.R$id");
            Field f = cls.getDeclaredField(name);
            id = (int) f.get(null);
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException ie) {
            ie.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        return id;
    }

    /**
     * Notification.extras exists from KitKat on, so older releases get null. EXTRA_TEXT wins, and
     * EXTRA_SUB_TEXT is used only when EXTRA_TEXT is absent; toString flattens styled text to
     * plain text.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String getText(StatusBarNotification sbn) {
        String text = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (sbn != null && sbn.getNotification() != null) {
                Bundle bundle = sbn.getNotification().extras;
                if (bundle != null) {
                    Object obj = bundle.get(Notification.EXTRA_TEXT);
                    if (obj != null) {
                        text = obj.toString();
                    } else {
                        Object subObj = bundle.get(Notification.EXTRA_SUB_TEXT);
                        if (subObj != null) {
                            text = subObj.toString();
                        }
                    }
                }
            }
        }
        return text;
    }

    /**
     * Same extras lookup as getText, but for EXTRA_TITLE alone with no fallback key.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String getTitle(StatusBarNotification sbn) {
        String title = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (sbn != null && sbn.getNotification() != null) {
                Bundle bundle = sbn.getNotification().extras;
                if (bundle != null) {
                    Object obj = bundle.get(Notification.EXTRA_TITLE);
                    if (obj != null) {
                        title = obj.toString();
                    }
                }
            }
        }
        return title;
    }


    /**
     * Returns {title, text}, or null when the notification is null or both slots end up empty.
     * Title order is: the setText value for the framework "title" id, else the first collected
     * value, else EXTRA_TITLE, else the ticker. Text order is: the framework "text" id, else the
     * second collected value, else the extras. Example: setText actions only on ids 5 then 7,
     * neither a framework id, give title = text of 5 and text = text of 7.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static String[] getTitleAndText(StatusBarNotification statusBarNotification) {
        String[] titleAndText = null;
        if (statusBarNotification != null && statusBarNotification.getNotification() != null) {
            titleAndText = new String[2];
            String title = "";
            String text = "";
            LinkedHashMap<Integer, String> textsById = collectTextViews(statusBarNotification.getNotification().contentView);
            if (TextUtils.isEmpty(title)) {
                // A failed lookup gives -1, which matches only if some action used view id -1;
                // otherwise the positional fallback applies.
                int titleId = getInternalId("title");
                if (textsById.containsKey(titleId)) {
                    title = textsById.get(titleId);
                } else if (textsById.size() >= 1) {
                    // The positional picks rely on collectTextViews returning a LinkedHashMap,
                    // whose values keep the order the actions were recorded in.
                    title = (String) textsById.values().toArray()[0];
                }

                if (TextUtils.isEmpty(title)) {
                    title = getTitle(statusBarNotification);
                    if (TextUtils.isEmpty(title)){
                        title = getTicker(statusBarNotification);
                    }
                }
            }
            titleAndText[0] = title;

            if (TextUtils.isEmpty(text)) {
                int id = getInternalId("text");
                if (textsById.containsKey(id)) {
                    text = textsById.get(id);
                } else if (textsById.size() >= 2) {
                    text = (String) textsById.values().toArray()[1];
                }
                if (TextUtils.isEmpty(text)) {
                    text = getText(statusBarNotification);
                }
            }
            titleAndText[1] = text;

            if (TextUtils.isEmpty(titleAndText[0]) && TextUtils.isEmpty(titleAndText[1])) {
                return null;
            }
        }
        return titleAndText;
    }

    /**
     * Debug aid that logs each action whose methodName contains setBackgroundColor, with its view
     * id, raw value and RGB split from ColorUtil.toRgb. rgb stays {0, 0, 0} when the value is not
     * an Integer. Actions without an id are skipped, and a reflection failure is printed and ends
     * the walk.
     */
    public static void logRemoteViewActions(RemoteViews remoteViews) {
        if (remoteViews == null) {
            return;
        }

        try {
            List<Object> actions = (List<Object>) ReflectUtil.getFieldValue("mActions", remoteViews);
            if (actions == null) {
                return;
            }

            for (Object action : actions) {
                String methodName = (String) ReflectUtil.getFieldValue("methodName", action);

                if (!TextUtils.isEmpty(methodName)) {
                    if (methodName.contains("setBackgroundColor")) {
                        Integer id = null;
                        try {
                            id = (Integer) ReflectUtil.getFieldValue("viewId", action);
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                        }
                        Object value = ReflectUtil.getFieldValue("value", action);
                        if (id == null) {
                            continue;
                        }
                        int[] rgb = new int[3];
                        if (value != null && value instanceof Integer) {

                            rgb = ColorUtil.toRgb((int) value);
                        }
                        DebugLog.d("Testxx", methodName + " : " + id + " : " + value + " " + Arrays.toString(rgb));
                    }
                }
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps view id to text for each setText action in the RemoteViews' private mActions list, in
     * action order. A later setText on an id already seen replaces its text but keeps its first
     * position, because re-putting a LinkedHashMap key does not reorder it. Null input, a missing
     * list or a reflection failure returns what was collected so far, never null.
     */
    public static LinkedHashMap<Integer, String> collectTextViews(RemoteViews remoteView) {
        LinkedHashMap<Integer, String> textsById = new LinkedHashMap<Integer, String>();
        if (remoteView == null) {
            return textsById;
        }

        try {
            List<Object> actions = (List<Object>) ReflectUtil.getFieldValue("mActions", remoteView);
            if (actions == null) {
                return textsById;
            }

            for (Object action : actions) {
                String methodName = SafeStrings.toSafeString(ReflectUtil.getFieldValue("methodName", action));

                if ("setProgress".equals(methodName)) {

                }

                if ("setText".equals(methodName)) {
                    Integer id = null;
                    try {
                        id = (Integer) ReflectUtil.getFieldValue("viewId", action);
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    }
                    // An id that is missing or not an Integer skips the action instead of storing
                    // a null key.
                    if (id == null) {
                        continue;
                    }
                    textsById.put(id, SafeStrings.toSafeString(ReflectUtil.getFieldValue("value", action)));
                }
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        return textsById;
    }

    /**
     * Plain-text tickerText, or null when the notification is null or the ticker is empty; this is
     * the last title fallback.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static String getTicker(StatusBarNotification statusBarNotification) {
        String ticker = null;
        if (statusBarNotification != null && statusBarNotification.getNotification() != null) {
            CharSequence tickerText = statusBarNotification.getNotification().tickerText;
            if (!TextUtils.isEmpty(tickerText)) {
                ticker = tickerText.toString();
            }
        }
        return ticker;
    }

    /**
     * Copies node fields one to one into a new record. String.valueOf turns a null text field into
     * the string "null" rather than null; a null node gives null.
     */
    public static LockedNotificationRecord toItem(NotificationNode node) {
        if (node == null) return null;
        LockedNotificationRecord item = new LockedNotificationRecord();
        item.node = node;
        // VIEW_TYPE_CUSTOM is the only view type that adapter inflates and binds.
        item.notificationId = NotificationListAdapter.VIEW_TYPE_CUSTOM;
        item.pkg = String.valueOf(node.title);
        item.title = String.valueOf(node.text);
        item.text = String.valueOf(node.subText);
        item.desc = String.valueOf(node.bigText);
        item.key = String.valueOf(node.summary);
        item.subText = String.valueOf(node.infoText);
        item.type = node.priority;
        item.time = node.postTime;
        item.contentIntent = node.contentIntent;
        item.icon = node.largeIcon;
        return item;
    }

}
