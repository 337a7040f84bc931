/*
 * Names the charge-history table and its columns and creates the table. The column constants are
 * protected, so only this package and subclasses can use them. ChargeHistoryDao reads and writes
 * them by name.
 */
package com.velmetor.fastcharger.features.history.db;

import android.database.sqlite.SQLiteDatabase;

import app.device.util.DebugLog;

public class ChargeHistoryTable {
    public static final String TABLE_NAME = "tb_charge_history";

    protected static final String COLUMN_ID            = "id";
    protected static final String COLUMN_CHARGE_TYPE   = "charge_type";
    protected static final String COLUMN_LV_START      = "lv_start";
    protected static final String COLUMN_LV_END        = "lv_end";
    protected static final String COLUMN_DURATION_REAL = "duration_real";
    protected static final String COLUMN_DURATION      = "duration";
    protected static final String COLUMN_DESC  = "desc";
    protected static final String COLUMN_TIME   = "time";

    /**
     * Because of IF NOT EXISTS, calling this when the table already exists does nothing.
     */
    public static void createTable(SQLiteDatabase db) {
        DebugLog.log("DatabaseHelper", db + " createTable " + TABLE_NAME);
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append("(");
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows.
        sb.append(COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append(COLUMN_CHARGE_TYPE + " INTEGER,");
        sb.append(COLUMN_LV_START + " INTEGER,");
        sb.append(COLUMN_LV_END + " INTEGER,");
        // Columns declared LONG get NUMERIC affinity in SQLite. Their DEFAULT (0) fills values
        // that an insert omits.
        sb.append(COLUMN_DURATION_REAL + " LONG DEFAULT (0),");
        sb.append(COLUMN_DESC + " TEXT,");
        // The column order here differs from the constants, which is harmless because the DAO
        // looks up each column by name.
        sb.append(COLUMN_DURATION + " LONG DEFAULT (0),");
        sb.append(COLUMN_TIME + " LONG DEFAULT (0)");
        sb.append(")");
        db.execSQL(sb.toString());
    }
}
