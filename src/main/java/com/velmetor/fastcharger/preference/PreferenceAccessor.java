/*
 * Typed preference access that goes through PreferenceProvider by way of the ContentResolver.
 * Reads use insert: the key, a type code and the default go in, and the value comes back as the
 * text after the provider URI and a slash, which is then parsed by type. Writes use update with
 * the same three fields. A resolver call that throws yields the default on read; on write the
 * exception is only printed.
 */
package com.velmetor.fastcharger.preference;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;

import app.device.core.AppContext;

public class PreferenceAccessor {
    /**
     * Field names shared with PreferenceProvider, which reads the same literals "type", "key" and
     * "value".
     */
    public static final String KEY_TYPE="type";
    public static final String KEY_NAME="key";
    public static final String KEY_VALUE="value";

    /**
     * Uses the read path with default 0 and returns true when the provider answers with a URI.
     * Only IllegalArgumentException and IllegalStateException are caught here.
     */
    public static boolean createLongEntry(String key){
        ContentValues values = new ContentValues();
        values.put(KEY_TYPE, PreferenceProvider.TYPE_LONG);
        values.put(KEY_NAME, key);
        values.put(KEY_VALUE, 0);
        try {
            Uri uri= getResolver().insert(PreferenceProvider.CONTENT_URI, values);
            return uri != null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Boolean.valueOf gives false for any text other than "true" (ignoring case), so an unexpected
     * suffix reads as false, not as defaultValue.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        Uri uri;
        ContentValues values = new ContentValues();
        values.put(KEY_TYPE, PreferenceProvider.TYPE_BOOLEAN);
        values.put(KEY_NAME, key);
        values.put(KEY_VALUE, defaultValue);
        try{
            uri = getResolver().insert(PreferenceProvider.CONTENT_URI, values);
        } catch (RuntimeException e) {
            return defaultValue;
        }
        if (uri == null) {
            return defaultValue;
        }
        String uriString = uri.toString();
        // PREFIX_LENGTH covers the provider URI plus its slash, so for example ".../config/true"
        // leaves "true".
        String substring=uriString.substring(PreferenceProvider.PREFIX_LENGTH);
        return Boolean.valueOf(substring);
    }

    private static ContentResolver getResolver() {
        return AppContext.getContext().getContentResolver();
    }

    /**
     * Only the insert call is guarded; Integer.valueOf throws NumberFormatException if the suffix
     * is not a number.
     */
    public static int getInt(String key, int defaultValue) {
        Uri uri;
        ContentValues values = new ContentValues();
        values.put(KEY_TYPE,PreferenceProvider.TYPE_INT);
        values.put(KEY_NAME, key);
        values.put(KEY_VALUE, defaultValue);
        try {
            uri = getResolver().insert(PreferenceProvider.CONTENT_URI, values);
        } catch (RuntimeException e) {
            return defaultValue;
        }
        if (uri == null) {
            return defaultValue;
        }
        String uriString = uri.toString();
        String substring=uriString.substring(PreferenceProvider.PREFIX_LENGTH);
        return Integer.valueOf(substring);
    }

    /**
     * Unlike the other getters, this first checks that the URI text is longer than the prefix, so
     * an empty suffix returns defaultValue instead of being parsed.
     */
    public static long getLong(String key,long defaultValue) {
        Uri uri;
        ContentValues values = new ContentValues();
        values.put(KEY_TYPE, PreferenceProvider.TYPE_LONG);
        values.put(KEY_NAME, key);
        values.put(KEY_VALUE, defaultValue);
        try {
            uri = getResolver().insert(PreferenceProvider.CONTENT_URI, values);
        } catch (RuntimeException e) {
            return defaultValue;
        }
        if (uri == null) {
            return defaultValue;
        }
        String uriString = uri.toString();
        if(TextUtils.isEmpty(uriString)){
            return defaultValue;
        }
        if(uriString.length()<=PreferenceProvider.PREFIX_LENGTH){
            return defaultValue;
        }
        String substring=uri.toString().substring(PreferenceProvider.PREFIX_LENGTH);
        return Long.valueOf(substring);
    }

    /**
     * The provider answers null when the looked-up value is null, and this then returns
     * defaultValue; an empty stored string comes back as "".
     */
    public static String getString(String key,String defaultValue) {
        Uri uri;
        ContentValues values = new ContentValues();
        values.put(KEY_TYPE, PreferenceProvider.TYPE_STRING);
        values.put(KEY_NAME, key);
        values.put(KEY_VALUE, defaultValue);
        try {
            uri = getResolver().insert(PreferenceProvider.CONTENT_URI, values);
        } catch (RuntimeException e) {
            return defaultValue;
        }
        if (uri == null) {
            return defaultValue;
        }
        String uriString = uri.toString();
        String substring=uriString.substring(PreferenceProvider.PREFIX_LENGTH);
        return String.valueOf(substring);
    }
    /**
     * Writes use update with no selection. Any RuntimeException is printed and swallowed, so the
     * caller cannot tell that a write failed.
     */
    public static void putBoolean(String key, boolean value) {
        ContentValues values = new ContentValues();
        values.put(KEY_TYPE, PreferenceProvider.TYPE_BOOLEAN);
        values.put(KEY_NAME, key);
        values.put(KEY_VALUE, value);
        try {
            getResolver().update(PreferenceProvider.CONTENT_URI, values, null, null);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public static void putInt(String key,int value) {
        ContentValues values = new ContentValues();
        values.put(KEY_TYPE, PreferenceProvider.TYPE_INT);
        values.put(KEY_NAME, key);
        values.put(KEY_VALUE, value);
        try{
            getResolver().update(PreferenceProvider.CONTENT_URI, values, null, null);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public static void putLong(String key,long value) {
        ContentValues values = new ContentValues();
        values.put(KEY_TYPE, PreferenceProvider.TYPE_LONG);
        values.put(KEY_NAME, key);
        values.put(KEY_VALUE, value);
        try{
            getResolver().update(PreferenceProvider.CONTENT_URI, values, null, null);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public static void putString(String key,String value) {
        ContentValues values = new ContentValues();
        values.put(KEY_TYPE, PreferenceProvider.TYPE_STRING);
        values.put(KEY_NAME, key);
        values.put(KEY_VALUE, value);
        try{
            getResolver().update(PreferenceProvider.CONTENT_URI, values, null, null);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
