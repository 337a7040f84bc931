/*
 * Opens the local SQLite database that holds the locked-notification and charge-history tables.
 * getWritableDatabase retries once after deleting the database file when opening throws
 * SQLException, which erases all stored rows. Other failures are printed, and the last value of
 * the cached field is returned, which is null if no open has ever succeeded. Any version upgrade
 * simply runs onCreate again on the existing database.
 */
package com.velmetor.fastcharger.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.device.util.DebugLog;
import com.velmetor.fastcharger.features.history.db.ChargeHistoryTable;
import com.velmetor.fastcharger.notification.db.LockedNotificationTable;

/**
 * SQLLiteHelper
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

	private SQLiteDatabase database;

	private static String DB_NAME = "base_local_db";
	/**
	 * Raising this value makes the framework call onUpgrade on databases created with a lower
	 * version.
	 */
	private static int DB_VERSION = 7;

	private Context context;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		try {
			database = super.getWritableDatabase();
		} catch (SQLException e) {
			//recreate the database if it cannot be opened
			try {
				// Deleting the file removes both tables, so the retry goes through onCreate on an
				// empty database.
				context.deleteDatabase(DB_NAME);
				database = super.getWritableDatabase();
			} catch (SQLException e1) {
				e1.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return database;
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		DebugLog.trace("DatabaseHelper", database + " onCreate");
		LockedNotificationTable.createTable(database);
		ChargeHistoryTable.createTable(database);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		DebugLog.trace("DatabaseHelper", db + " onUpgrade " + oldVersion + " :" + newVersion);
		// No tables are dropped first; both create calls run against the existing schema whatever
		// oldVersion is.
		onCreate(db);
	}
}
