/*
 * Keeps message notices in a local SQLite table. Rows are written by insertContact and read back
 * for the current user, whose id from YrldUtils.getMid is matched against the content column.
 * getAllDate returns all such rows newest first, and getApplyDate returns only the newest row with
 * type "1", or null. open() must be called first, since the methods use the db field it sets.
 */
package com.garviRia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garviRia.menu.msgInfo.notifyMsg.MsgNotice;
import com.garviRia.utils.YrldUtils;

import java.util.ArrayList;
import java.util.List;

public class DBMsgNoticeAdapter {

    static final String KEY_ROWID = "_id"; //列名
    static final String KEY_NAME = "name"; //列名
    static final String KEY_TIME = "time"; //列名
    static final String KEY_TYEP = "type"; //列名
    static final String KEY_ID = "id"; //列名
    static final String KEY_READ = "read"; //列名
    static final String KEY_CONTENT = "content"; //列名

    static final String TAG = "DBAdapter";

    static final String DATABASE_NAME = "MsgNoticeDB"; //数据库名
    static final String DATABASE_TABLE = "MsgNoticeTable"; //表名
    /**
     * Raising this triggers onUpgrade, which runs the create statement again through onCreate.
     */
    static final int DATABASE_VERSION = 1; //数据库Version
    //创建表 SQL
    static final String DATABASE_CREATE =
            "create table MsgNoticeTable( _id integer primary key autoincrement, "
                    + "name text not null,time text not null,type text not null,id text not null,read text not null,content text not null);";

    private Context context;

    DatabaseHelper DBHelper;
    SQLiteDatabase db;

    public DBMsgNoticeAdapter(Context cxt) {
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
            // Calling onCreate reuses its handler, so a SQLException from the create statement is
            // printed rather than thrown out of the upgrade.
            onCreate(db);
        }
    }


    //打开数据库
    public DBMsgNoticeAdapter open() throws SQLException {
        db = DBHelper.getWritableDatabase();
        return this;

    }

    //关闭数据库
    public void close() {
        DBHelper.close();
    }

    //向数据库中插入数据
    public long insertContact(String id, String name, String time, String type, String read, String content) {
        ContentValues initialValues = new ContentValues();

        initialValues.put(KEY_ID, id);

        initialValues.put(KEY_NAME, name);

        initialValues.put(KEY_TIME, time);

        initialValues.put(KEY_TYEP, type);

        initialValues.put(KEY_READ, read);

        initialValues.put(KEY_CONTENT, content);

        // Returns the new row id, or -1 when the insert fails, such as when a null argument meets
        // a NOT NULL column.
        return db.insert(DATABASE_TABLE, null, initialValues);
    }

    //获取所有列表信息
    public List<MsgNotice> getAllDate() {
        String mid = YrldUtils.getMid(context);
        List<MsgNotice> list = new ArrayList<MsgNotice>();
        // The content column is compared with the user id here. Sorting uses the text value of
        // time, so rows come back in descending string order.
        String sql = "select * from MsgNoticeTable where content = ? order by time desc";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(mid)});
        // Runs getCount() times and advances one row per pass, so each row is read once, as in a
        // plain moveToNext loop. No rows give an empty list.
        for (int i = 0; i < c.getCount(); i++) {
            if (c.moveToNext()) {
                MsgNotice info = new MsgNotice();
                info.setId(c.getString(c.getColumnIndex(KEY_ID)));
                info.setName(c.getString(c.getColumnIndex(KEY_NAME)));
                info.setTime(c.getString(c.getColumnIndex(KEY_TIME)));
                info.setType(c.getString(c.getColumnIndex(KEY_TYEP)));
                info.setRead(c.getString(c.getColumnIndex(KEY_READ)));
                info.setContent(c.getString(c.getColumnIndex(KEY_CONTENT)));
                list.add(info);
            }
        }
        c.close();
        return list;
    }

    //获取最新申请列表信息
    public MsgNotice getApplyDate() {
        String mid = YrldUtils.getMid(context);
        MsgNotice info = null;
        String type = "1";
        // limit 0 , 1 means offset 0 and one row, so only the first row in time-descending order,
        // the newest, is kept.
        String sql = "select * from MsgNoticeTable where type = " + type + " and content = ? order by time desc limit 0 , 1";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(mid)});
        // With no match, info stays null. The returned notice has no content set, unlike those
        // from getAllDate.
        if (c.moveToFirst()) {
            info = new MsgNotice();
            info.setId(c.getString(c.getColumnIndex(KEY_ID)));
            info.setName(c.getString(c.getColumnIndex(KEY_NAME)));
            info.setTime(c.getString(c.getColumnIndex(KEY_TIME)));
            info.setType(c.getString(c.getColumnIndex(KEY_TYEP)));
            info.setRead(c.getString(c.getColumnIndex(KEY_READ)));
        }
        c.close();
        return info;
    }
}
