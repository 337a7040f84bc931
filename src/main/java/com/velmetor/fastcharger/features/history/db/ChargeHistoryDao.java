/*
 * Reads and writes charge-history rows in SQLite through DatabaseHelper. The database is opened
 * lazily and kept in a field. The public methods are synchronized, so calls on one instance never
 * overlap. insertSession turns a session into a row, deriving durations from its elapsed
 * timestamps. loadRecords maps each row to a ChargeRecord. Failures come back as false or null
 * instead of exceptions.
 */
package com.velmetor.fastcharger.features.history.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.device.core.AppContext;
import app.device.util.DebugLog;
import com.velmetor.fastcharger.database.DatabaseHelper;
import com.velmetor.fastcharger.features.history.model.ChargeRecord;
import com.velmetor.fastcharger.features.history.model.ChargeSession;

import java.util.ArrayList;

public class ChargeHistoryDao {
	private SQLiteDatabase database;
	private DatabaseHelper dbHelper;

	public ChargeHistoryDao() {
		database = null;
		dbHelper = new DatabaseHelper(AppContext.getContext());
	}

	/**
	 * If opening fails, the Throwable is printed and database stays null, so the next call tries
	 * again.
	 */
	private boolean openDatabase() {
		if (database == null) {
			try {
				database = dbHelper.getWritableDatabase();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}

		return (database != null);
	}

	/**
	 * Returns false for a null session, a database that cannot be opened, an insert that returns
	 * -1, or any exception.
	 */
	public synchronized boolean insertSession(ChargeSession session) {
		if (session == null) {
			return false;
		}

		if (!openDatabase()) {
			return false;
		}

		boolean ret = false;
		try {
			ContentValues values = new ContentValues();
			values.put(ChargeHistoryTable.COLUMN_CHARGE_TYPE, session.chargeType);
			values.put(ChargeHistoryTable.COLUMN_LV_START, session.startLevel);
			values.put(ChargeHistoryTable.COLUMN_LV_END, session.endLevel);
			// With startTime 1,000,000, realEndTime 4,600,000 and endTime 5,200,000, duration_real
			// is 3,600,000 and duration is 4,200,000.
			values.put(ChargeHistoryTable.COLUMN_DURATION_REAL, session.realEndTime - session.startTime);
			values.put(ChargeHistoryTable.COLUMN_DURATION, session.endTime - session.startTime);
			values.put(ChargeHistoryTable.COLUMN_DESC, session.description);
			// The row's time is the wall-clock moment of insertion, not the session start.
			values.put(ChargeHistoryTable.COLUMN_TIME, System.currentTimeMillis());

			long rowId = database.insert(ChargeHistoryTable.TABLE_NAME, null, values);
			if (rowId != -1) {
				ret = true;
			}
		} catch (Exception e) {
		}

		return ret;
	}

	/**
	 * Returns null if the database cannot be opened or any read fails. Returns an empty list for
	 * an empty table. ChargeHistoryActivity treats null the same as empty.
	 */
	public synchronized ArrayList<ChargeRecord> loadRecords() {
		if (!openDatabase()) {
			return null;
		}

		ArrayList<ChargeRecord> ret = new ArrayList<ChargeRecord>();
		Cursor cursor = null;
		try {
			// All columns, all rows, no ORDER BY. Ordering is left to
			// ChargeHistoryAdapter.sortRecords.
			cursor = database.query(ChargeHistoryTable.TABLE_NAME, null, null, null, null, null, null);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					ChargeRecord record = new ChargeRecord();
					// id
					int idColumnIndex = cursor.getColumnIndex(ChargeHistoryTable.COLUMN_ID);
					if (-1 != idColumnIndex) {
						record.id = cursor.getInt(idColumnIndex);
					}
					// charge_type
					int columnIndex = cursor.getColumnIndex(ChargeHistoryTable.COLUMN_CHARGE_TYPE);
					if (-1 != columnIndex) {
						record.chargeType = cursor.getInt(columnIndex);
					}

					// start level
					columnIndex = cursor.getColumnIndex(ChargeHistoryTable.COLUMN_LV_START);
					if (-1 != columnIndex) {
						record.startLevel = cursor.getInt(columnIndex);
					}
					// end level
					columnIndex = cursor.getColumnIndex(ChargeHistoryTable.COLUMN_LV_END);
					if (-1 != columnIndex) {
						record.endLevel = cursor.getInt(columnIndex);
					}

					// A column the cursor lacks leaves the field at its default of 0 or null.
					columnIndex = cursor.getColumnIndex(ChargeHistoryTable.COLUMN_DURATION_REAL);
					if (-1 != columnIndex) {
						record.realDuration = cursor.getLong(columnIndex);
					}

					columnIndex = cursor.getColumnIndex(ChargeHistoryTable.COLUMN_DESC);
					if (-1 != columnIndex) {
						record.description = cursor.getString(columnIndex);
					}

					columnIndex = cursor.getColumnIndex(ChargeHistoryTable.COLUMN_DURATION);
					if (-1 != columnIndex) {
						record.duration = cursor.getLong(columnIndex);
					}

					columnIndex = cursor.getColumnIndex(ChargeHistoryTable.COLUMN_TIME);
					if (-1 != columnIndex) {
						record.time = cursor.getLong(columnIndex);
					}

					// only rows that carry an id are kept
					if (-1 != idColumnIndex) {
						DebugLog.log("Record", record.id + " | " + record.startLevel + "% -> " + record.endLevel + "%, cost : " +record.duration + ", overcharge : " + (record.duration - record.realDuration));
						ret.add(record);
					}
				}
			}
		} catch (Exception e) {
			// Any exception mid-read throws away the records gathered so far.
			ret = null;
		} finally {
			// The cursor is closed on every path, and errors from closing are ignored.
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}

		return ret;
	}

	/**
	 * Returns true only if at least one row matched. The id is passed as a bind argument, not
	 * pasted into the SQL.
	 */
	public synchronized boolean deleteRecord(int recordId) {
		if (!openDatabase()) {
			return false;
		}

		boolean ret = false;
		try {
			int rows = database.delete(ChargeHistoryTable.TABLE_NAME, ChargeHistoryTable.COLUMN_ID + "=?", new String[] {String.valueOf(recordId)});

			if (rows != 0) {
				ret = true;
			}
		} catch (Exception e) {
		}

		return ret;
	}
}
