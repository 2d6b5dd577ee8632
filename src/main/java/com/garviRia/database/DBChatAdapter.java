/*
 * Wraps the SQLite database "ChatDB" and its one table, chatRecord, where each row is a single
 * chat message. Callers construct the adapter, then call `open()` to get a writable handle, then
 * run queries, then call `close()`. Until `open()` runs, `db` is null and every query method
 * throws a NullPointerException. Inserts stamp each row with the value from
 * `YrldUtils.getMid(context)`. Only `getChatRecord` and `getFailedChatRecord` filter by that
 * value; the other reads and writes match rows from every mid. Reads build `ChatRecord` objects or
 * plain strings from cursor columns and always close the cursor before returning.
 */
package com.garviRia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garviRia.database.bean.ThirdString;
import com.garviRia.menu.person_action.activity.chat.bean.ChatRecord;
import com.garviRia.utils.YrldUtils;

import java.util.ArrayList;
import java.util.List;

public class DBChatAdapter {
	private static final String KEY_ROWID = "_id";
	private static final String KEY_FID = "friendid";
	private static final String KEY_CONENT = "content";
	private static final String KEY_TYPE = "type";
	private static final String KEY_TIME = "time";
	private static final String KEY_READ = "isread";
	private static final String KEY_MEDIA = "media";
	private static final String KEY_MID = "mid";
	private static final String KEY_SUC = "seccuss";
	private static final String KEY_MSGID = "msgid";

	private static final String DATABASE_NAME = "ChatDB";
	private static final String DATABASE_TABLE = "chatRecord";
	/**
	 * Raising this number makes `onUpgrade` run on the next open. That drops the table and
	 * recreates it, so every stored message is lost.
	 */
	private static final int DATABASE_VERSION = 5;
	/**
	 * Kept so `insertContact` and the mid-filtered queries can fetch the current mid on each call,
	 * rather than caching it once.
	 */
	private Context context = null;

	/**
	 * Every column except `_id` is NOT NULL. An insert with any null value therefore fails, and
	 * `SQLiteDatabase.insert` returns -1 instead of throwing.
	 */
	private static final String DATABASE_CREATE = "create table chatRecord( _id integer primary key autoincrement, friendid text not null,"
			+ "content text not null,type text not null,isread text not null"
			+ ",time text not null,media text not null,seccuss text not null,mid text not null,msgid text not null);";
	DatabaseHelper DBHelper;
	SQLiteDatabase db;

	public DBChatAdapter(Context cxt) {
		this.context = cxt;
		DBHelper = new DatabaseHelper(context);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// A failed CREATE is only printed and swallowed. The database then has no table, and
			// later queries fail at run time instead.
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
	 * `getWritableDatabase` creates or upgrades the file on first use, which runs `onCreate` or
	 * `onUpgrade` here. It returns `this` so the call can be chained after the constructor.
	 */
	public DBChatAdapter open() throws SQLException {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		DBHelper.close();
	}

	/**
	 * Removes every row of every mid and friend.
	 */
	public void DeleteAll() {
		String sql = "delete from " + DATABASE_TABLE;
		db.execSQL(sql);
	}

	/**
	 * The query has no ORDER BY, so "last" is simply the final row the cursor yields. Returns null
	 * when the friend has no rows.
	 */
	public ThirdString getLastTimeAndContentAndMedia(String friendid) {
		ThirdString ts = null;
		String sql = "select * from " + DATABASE_TABLE + " where " + KEY_FID
				+ " = ?";
		// `String.valueOf` on a null String gives the text "null". A null friend id therefore
		// matches rows whose friendid is literally "null" instead of throwing.
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(friendid) });
		if (c.moveToLast()) {
			String content = c.getString(c.getColumnIndex(KEY_CONENT));
			String time = c.getString(c.getColumnIndex(KEY_TIME));
			String media = c.getString(c.getColumnIndex(KEY_MEDIA));
			ts = new ThirdString();
			ts.setOne(content);
			ts.setTwo(time);
			ts.setThrid(media);
		}

