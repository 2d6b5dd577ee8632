/*
 * Keeps picture path strings in one SQLite table whose rows get an autoincrementing _id. open()
 * must run before any query method, since db stays null until then, and close() releases the
 * helper's connection. Rows are added, found or removed by path, row id or order, and can be
 * listed or counted.
 */
package com.garviRia.main_page.sendTalk.sendTalk_DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class SeletePictureDataBase
{
	final Context context;

	DatabaseHelper DBHelper;

	SQLiteDatabase db;

	static final String KEY_ROWID = "_id";
	static final String KEY_PICURL = "picurl";
	
	static final String DATABASE_NAME = "SeletePicture"; 
	static final String DATABASE_TABLE = "seletePictureTable"; 
	static final int DATABASE_VERSION = 1;
	/**
	 * Paths have no uniqueness rule, so the same path can be stored more than once.
	 */
	static final String DATABASE_CREATE = "create table " +
			DATABASE_TABLE + "( " + KEY_ROWID + " integer primary key autoincrement, " 
			+ KEY_PICURL + " text not null);";

	private static class DatabaseHelper extends SQLiteOpenHelper 
	{
		DatabaseHelper(Context context)
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			try
			{
				// SQLiteOpenHelper calls this only when the database file is first created.
				db.execSQL(DATABASE_CREATE);
			} catch (SQLException e)
			{
				e.printStackTrace();
			}    
		}

		@Override 
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion)
		{
			db.execSQL("DROP TABLE IF EXISTS " + "contacts");
			onCreate(db);
		}
	}


	public SeletePictureDataBase(Context cxt)
	{
		this.context = cxt;
		DBHelper = new DatabaseHelper(context);
	}

	public SeletePictureDataBase open() throws SQLException 
	{
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close()
	{
		DBHelper.close();
	}

	/**
	 * 删除制定记录
	 * @param rowID
	 * @return
	 */
	public boolean deleteContact(long rowID) 
	{
		// Returns true when at least one row with that id was removed.
		return db.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowID, null) > 0;
	}
	
	/**
	 * 添加记录
	 */
	public long insertContact(String picurl) 
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_PICURL, picurl);
		
		// Returns the new row id, or -1 when the insert fails, e.g. for a null path under the
		// not-null rule.
		return db.insert(DATABASE_TABLE, null, initialValues);
	}
	

	/**
	 * 搜索是否存在制定记录
	 * @param newid
	 * @return
	 */
	public boolean select(String newid)
	{
		boolean isSeleteSuc = false;
		String sql = "select * from " + DATABASE_TABLE + " where " + KEY_PICURL + " = ?";
		// String.valueOf turns a null argument into the text "null", which is then searched for
		// literally.
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(newid) });
		if(c == null)
		{
			isSeleteSuc = false;
		}
		else
		{
			isSeleteSuc = c.moveToFirst();
		}
		return isSeleteSuc;
	}
	
	/**
	 * 删除一条记录
	 * @param position
	 */
	public void delete(int position)
	{
		// Deletes the row at a 1-based position in _id order: the inner query takes the first
		// position ids, and the largest of them is the target. E.g. ids 3, 5 and 9 with position 2
		// keep 3 and 5, so row 5 goes. Position 0 matches nothing, and a position past the end
		// removes the last row.
		String sql = "delete from " + DATABASE_TABLE +" where " + KEY_ROWID +" = ( " + 
				"select max("+KEY_ROWID+") from (select " + KEY_ROWID + " from " + DATABASE_TABLE +
				" order by " + KEY_ROWID + " limit ?))";
		db.execSQL(sql, new Object[] { position });
	}
	
	/**
	 * 删除指定图片
	 * @param picurl
	 */
	public void deleteOnePic(String picurl)
	{
		String _id = null;
		String sql = "select * from "+ DATABASE_TABLE+ " where " +KEY_PICURL +" = ?";
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(picurl) });
		// Only the first matching row is deleted, so other rows with the same path stay.
		if(c.moveToFirst())
		{
			_id = c.getString(c.getColumnIndex(KEY_ROWID));
		}
		c.close();
		if(_id != null)
		{
			String deleteSQL = "delete from "+DATABASE_TABLE +" where "+ KEY_ROWID +" = " + _id;
			db.execSQL(deleteSQL);
		}
	}
	
	/**
	 * 删除全部记录
	 */
	public void deleteAll()
	{
		String sql = "delete from " + DATABASE_TABLE;
		db.execSQL(sql);
	}
	
	/**
	 * 查询全部记录
	 * @return
	 */
	public List<String> seleteAll()
	{
		List<String> list = new ArrayList<String>();
		String sql = "select * from " + DATABASE_TABLE;
		Cursor c = db.rawQuery(sql, null);
		while(c.moveToNext())
		{
			String picUrl = c.getString(c.getColumnIndex(KEY_PICURL));
			list.add(picUrl);
		}
		c.close();
		return list;
	}
	
	/**
	 * 查询记录数
	 * @return
	 */
	public int seleteAllCount()
	{
		List<String> list = new ArrayList<String>();
		String sql = "select * from " + DATABASE_TABLE;
		Cursor c = db.rawQuery(sql, null);
		while(c.moveToNext())
		{
			// Each row adds one entry, so the list size equals the row count; the stored text is
			// the column name and is never read.
			String picUrl = c.getColumnName(c.getColumnIndex(KEY_PICURL));
			list.add(picUrl);
		}
		c.close();
		return list.size();
	}
}
