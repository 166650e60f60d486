/*
 * Keeps reports in SQLite so they survive until the server takes them. save() adds each report
 * with state 0. loadPending() gathers every report not yet accepted and records the highest id it
 * read in batchEnd. markSubmitted(-1) or markFailed(-1) then marks exactly those rows, so
 * loadPending must run before a -1 mark. The methods share batchEnd, so one instance should handle
 * a whole load-and-mark cycle.
 */
package com.testin.agent.report;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.testin.agent.base.AgentLog;
import com.testin.agent.payload.ReportPayload;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Saved reports: state 0 saved, 1 accepted by the server, 2 refused and still to be sent. */
public class ReportCache extends SQLiteOpenHelper {
	/**
	 * The highest id read by the last loadPending, or -1 before any load. With -1, a mark matches
	 * no row, because ids start at 1.
	 */
	private long batchEnd = -1;

	public ReportCache(Context context) {
		// Database version 1, so onCreate runs only when the file does not exist yet.
		super(context, "testin_reports.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE reports (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT NOT NULL,"
				+ " state INTEGER NOT NULL DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void save(String content) {
		ContentValues values = new ContentValues();
		values.put("content", content);
		// try-with-resources closes the database after each call.
		try (SQLiteDatabase db = getWritableDatabase()) {
			db.insert("reports", null, values);
		}
	}

	/** The reports that the server has not accepted, as one batch, or null when there are none. */
	public ReportPayload loadPending() {
		JSONArray saved = new JSONArray();
		try (SQLiteDatabase db = getReadableDatabase(); Cursor cursor = db.query("reports", new String[] {"id", "content"},
				"state != ?", new String[] {"1"}, null, null, "id")) {
			while (cursor.moveToNext()) {
				// Updated for unreadable rows too, so those rows fall inside the batch bound and
				// are marked along with it.
				batchEnd = cursor.getLong(0);
				try {
					saved.put(new JSONObject(cursor.getString(1)));
				} catch (JSONException e) {
					AgentLog.error("ReportCache", "Unreadable saved report " + batchEnd);
				}
			}
		}
		// Also null when every pending row was unreadable.
		if (saved.length() == 0) {
			return null;
		}
		ReportPayload payload = new ReportPayload();
		payload.setAction("saved");
		payload.setContent(saved);
		return payload;
	}

	/** -1 marks the batch that loadPending gave. */
	public void markSubmitted(long id) {
		mark(id, 1);
	}

	public void markFailed(long id) {
		mark(id, 2);
	}

	private void mark(long id, int state) {
		ContentValues values = new ContentValues();
		values.put("state", state);
		try (SQLiteDatabase db = getWritableDatabase()) {
			// Only rows up to the bound that are not yet accepted change. For example, with ids 2
			// (state 0) and 3 (state 2) loaded, batchEnd is 3, and markSubmitted(-1) sets both to
			// 1; id 4, saved later, stays untouched.
			db.update("reports", values, "state != 1 AND id <= ?", new String[] {String.valueOf(id == -1 ? batchEnd : id)});
		}
	}
}
