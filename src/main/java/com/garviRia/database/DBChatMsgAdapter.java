/*
 * Keeps the SQLite database "ChatMsg" with table ChatMsgTable, one entry per conversation shown in
 * a list. Each row holds a friend id, a show flag, the current mid and a time. As with the chat
 * adapter, `open()` must run before any query, or `db` is null. Every query except `DeleteAll` is
 * scoped to `YrldUtils.getMid(context)`. `getShowMsg` returns the friend ids whose show flag is
 * '1', newest time first. `upDateShow` hides an entry by setting the flag to '0', and `DeleteShow`
 * removes it.
 */
package com.garviRia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garviRia.utils.YrldUtils;

import java.util.ArrayList;
import java.util.List;

public class DBChatMsgAdapter {
	static final String KEY_ROWID = "_id";
	static final String KEY_FID = "friendId";
	static final String KEY_SHOW = "show";
	static final String KEY_TIME = "time";
	static final String KEY_TYPE = "type";
	static final String KEY_MID = "mid";

	static final String TAG = "DBAdapter";

	static final String DATABASE_NAME = "ChatMsg";
	static final String DATABASE_TABLE = "ChatMsgTable";
	/**
	 * Raising this number drops and recreates the table through `onUpgrade`, erasing all rows.
	 */
	static final int DATABASE_VERSION = 3;
	final Context context;
	// 建立聊天消息表，id是一个自增长的数字。

	static final String DATABASE_CREATE = "create table ChatMsgTable( _id integer primary key autoincrement, "
			+ "friendId text not null,show text not null,mid text not null,time text not null);";

	DatabaseHelper DBHelper;
	SQLiteDatabase db;

	
	public DBChatMsgAdapter(Context cxt) {
		this.context = cxt;
		DBHelper = new DatabaseHelper(context);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// A failed CREATE is printed and ignored, which leaves later statements to fail
			// because the table is missing.
			try {
				db.execSQL(DATABASE_CREATE);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}
	}

	/**
	 * Sets show to '0' so the entry drops out of `getShowMsg` while the row stays stored.
	 */
	public void upDateShow(String friendId) {
		String mid = YrldUtils.getMid(context);
		String sql = "update " + DATABASE_TABLE + " set " + KEY_SHOW
				+ " = '0' where " + KEY_MID + " = ?" + " and "
				+ KEY_FID + " = ?";
		db.execSQL(sql, new Object[] { String.valueOf(mid), String.valueOf(friendId) });
	}

	/**
	 * Clears rows of every mid, unlike the other mid-scoped methods.
	 */
	public void DeleteAll() {
		String sql = "delete from " + DATABASE_TABLE;
		db.execSQL(sql);
	}

	public void DeleteShow(String friendId) {
		String mid = YrldUtils.getMid(context);
		String sql = "delete from " + DATABASE_TABLE + " where " + KEY_MID
				+ " = ?" + " and " + KEY_FID + " = ?";
		db.execSQL(sql, new Object[] { String.valueOf(mid), String.valueOf(friendId) });
	}

	/**
	 * Returns true as soon as one matching row exists. The `finally` block closes the cursor on
	 * both return paths.
	 */
	public boolean haveId(String friendId) {
		String mid = YrldUtils.getMid(context);
		String sql = "select * from " + DATABASE_TABLE + " where " + KEY_MID
				+ " = ?" + " and " + KEY_FID + " = ?";
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(mid), String.valueOf(friendId) });
		try {
			if (c.moveToFirst()) {
				return true;
			} else {
				return false;
			}
		} finally {
			c.close();
		}
	}

	/**
	 * Does no duplicate check, so calling it twice for one friend adds two rows; `haveId` tests
	 * for an existing row. Returns the new `_id`, or -1 on failure.
	 */
	public long insertContact(String friendId, String show, String time) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_FID, friendId);
		initialValues.put(KEY_SHOW, show);
		String mid = YrldUtils.getMid(context);
		initialValues.put(KEY_MID, mid);
		initialValues.put(KEY_TIME, time);
		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	/**
	 * `time` is a text column, so the ordering is by string, not by number. For example, "9" sorts
	 * before "10" in descending order, because '9' is greater than '1'.
	 */
	public List<String> getShowMsg() {
		List<String> list = new ArrayList<String>();
		String mid = YrldUtils.getMid(context);
		String sql = "select " + KEY_FID + " from " + DATABASE_TABLE
				+ " where " + KEY_MID + " = ?" + " and " + KEY_SHOW
				+ " = '1'" + " order by " + KEY_TIME + " desc";
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(mid) });
		while (c.moveToNext()) {
			String friendid = c.getString(c.getColumnIndex(KEY_FID));
			list.add(friendid);
		}
		c.close();
		return list;
	}

	/**
	 * Must be called before any other method; it opens the database, creating or upgrading it if
	 * needed, and returns `this` for chaining.
	 */
	public DBChatMsgAdapter open() throws SQLException {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		DBHelper.close();
	}

}
