/*
 * Records the ids of official messages already read in a local SQLite table, and answers whether
 * an id is among them. DatabaseHelper creates the table on first use; on a version change it drops
 * and recreates the table, and the stored ids are lost. Callers construct the adapter, call open()
 * for a writable database, then use insertContact and select, and call close() when done.
 */
package com.garviRia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Ids of the official messages already read (OfficalMSG_Adapter shows the others as new).
 * open() must run first, since db is only set there.
 */
public class DBAdapter {

    static final String KEY_ROWID = "_id"; //列名
    static final String KEY_MSGID = "msgid"; //列名

    static final String DATABASE_NAME = "OfficalMsgDB"; //数据库名
    static final String DATABASE_TABLE = "readOfficalMsg"; //表名
    static final int DATABASE_VERSION = 1; // 数据库版本
    //创建表 SQL
    static final String DATABASE_CREATE =
            "create table readOfficalMsg( _id integer primary key autoincrement, "
                    + "msgid text not null);";
    DatabaseHelper DBHelper;
    SQLiteDatabase db;

    public DBAdapter(Context cxt) {
        DBHelper = new DatabaseHelper(cxt);
    }

    //数据库帮助类
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS readOfficalMsg");
            onCreate(db);
        }
    }

    //打开数据库
    public DBAdapter open() throws SQLException {
        db = DBHelper.getWritableDatabase();
        return this;
    }

    //关闭数据库
    public void close() {
        DBHelper.close();
    }

    //记下已读的消息id
    public long insertContact(String id) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_MSGID, id);
        // insert returns the new row id, or -1 when the insert fails. msgid has no unique
        // constraint, so a repeated id adds another row, and select still answers true.
        return db.insert(DATABASE_TABLE, null, initialValues);
    }

    //这条消息是否已读
    public boolean select(String id) {
        // Only the row id column is fetched, because the answer depends on the row count alone.
        // The message id is passed as a bound argument, not spliced into the SQL.
        Cursor cursor = db.query(DATABASE_TABLE, new String[]{KEY_ROWID}, KEY_MSGID + "=?",
                new String[]{id}, null, null, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            // Closing in finally frees the cursor even when getCount throws.
            cursor.close();
        }
    }
}
