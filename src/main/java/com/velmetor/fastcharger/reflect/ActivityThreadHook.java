/*
 * Wraps the Handler.Callback of ActivityThread's main handler in a proxy through reflection. When
 * a message with the schedule-crash code carries a String, the proxy passes it to the previous
 * callback, records it in Crashlytics and marks it handled. Every other message goes to the
 * previous callback, or, when there is none, back to the Handler's own handling. Message codes are
 * read once from static fields of ActivityThread$H, and fixed fallbacks are used when a field
 * cannot be read.
 */
package com.velmetor.fastcharger.reflect;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.reflect.Field;

/**
 * Replaces the callback of ActivityThread's handler to intercept system scheduled crashes.
 */
public class ActivityThreadHook {
    private static final String TAG = "HookH";

    /**
     * Captured once when the class loads; every field read in installHook goes through this
     * instance.
     */
    private static Object activityThread = ActivityThread.currentActivityThread();
    /**
     * Set after the swap so that a second installHook call does not wrap the proxy in another
     * proxy.
     */
    private static boolean hooked = false;

    public static void installHook() {
        if (hooked) {
            return;
        }

        try {
            Handler handler = (Handler) getActivityThreadField(HookNames.H_FIELD);
            // The existing mCallback may be null; it becomes the proxy's delegate, so earlier
            // interception keeps working.
            Object callback = ReflectUtil.getField(HookNames.HANDLER_CLASS,
                    HookNames.CALLBACK_FIELD,
                    handler);
            if (ReflectUtil.enabled) {
                Log.e(TAG, " Old binder >>>>>>>>" + callback);
            }
            // The return value is ignored because the old callback was already read above.
            ReflectUtil.swapField(HookNames.HANDLER_CLASS, HookNames.CALLBACK_FIELD,
                    handler, new CallbackProxy((Handler.Callback) callback));
            hooked = true;
        } catch (Exception e) {
        }
    }

    private static Object getActivityThreadField(String name) {
        return ReflectUtil.getField(HookNames.ACTIVITY_THREAD_CLASS, name, activityThread);
    }

    /**
     * Returns -1 when the class is null or the field is missing or cannot be read. Callers treat
     * any negative result as "use the fallback".
     */
    private static int getStaticIntField(Class clazz, String name) {
        int v = -1;
        if (clazz == null) {
            return v;
        }
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            v = field.getInt(null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return v;
    }

    private static class CallbackProxy implements Handler.Callback {

        private static final int STOP_ACTIVITY_SHOW_CODE;
        private static final int STOP_ACTIVITY_HIDE_CODE;
        private static final int RECEIVER_CODE;
        private static final int CREATE_SERVICE_CODE;
        private static final int GC_WHEN_IDLE_CODE;
        private static final int LAUNCH_ACTIVITY_CODE;
        private static final int DESTROY_ACTIVITY_CODE;
        private static final int ENTER_ANIMATION_COMPLETE_CODE;
        private static final int SCHEDULE_CRASH_CODE;
        // read message codes from ActivityThread$H, falling back to defaults
        static {
            // If ActivityThread$H is not found, hCls stays null, each lookup returns -1 and every
            // code takes its fallback.
            Class<?> hCls = null;
            try {
                hCls = Class.forName("android.app.ActivityThread$H");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            // Example: when the field reads as -1, v becomes 103 and that value is stored.
            int v = getStaticIntField(hCls, "STOP_ACTIVITY_SHOW");
            if (v < 0) {
                v = 103;
            }
            STOP_ACTIVITY_SHOW_CODE = v;

            v = getStaticIntField(hCls, "STOP_ACTIVITY_HIDE");
            if (v < 0) {
                v = 104;
            }
            STOP_ACTIVITY_HIDE_CODE = v;

            v = getStaticIntField(hCls, "RECEIVER");
            if (v < 0) {
                v = 113;
            }
            RECEIVER_CODE = v;

            v = getStaticIntField(hCls, "CREATE_SERVICE");
            if (v < 0) {
                v = 114;
            }
            CREATE_SERVICE_CODE = v;

            v = getStaticIntField(hCls, "GC_WHEN_IDLE");
            if (v < 0) {
                v = 120;
            }
            GC_WHEN_IDLE_CODE = v;

            v = getStaticIntField(hCls, "LAUNCH_ACTIVITY");
            if (v < 0) {
                v = 100;
            }
            LAUNCH_ACTIVITY_CODE = v;

            v = getStaticIntField(hCls, "DESTROY_ACTIVITY");
            if (v < 0) {
                v = 109;
            }
            DESTROY_ACTIVITY_CODE = v;

            // This code is the only one handleMessage compares against.
            v = getStaticIntField(hCls, "SCHEDULE_CRASH");
            if (v < 0) {
                v = 134;
            }
            SCHEDULE_CRASH_CODE = v;

            v = getStaticIntField(hCls, "ENTER_ANIMATION_COMPLETE");
            if (v < 0) {
                v = 149;
            }
            ENTER_ANIMATION_COMPLETE_CODE = v;
        }

        /**
         * Null when the handler had no callback before the hook.
         */
        private Handler.Callback delegate;

        public CallbackProxy(Handler.Callback delegate) {
            this.delegate = delegate;
        }

        @Override
        public boolean handleMessage(Message msg) {
            if (msg == null) {
                // Returning false lets Handler go on to its own handleMessage.
                return false;
            }

            //resolve crash from system: report it instead of crashing
            if (msg.what == SCHEDULE_CRASH_CODE) {
                Object obj = msg.obj;
                // Only a String payload is consumed here; any other payload falls through to the
                // normal path.
                if (obj  instanceof String) {
                    try {
                        String info = (String) obj;
                        if (delegate != null) {
                            // The delegate's return value is ignored. If the delegate throws, the
                            // Crashlytics report in the same try is skipped, but the message is
                            // still consumed.
                            delegate.handleMessage(msg);
                        }
                        FirebaseCrashlytics.getInstance().recordException(new RuntimeException(info));
                    } catch (Exception ignore) {
                    }
                    // Returning true keeps Handler from running its own handleMessage for this
                    // message.
                    return true;
                }
            }
            if (delegate == null) {
                // False hands the message back to Handler's default handling.
                return false;
            }
            return delegate.handleMessage(msg);
        }
    }
}
