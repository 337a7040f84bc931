/*
 * Static reflection helpers that look up a class by name, make a declared field or method
 * accessible, then read it, write it or invoke it. Every helper catches its exceptions, prints
 * them and returns null (or the value read so far) instead of throwing, so callers cannot tell a
 * failure from a genuine null value.
 */
package com.velmetor.fastcharger.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Util class for Java reflect.
 */
public class ReflectUtil {

    /**
     * ActivityThreadHook reads this flag to decide whether to log the old callback.
     */
    public static boolean enabled = true;

    public static Object getField(String className, String fieldName, Object instance) {
        Object v = null;
        try {
            // getDeclaredField only sees fields declared on the named class itself, not inherited
            // ones; getFieldValue walks superclasses instead.
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            v =  field.get(instance);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    public static Object invokeMethod(String className, String methodName, Object instance,
                                      Class<?>[] argTypes,
                                      Object[] args) {
        Object obj = null;
        try {
            // getMethod only finds public methods, inherited ones included; a non-public method is
            // not found and the call returns null.
            Method method = Class.forName(className).getMethod(methodName, argTypes);
            method.setAccessible(true);
            obj = method.invoke(instance, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Sets the field to the new value and returns its previous value.
     */
    public static Object swapField(String className, String fieldName, Object instance, Object newValue) {

        Object obj = null;
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            // The old value is read before the write, so if set throws, that old value is still
            // returned even though the field is unchanged.
            obj = field.get(instance);
            field.set(instance, newValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;

    }

    /**
     * Reads a field of the instance's class or any superclass, private ones included; null on
     * any failure.
     */
    public static Object getFieldValue(String fieldName, Object instance) {
        // Starts from the runtime class and moves upward; the first class that declares the name
        // wins, so a subclass field hides a superclass field with the same name. A null instance
        // skips the loop entirely.
        for (Class<?> c = instance == null ? null : instance.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(instance);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
