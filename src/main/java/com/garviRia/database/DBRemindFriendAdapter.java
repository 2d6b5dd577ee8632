/*
 * Keeps a flat list of friend ids in its own SQLite database, in one column with no owner id, so
 * rows are not split by user. Ids are added with insertDate, removed one id at a time or all at
 * once, and read back as a list or a count. open() must run first to set the db field the other
 * methods use.
 */
package com.garviRia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DBRemindFriendAdapter {

    static final String KEY_ROWID = "_id"; //列名
    static final String KEY_FID = "fid"; //列名

    static final String DATABASE_NAME = "RemindFriend"; //数据库名
    static final String DATABASE_TABLE = "remFiendList"; //表名
    static final int DATABASE_VERSION = 1; // 数据库版本
    //创建表 SQL
    static final String DATABASE_CREATE =
            "create table remFiendList( _id integer primary key autoincrement, "
                    + "fid text not null);";
    DatabaseHelper DBHelper;
    SQLiteDatabase db;
    private Context context;

    public DBRemindFriendAdapter(Context cxt) {
        this.context = cxt;
        DBHelper = new DatabaseHelper(context);
    }

    //数据库帮助类
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                db.execSQL(DATABASE_CREATE);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS contacts");
            // onCreate is reused, so a SQLException from the create statement is printed rather
            // than thrown out of the upgrade.
            onCreate(db);
        }
    }

    //打开数据库
    public DBRemindFriendAdapter open() throws SQLException {
        db = DBHelper.getWritableDatabase();
        return this;

    }

    //关闭数据库
    public void close() {
        DBHelper.close();
    }

    //向数据库中插入数据
    public long insertDate(String fid) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_FID, fid);
        Log.d("yrldsize", fid);

        // Duplicates are not checked, so inserting the same fid twice stores two rows. Returns the
        // row id, or -1 on failure.
        return db.insert(DATABASE_TABLE, null, initialValues);
    }

    //删除单条数据
    public void deleteDate(String fid) {
        String sql = "delete from remFiendList where fid = ?";
        // Deletes all rows holding this fid, including duplicates.
        db.execSQL(sql, new Object[]{fid});
    }

    //删除所有数据
    public void deleteAllDate() {
        String sql = "delete from remFiendList";
        db.execSQL(sql);
    }

    // 查询所有数据
    public List<String> getAllDate() {
        List<String> list = new ArrayList<String>();
        String sql = "select * from remFiendList";
        // No order by is given, so the list follows whatever order SQLite returns.
        Cursor c = db.rawQuery(sql, null);
        while (c.moveToNext()) {
            String fid = c.getString(c.getColumnIndex(KEY_FID));
            list.add(fid);
        }
        c.close();
        return list;
    }

    // 查询记录数
    public int getCount() {
        String sql = "select * from remFiendList";
        Cursor c = db.rawQuery(sql, null);
        // The count comes from the cursor over the full select, so duplicates are counted and an
        // empty table gives 0.
        int count = c.getCount();
        c.close();
        return count;
    }
}
