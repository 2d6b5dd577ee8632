/*
 * Keeps order records in a local SQLite table, one row per insertOneDate call, with the user id,
 * number, time, content and a remark stored beside order_id. Orders can be deleted, or have their
 * content read, by order_id. open() must run before these methods, since they use the db field it
 * sets.
 */
package com.garviRia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOrderAdapter {

    static final String KEY_ROWID = "_id"; //列名
    static final String KEY_MID = "mid"; //列名
    static final String KEY_ORDER_ID = "order_id"; //列名
    static final String KEY_NUMBER = "number"; //列名
    static final String KEY_TIME = "time"; //列名
    static final String KEY_ORDER_CONTENT = "order_content"; //列名
    static final String KEY_BLANK = "blank"; //列名

    static final String DATABASE_NAME = "OrderDataBase"; //数据库名
    static final String DATABASE_TABLE = "OrderTable"; //表名
    static final int DATABASE_VERSION = 1; // 数据库版本
    //创建表 SQL
    static final String DATABASE_CREATE =
            "create table OrderTable( _id integer primary key autoincrement, "
                    + "mid text not null,order_id text not null,number text not null,time text not null,order_content text not null,blank text not null);";
    DatabaseHelper DBHelper;
    /**
     * Null until open() runs, and insertOneDate, deleteOneDate and selectContent all dereference
     * it.
     */
    SQLiteDatabase db;
    private Context context;

    public DBOrderAdapter(Context cxt) {
        this.context = cxt;
        DBHelper = new DatabaseHelper(context);
    }

    //向数据库中插入数据
    public long insertOneDate(String mid, String order_id, String number, String time, String order_content, String blank) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_MID, mid); //用户ID
        initialValues.put(KEY_ORDER_ID, order_id); //订单ID
        initialValues.put(KEY_NUMBER, number); // 订单序号
        initialValues.put(KEY_TIME, time);	//消息时间
        initialValues.put(KEY_ORDER_CONTENT, order_content); //订单内容
        initialValues.put(KEY_BLANK, blank); // 备注
        // Returns the new row id, or -1 if the insert fails, for example when a null value meets a
        // NOT NULL column. Duplicate order_id values are not rejected.
        return db.insert(DATABASE_TABLE, null, initialValues);
    }

    public void deleteOneDate(String order_id) {
        // Removes every row with this order_id, whatever its mid.
        String sql = "delete from OrderTable where order_id = ?";
        db.execSQL(sql, new Object[]{order_id});

    }

    // 查询单条数据单的内容
    public String selectContent(String order_id) {
        String sql = "select * from OrderTable where order_id = ?";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(order_id)});
        // Stays "" when no row matches. With duplicate order_id rows, the first row returned by
        // the query is used.
        String content = "";
        try {
            if (c.moveToFirst()) {
                content = c.getString(c.getColumnIndex(KEY_ORDER_CONTENT));
            }
        } finally {
            // The finally block closes the cursor even if reading the column throws.
            c.close();
        }
        return content;
    }

    //打开数据库
    public DBOrderAdapter open() throws SQLException {
        db = DBHelper.getWritableDatabase();
        return this;

    }

    //关闭数据库
    public void close() {
        DBHelper.close();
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
}
