/*
 * Defines the name, columns and creation SQL of the table that stores locked packages. The column
 * names are protected so that LockedNotificationStore in the same package can use them.
 */
package com.velmetor.fastcharger.notification.db;

import android.database.sqlite.SQLiteDatabase;

import app.device.util.DebugLog;

public class LockedNotificationTable {

    public static final String TABLE_NAME = "tb_notification_locked";

    protected static final String columnId = "id";
    protected static final String columnPkg = "pkg";
    protected static final String columnType = "type";
    protected static final String columnDesc = "desc";
    protected static final String columnTime = "time";

    /**
     * IF NOT EXISTS makes repeated calls harmless. id autoincrements, and time defaults to 0 when
     * an insert omits it.
     */
    public static void createTable(SQLiteDatabase database) {
        DebugLog.info("DatabaseHelper", database + " createTable " + TABLE_NAME);
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + columnId + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + columnPkg + " TEXT,"
                + columnType + " INTEGER,"
                + columnDesc + " TEXT,"
                + columnTime + " LONG DEFAULT (0)"
                + ")";
        database.execSQL(sql);
    }
}
