/*
 * Persists the set of locked packages in the tb_notification_locked table and mirrors their names
 * in an in-memory list. Writes go through addEntry and unlock, which change the table first and
 * update the list only when the database call succeeds. Lookups through isLocked and
 * getLockedCount read only the list, which the constructor fills once from the table. Database
 * methods synchronize on the store instance, while the list has its own monitor, so reads of the
 * list do not wait for database work.
 */
package com.velmetor.fastcharger.notification.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.velmetor.fastcharger.notification.cache.LockedEntry;
import com.velmetor.fastcharger.database.DatabaseHelper;

import app.device.core.AppContext;

import java.util.ArrayList;

public class LockedNotificationStore {

    /**
     * Opened lazily by ensureDatabase and kept open for the life of the store.
     */
    private SQLiteDatabase database = null;
    private DatabaseHelper helper;

    private static volatile LockedNotificationStore instance;

    /**
     * Cache of package names from the table, guarded by its own monitor. It starts empty and is
     * filled in the constructor.
     */
    private ArrayList<String> lockedPackages = new ArrayList<>();

    private LockedNotificationStore() {
        helper = new DatabaseHelper(AppContext.getContext());
        loadLockedPackages();
    }

    /**
     * Retries getWritableDatabase on every call while the database is still null, so a failed open
     * is attempted again on the next call. Returns whether a database is available.
     */
    private boolean ensureDatabase() {
        if (database == null) {
            try {
                database = helper.getWritableDatabase();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return (null != database);
    }

    public static LockedNotificationStore getInstance() {
        if (null == instance) {
            synchronized (LockedNotificationStore.class) {
                if (null == instance) {
                    instance = new LockedNotificationStore();
                }
            }
        }
        return instance;
    }

    /**
     * If the table cannot be read, queryEntries returns null and the cache stays empty; entries
     * with an empty package are skipped.
     */
    private void loadLockedPackages() {
        synchronized (lockedPackages) {
            ArrayList<LockedEntry> entries = queryEntries();
            if (null != entries && entries.size() > 0) {
                for (LockedEntry entry : entries) {
                    if (entry != null && !TextUtils.isEmpty(entry.pkg)) {
                        lockedPackages.add(entry.pkg);
                    }
                }
            }
        }
    }

    /**
     * Replaces any existing rows for the package with a single new row. The stored time is the
     * current clock, not entry.time. Example: adding "a" twice deletes the first row, drops "a"
     * from the cache, then inserts and re-adds it, so the locked count stays 1.
     */
    public synchronized boolean addEntry(LockedEntry entry) {
        if (entry == null || TextUtils.isEmpty(entry.pkg)) return false;
        if (!ensureDatabase()) {
            return false;
        }

        // drop any previous entry for this package first
        unlock(entry.pkg);

        boolean ok = false;
        try {
            ContentValues cv = new ContentValues();
            cv.put(LockedNotificationTable.columnPkg, entry.pkg);
            cv.put(LockedNotificationTable.columnType, entry.type);
            cv.put(LockedNotificationTable.columnDesc, entry.desc);
            cv.put(LockedNotificationTable.columnTime, System.currentTimeMillis());

            // insert returns -1 on failure. Exceptions are swallowed, so both cases report false
            // and leave the cache unchanged.
            long newId = database.insert(LockedNotificationTable.TABLE_NAME, null, cv);
            ok = (-1 != newId);
        } catch (Exception e) {
        }

        if(ok){
            synchronized (lockedPackages){
                lockedPackages.add(entry.pkg);
            }
        }

        return ok;
    }

    /**
     * Reads every row. A missing column leaves its default ("" or 0), and a row is kept only if
     * the pkg column exists. Returns null when the database is unavailable or the query throws,
     * and an empty list for an empty table.
     */
    public synchronized ArrayList<LockedEntry> queryEntries() {
        if (!ensureDatabase()) {
            return null;
        }

        ArrayList<LockedEntry> entries = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.query(LockedNotificationTable.TABLE_NAME, null, null, null, null, null, null);
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    String pkg = "";
                    String desc = "";
                    long time = 0;
                    int type = 0;

                    int pkgIndex = cursor.getColumnIndex(LockedNotificationTable.columnPkg);
                    if (-1 != pkgIndex) {
                        pkg = cursor.getString(pkgIndex);
                    }

                    int typeIndex = cursor.getColumnIndex(LockedNotificationTable.columnType);
                    if (-1 != typeIndex) {
                        type = cursor.getInt(typeIndex);
                    }

                    int descIndex = cursor.getColumnIndex(LockedNotificationTable.columnDesc);
                    if (-1 != descIndex) {
                        desc = cursor.getString(descIndex);
                    }

                    int timeIndex = cursor.getColumnIndex(LockedNotificationTable.columnTime);
                    if (-1 != timeIndex) {
                        time = cursor.getLong(timeIndex);
                    }

                    if (-1 != pkgIndex) {
                        LockedEntry entry = new LockedEntry(pkg, desc, type, time);
                        entries.add(entry);
                    }
                }
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (null != cursor) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return entries;
    }

    /**
     * Counts cached packages rather than database rows.
     */
    public int getLockedCount() {
        synchronized (lockedPackages) {
            return lockedPackages.size();
        }
    }

    /**
     * Looks up the cache only; an empty or null package is never locked.
     */
    public boolean isLocked(final String pkg) {
        if (TextUtils.isEmpty(pkg)) return false;

        synchronized (lockedPackages) {
            if (lockedPackages.contains(pkg)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Deletes all rows for the package. It returns true only when at least one row was removed,
     * and only then updates the cache.
     */
    public synchronized boolean unlock(final String pkg) {
        if (TextUtils.isEmpty(pkg)) return false;
        if (!ensureDatabase()) return false;

        int entryCount = queryEntries().size();
        boolean deleted = false;
        try {
            String whereClause = LockedNotificationTable.columnPkg + "=?";
            String[] whereArgs = new String[]{pkg};
            int deletedRows = database.delete(LockedNotificationTable.TABLE_NAME, whereClause, whereArgs);
            deleted = (deletedRows != 0);
        } catch (Exception e) {
        }

        if(deleted){
            synchronized (lockedPackages){
                lockedPackages.remove(pkg);
            }
        }

        return deleted;
    }

}
