/*
 * Keeps search history entries as content text with a time string in a local SQLite table. The
 * methods let a caller check for an entry with isHave, refresh its time with upDateTime or add it
 * with insertData. Entries can be listed newest first, trimmed with getCount and delOldest, or all
 * cleared. Ordering uses the time column as text. open() must run before these methods, since they
 * use the db field it sets.
 */
package com.garviRia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DBSearchHistory {

    static final String KEY_ROWID = "_id"; //列名
    static final String KEY_CONTENT = "content"; //列名
    static final String KEY_TIME = "time"; //列名

    static final String DATABASE_NAME = "SearchHistortyDB"; //数据库名
    static final String DATABASE_TABLE = "SearchHistorty"; //表名
    static final int DATABASE_VERSION = 2; //数据库Version
    //创建表 SQL
    static final String DATABASE_CREATE =
            "create table SearchHistorty( _id integer primary key autoincrement, "
                    + "content text not null,time text not null);";

    Context context;
    DatabaseHelper DBHelper;
    SQLiteDatabase db;

    public DBSearchHistory(Context cxt) {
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
            // onCreate is reused, so a SQLException from the create statement is printed rather
            // than thrown out of the upgrade.
            db.execSQL("DROP TABLE IF EXISTS contacts");
            onCreate(db);
        }
    }

    //打开数据库
    public DBSearchHistory open() throws SQLException {
        db = DBHelper.getWritableDatabase();
        return this;

    }

    //关闭数据库
    public void close() {
        DBHelper.close();
    }

    // 根据内容更新时间.
    public void upDateTime(String content, String time) {
        String sql = "update SearchHistorty set time = ? where content = ?";
        // Changes the time of every row with this content, so duplicate entries all move together.
        db.execSQL(sql, new Object[]{String.valueOf(time), content});
    }

    //向数据库中插入数据
    public long insertData(String time, String content) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_CONTENT, content);
        initialValues.put(KEY_TIME, time);

        // Does not check for an existing entry, since isHave is the separate check. Returns the
        // row id, or -1 on failure.
        return db.insert(DATABASE_TABLE, null, initialValues);
    }

    // 查询记录是否存在.
    public boolean isHave(String content) {
        String sql = "select * from SearchHistorty where content = ?";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(content)});
        // Returns true when at least one row has this content.
        boolean b = c.moveToFirst();
        c.close();
        return b;
    }

    // 查询所有数据.
    public List<String> getAllData() {
        List<String> datas = new ArrayList<String>();
        String sql = "select * from SearchHistorty order by time desc";
        Cursor c = db.rawQuery(sql, null);
        while (c.moveToNext()) {
            datas.add(c.getString(c.getColumnIndex(KEY_CONTENT)));
        }
        c.close();
        return datas;
    }

    // 查询记录数量.
    public int getCount() {
        // The order by does not change the count, and an empty table gives 0.
        String sql = "select * from SearchHistorty order by time desc";
        Cursor c = db.rawQuery(sql, null);
        int count = c.getCount();
        c.close();
        return count;
    }

    // 删除单条数据.
    public void delData(String content) {
        String sql = "delete from SearchHistorty where content = ?";
        db.execSQL(sql, new Object[]{content});
    }

    // 删除最早记录.
    public void delOldest() {
        String time = "";
        String sql = "select * from SearchHistorty order by time desc";
        Cursor c = db.rawQuery(sql, null);
        // Sorted newest first, the last row holds the smallest time string. For example, times
        // "100" and "200" give "100".
        if (c.moveToLast()) {
            time = c.getString(c.getColumnIndex(KEY_TIME));
        }
        c.close();
        // With no rows, time stays "" and nothing is deleted. Otherwise every row sharing the
        // oldest time is removed, which can be more than one.
        if (!time.equals("")) {
            String deloldest = "delete from SearchHistorty where time = ?";
            db.execSQL(deloldest, new Object[]{time});
        }
    }

    // 删除所有数据.
    public void delAll() {
        String deloldest = "delete from SearchHistorty";
        db.execSQL(deloldest);
    }
}
