/*
 * Content provider that serves PreferenceAccessor's typed calls by forwarding them to
 * MultiProcessConfig, choosing the method from the "type" code. insert acts as a read and answers
 * with the value appended to CONTENT_URI. update acts as a write. delete, query and getType do
 * nothing but return 0 or null.
 */
package com.velmetor.fastcharger.preference;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.Nullable;

public class PreferenceProvider extends ContentProvider {

    public static final int TYPE_BOOLEAN = 1;
    public static final int TYPE_STRING = 2;
    public static final int TYPE_INT = 3;
    public static final int TYPE_LONG = 4;
    public static final Uri CONTENT_URI = Uri.parse("content://com.pelvivel.fastcharger.pro.provider.multipro.config");
    /**
     * The +1 counts the "/" that insert places between CONTENT_URI and the value, so a substring
     * at this index yields only the value.
     */
    public static final int PREFIX_LENGTH=CONTENT_URI.toString().length() + 1;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Used as a read. The stored value, or the given default, comes back appended to the returned
     * URI. An unset string with a null default returns null, so the reader gets its null default.
     */
    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String key=values.getAsString("key");
        // The type code must be present: getAsInteger returns null for a missing key, and unboxing
        // that null throws.
        int type=values.getAsInteger("type");
        String result="";
        // An unknown type code leaves result empty, so the answer is CONTENT_URI followed by a
        // bare slash.
        if(type==TYPE_BOOLEAN){
            boolean defaultValue=values.getAsBoolean("value");
            result += MultiProcessConfig.getInstance().getBoolean2(key,defaultValue);
        }else if(type==TYPE_STRING){
            String defaultValue=values.getAsString("value");
            String value=MultiProcessConfig.getInstance().getString2(key,defaultValue);
            // A null string cannot be appended as a value, so null is returned and the reader
            // falls back to its default.
            if(value==null){
                return null;
            }
            result += value;
        }else if(type==TYPE_INT){
            int defaultValue=values.getAsInteger("value");
            result += MultiProcessConfig.getInstance().getInt2(key,defaultValue);
        }else if(type==TYPE_LONG){
            long defaultValue=values.getAsLong("value");
            result += MultiProcessConfig.getInstance().getLong2(key,defaultValue);
        }
        return Uri.parse(CONTENT_URI.toString() + "/" + result);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Always reports one row changed, even for an unknown type code that writes nothing.
        int type = values.getAsInteger("type");
        if(type==TYPE_BOOLEAN){
            String key=values.getAsString("key");
            Boolean value=values.getAsBoolean("value");
            MultiProcessConfig.getInstance().putBoolean(key,value);
        }else if(type==TYPE_STRING){
            String key=values.getAsString("key");
            String value=values.getAsString("value");
            MultiProcessConfig.getInstance().putString(key,value);
        }else if(type==TYPE_INT){
            String key=values.getAsString("key");
            int value=values.getAsInteger("value");
            MultiProcessConfig.getInstance().putInt(key,value);
        }else if(type==TYPE_LONG){
            String key=values.getAsString("key");
            long value=values.getAsLong("value");
            MultiProcessConfig.getInstance().putLong(key,value);
        }
        return 1;
    }

}
