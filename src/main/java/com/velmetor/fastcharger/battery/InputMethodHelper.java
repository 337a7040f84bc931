/*
 * Uses reflection on the InputMethodManager singleton to set its private mNextServedView or
 * mCurRootView field to null, so the manager no longer holds that view. Each method returns true
 * at once on API 24+ or 23+ respectively, true after clearing the field, and false if any
 * reflective step fails.
 */
package com.velmetor.fastcharger.battery;

import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class InputMethodHelper {

    public static boolean clearNextServedView() {
        if (Build.VERSION.SDK_INT >= 24) {
            return true;
        }
        try {
            Class<?> clazz = Class.forName("android.view.inputmethod.InputMethodManager");
            Method method = clazz.getDeclaredMethod("peekInstance");
            method.setAccessible(true);
            // peekInstance returns the existing instance without creating one; if it is null, the
            // field access below throws, and that exception is caught.
            Object inputMethodManager = method.invoke(null);
            Field field = clazz.getDeclaredField("mNextServedView");
            field.setAccessible(true);
            field.get(inputMethodManager);
            field.set(inputMethodManager, null);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean clearCurRootView() {
        if (Build.VERSION.SDK_INT >= 23) {
            return true;
        }
        try {
            Class<?> clazz = Class.forName("android.view.inputmethod.InputMethodManager");
            Method method = clazz.getDeclaredMethod("peekInstance");
            method.setAccessible(true);
            Object inputMethodManager = method.invoke(null);
            Field field = clazz.getDeclaredField("mCurRootView");
            field.setAccessible(true);
            field.get(inputMethodManager);
            field.set(inputMethodManager, null);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