		c.close();
		return ts;
	}

	/**
	 * Scans the whole table and reads `_id` from the final cursor row. An empty table leaves the
	 * default -1, so callers must treat -1 as "no row".
	 */
	public int getLast_id() {
		String sql = "select * from " + DATABASE_TABLE + " ";
		Cursor c = db.rawQuery(sql, null);
		int id = -1;
		if (c.moveToLast()) {
			id = c.getInt(c.getColumnIndex(KEY_ROWID));
		}
		c.close();
		return id;
	}

	/**
	 * Runs two separate UPDATEs with no transaction. If the second fails, `seccuss` is already
	 * changed while `msgid` is not. `_id` is an int joined into the SQL text, and an unknown `_id`
	 * changes no row.
	 */
	public void upDateMsgInfo(String msgid, String suc, int _id) {
		String sql = "update " + DATABASE_TABLE + " set " + KEY_SUC + " = ?"
				+ " where " + KEY_ROWID + " = " + _id;
		db.execSQL(sql, new Object[] { String.valueOf(suc) });
		String sql1 = "update " + DATABASE_TABLE + " set " + KEY_MSGID + " = ?"
				+ " where " + KEY_ROWID + " = " + _id;
		db.execSQL(sql1, new Object[] { String.valueOf(msgid) });
	}

	public void upDateMSGid(String msgid, int _id) {
		String sql1 = "update " + DATABASE_TABLE + " set " + KEY_MSGID + " = ?"
				+ " where " + KEY_ROWID + " = " + _id;
		db.execSQL(sql1, new Object[] { String.valueOf(msgid) });
	}

	/**
	 * Returns the new row's `_id`, or -1 when the insert fails (for example, a null argument
	 * hitting a NOT NULL column).
	 */
	public long insertContact(String friendid, String content, String type,
			String time, String read, String media, String suc, String msgId) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_FID, friendid);
		initialValues.put(KEY_CONENT, content);
		initialValues.put(KEY_TYPE, type);
		initialValues.put(KEY_TIME, time);
		initialValues.put(KEY_READ, read);
		initialValues.put(KEY_MEDIA, media);
		initialValues.put(KEY_SUC, suc);
		String mid = YrldUtils.getMid(context);
		initialValues.put(KEY_MID, mid);
		initialValues.put(KEY_MSGID, msgId);
		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	/**
	 * Collects the content of rows whose media is '2' for this friend, across all mids. The result
	 * is an empty list when nothing matches, never null.
	 */
	public List<String> getAllPic(String friendId) {
		List<String> list = new ArrayList<String>();
		String sql = "select " + KEY_CONENT + " from " + DATABASE_TABLE
				+ " where " + KEY_MEDIA + " = '2'" + " and " + KEY_FID + " = ?";
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(friendId) });
		while (c.moveToNext()) {
			String url = c.getString(c.getColumnIndex(KEY_CONENT));
			list.add(url);
		}
		c.close();
		return list;
	}

	/**
	 * Deletes every row sharing this msgid, not just one.
	 */
	public void deleteMsg(String id) {
		String sql = "delete from " + DATABASE_TABLE + " where " + KEY_MSGID
				+ " = ?";
		db.execSQL(sql, new Object[] { String.valueOf(id) });
	}
	/**
	 * Sets media to '4', then overwrites content, as two statements. Both match on msgid, so every
	 * row with that id is changed.
	 */
	public void cancelMsg(String id,String content) {
		String sql = "update " + DATABASE_TABLE + " set " + KEY_MEDIA
				+ " = '4' where " + KEY_MSGID + " = ?";
		db.execSQL(sql, new Object[] { String.valueOf(id) });
		
		String sql1 = "update " + DATABASE_TABLE + " set " + KEY_CONENT
		+ " = ? where " + KEY_MSGID + " = ?";
		db.execSQL(sql1, new Object[] { String.valueOf(content), String.valueOf(id) });

	}

	/**
	 * Returns the first matching row as a `ChatRecord`, or null when no row has this `_id`.
	 */
	public ChatRecord getChatMsgfor_id(int _id) {
		ChatRecord record = null;
		String sql = "select * from " + DATABASE_TABLE + " where " + KEY_ROWID
				+ " = '" + _id + "'";
		Cursor c = db.rawQuery(sql, null);
		if (c.moveToFirst()) {
			String content = c.getString(c.getColumnIndex(KEY_CONENT));
			String type = c.getString(c.getColumnIndex(KEY_TYPE));
			String time = c.getString(c.getColumnIndex(KEY_TIME));
			String media = c.getString(c.getColumnIndex(KEY_MEDIA));
			String suc = c.getString(c.getColumnIndex(KEY_SUC));
			String id = c.getString(c.getColumnIndex(KEY_MSGID));
			record = new ChatRecord(content, type, time, media, suc,id);
		}
		c.close();
		return record;
	}

	/**
	 * Only the first row with this msgid is returned; null if none.
	 */
	public ChatRecord getChatMsgforId(String msgid) {
		ChatRecord record = null;
		String sql = "select * from " + DATABASE_TABLE + " where " + KEY_MSGID
				+ " = ?";
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(msgid) });
		if (c.moveToFirst()) {
			String content = c.getString(c.getColumnIndex(KEY_CONENT));
			String type = c.getString(c.getColumnIndex(KEY_TYPE));
			String time = c.getString(c.getColumnIndex(KEY_TIME));
			String media = c.getString(c.getColumnIndex(KEY_MEDIA));
			String suc = c.getString(c.getColumnIndex(KEY_SUC));
			String id = c.getString(c.getColumnIndex(KEY_MSGID));
			String fid = c.getString(c.getColumnIndex(KEY_FID));
			record = new ChatRecord(content, type, time, media, suc,id);
		}
		c.close();
		return record;
	}

	/**
	 * Filters by both the current mid and the friend. Rows come back in cursor order, and the list
	 * is empty rather than null when none match.
	 */
	public List<ChatRecord> getChatRecord(String friendId) {
		List<ChatRecord> list = new ArrayList<ChatRecord>();
		String mid = YrldUtils.getMid(context);
		String sql = "select * from " + DATABASE_TABLE + " where " + KEY_MID
				+ " = ?" + " and " + KEY_FID + " = ?";
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(mid), String.valueOf(friendId) });
		while (c.moveToNext()) {
			String content = c.getString(c.getColumnIndex(KEY_CONENT));
			String type = c.getString(c.getColumnIndex(KEY_TYPE));
			String time = c.getString(c.getColumnIndex(KEY_TIME));
			String media = c.getString(c.getColumnIndex(KEY_MEDIA));
			String suc = c.getString(c.getColumnIndex(KEY_SUC));
			String id = c.getString(c.getColumnIndex(KEY_MSGID));
			ChatRecord chat = new ChatRecord(content, type, time, media, suc,id);
			list.add(chat);
		}
		c.close();
		return list;
	}
	/**
	 * Picks this mid's rows whose `seccuss` is '0' or '2', across all friends. `fid` and `msgid`
	 * are set afterwards because the constructor does not take them. `id` and `msgid` come from
	 * the same column.
	 */
	public List<ChatRecord> getFailedChatRecord() {
		List<ChatRecord> list = new ArrayList<ChatRecord>();
		String mid = YrldUtils.getMid(context);
		String sql = "select * from " + DATABASE_TABLE + " where " + KEY_MID
				+ " = ?" + " and (" + KEY_SUC + " = '0' or "+ KEY_SUC + " = '2')" ;
		
		
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(mid) });
		while (c.moveToNext()) {
			String content = c.getString(c.getColumnIndex(KEY_CONENT));
			String type = c.getString(c.getColumnIndex(KEY_TYPE));
			String time = c.getString(c.getColumnIndex(KEY_TIME));
			String media = c.getString(c.getColumnIndex(KEY_MEDIA));
			String suc = c.getString(c.getColumnIndex(KEY_SUC));
			String id = c.getString(c.getColumnIndex(KEY_MSGID));
			String fid = c.getString(c.getColumnIndex(KEY_FID));
			String msgid = c.getString(c.getColumnIndex(KEY_MSGID));
			ChatRecord chat = new ChatRecord(content, type, time, media, suc,id);
			chat.setFid(fid);
			chat.setMsgid(msgid);
			list.add(chat);
		}
		c.close();
		return list;
	}

	/**
	 * Flips isread from '0' to '1' for the friend's rows across every mid; rows already '1' are
	 * untouched.
	 */
	public void UpdateRead(String friendId) {
		String sql = "update " + DATABASE_TABLE + " set " + KEY_READ
				+ " = '1'" + " where " + KEY_FID + " = ?"
				+ " and " + KEY_READ + " = '0'";
		db.execSQL(sql, new Object[] { String.valueOf(friendId) });
	}

	/**
	 * Counts matches through `Cursor.getCount`, which loads the matching rows. A friend with no
	 * unread rows gives 0.
	 */
	public int getUnRead(String friendId) {
		String sql = "select * from " + DATABASE_TABLE + " where " + KEY_READ
				+ " = '0'" + " and " + KEY_FID + " = ?";

		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(friendId) });
		int count = c.getCount();
		c.close();
		return count;
	}

}
