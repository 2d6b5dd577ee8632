/*
 * Stores each owner's friend list in a local SQLite table, one row per friend under an owner id in
 * myid, with profile fields, an online flag in type and an optional note name. DatabaseHelper
 * creates the table on first open and adds the notename column when an older database is upgraded.
 * open() must run first because the data methods use the db field it sets, and close() shuts the
 * helper's connection. Writes arrive as plain strings. Reads return FriendList.result objects, id
 * lists, a comma-joined id string or booleans. Some methods filter by owner and friend id, while
 * the info update, head lookup, online toggles and getInfoById match on friend id alone, across
 * all owners.
 */
package com.garviRia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.garviRia.menu.login.bean.FriendList;
import com.garviRia.utils.YrldUtils;

import java.util.ArrayList;
import java.util.List;

public class DBFriendListAdapter {

    private static final String KEY_ROWID = "_id"; //列名
    private static final String KEY_FID = "friendid"; //好友ID列名
    private static final String KEY_CONENT = "sign"; //好友签名列名
    private static final String KEY_TYPE = "type"; //好友在线状态列名 1为在线
    private static final String KEY_IDENTY = "identy"; //好友身份列名
    private static final String KEY_HEADURL = "headurl"; //好友头像列名
    private static final String KEY_NAME = "name"; //好友昵称列名
    private static final String KEY_MID = "myid"; //好友对应的我的ID;
    private static final String KEY_NOTENAME = "notename"; //好友备注名列名

    private static final String DATABASE_NAME = "FriendDB"; //数据库名
    private static final String DATABASE_TABLE = "FriendList"; //表名
    /**
     * Raising this above the version stored on the device makes SQLiteOpenHelper call onUpgrade on
     * the next open, while a fresh install goes straight to onCreate.
     */
    private static final int DATABASE_VERSION = 2; //数据库Version
    //创建表 SQL
    private static final String DATABASE_CREATE =
            "create table FriendList( _id integer primary key autoincrement, "
                    + "friendid text not null,sign text not null,type text not null,identy text not null,headurl text not null,name text not null,myid text not null,notename text not null);";

    private Context context;

    DatabaseHelper DBHelper;
    /**
     * Stays null until open() assigns it, so calling most data methods before open() fails with a
     * NullPointerException.
     */
    SQLiteDatabase db;

    public DBFriendListAdapter(Context cxt) {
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
                // A SQLException from the create statement is printed here and not rethrown to
                // getWritableDatabase.
                db.execSQL(DATABASE_CREATE);

            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // 向表中添加notename字段.
            String addColumn = "alter table FriendList add notename text";
            // Rows that existed before this runs get NULL in notename, which is why getAlllist
            // checks for null. New installs get the column from DATABASE_CREATE instead, because
            // SQLiteOpenHelper runs either onCreate or onUpgrade for one open, not both.
            db.execSQL(addColumn);
        }
    }


    //打开数据库
    public DBFriendListAdapter open() throws SQLException {
        db = DBHelper.getWritableDatabase();
        return this;
    }

    //关闭数据库
    public void close() {
        // Closing the helper closes the connection opened through it, so open() must be called
        // again before further queries.
        DBHelper.close();
    }

    //删除所有好友数据
    public void deleteAllFd(String mid) {
        String sql = "delete from FriendList where myid = ?";
        // Removes only the rows owned by mid and leaves other owners' friend lists untouched.
        db.execSQL(sql, new Object[]{mid});
    }

    //向数据库中插入数据
    public long insertContact(String friendid, String myid, String content, String type, String identy, String headurl, String name, String notename) {
        ContentValues initialValues = new ContentValues();

        initialValues.put(KEY_FID, friendid);

        initialValues.put(KEY_MID, myid);

        initialValues.put(KEY_CONENT, content);

        initialValues.put(KEY_TYPE, type);

        initialValues.put(KEY_IDENTY, identy);

        initialValues.put(KEY_HEADURL, headurl);

        initialValues.put(KEY_NAME, name);

        initialValues.put(KEY_NOTENAME, notename);

        // Returns the new row id, or -1 if the insert fails, for example when a null argument
        // meets a NOT NULL column.
        return db.insert(DATABASE_TABLE, null, initialValues);
    }

    //根据我的ID获取好友列表
    public List<FriendList.result> getAlllist(String mid) {
        List<FriendList.result> list = new ArrayList<FriendList.result>();
        String sql = "select * from FriendList where myid = ?";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(mid)});
        while (c.moveToNext()) {
            String friendid = c.getString(c.getColumnIndex(KEY_FID));
            String sign = c.getString(c.getColumnIndex(KEY_CONENT));
            String type = c.getString(c.getColumnIndex(KEY_TYPE));
            String identy = c.getString(c.getColumnIndex(KEY_IDENTY));
            String headurl = c.getString(c.getColumnIndex(KEY_HEADURL));
            String name = c.getString(c.getColumnIndex(KEY_NAME));
            String notename = c.getString(c.getColumnIndex(KEY_NOTENAME));
            // A set note name replaces the nickname. With name "nick" and notename "pal" the
            // result is named "pal", while null or "" keeps "nick". The null case covers rows
            // added before the notename column existed.
            if (notename != null && !notename.equals("")) {
                name = notename;
            }
            FriendList.result info = new FriendList.result(friendid, name, headurl, sign, identy, type);
            // Keeps the raw note name, which may be null or "", next to the chosen display name.
            info.setFnamenote(notename);
            list.add(info);
        }
        c.close();
        return list;
    }

    //查询好友id是否存在
    public boolean checkIshave(String mid, String fid) {
        String sql = "select * from FriendList where friendid = ? and myid = ?";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(fid), String.valueOf(mid)});
        // moveToFirst is true exactly when the query matched at least one row, so no column needs
        // to be read.
        boolean has = c.moveToFirst();
        c.close();
        return has;
    }

    //查询对应的好友头像url
    public String getHeadbyId(String fid) {
        String head = null;
        String sql = new String();
        sql = "select headurl from FriendList where friendid = ?";
        // Matches on friendid alone, so when several owners share a friend, the first matching
        // row's head URL is returned. It returns null when there is no row.
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(fid)});
        if (c.moveToFirst()) {
            head = c.getString(c.getColumnIndex(KEY_HEADURL));
        }
        c.close();
        return head;
    }

    //获取所有的好友ID
    public String getAllFid(String mid) {
        String fids = new String();
        String sql = "select friendid from FriendList where myid = ?";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(mid)});
        while (c.moveToNext()) {
            // Each id is followed by a comma, and the trailing one is cut below. Ids "7" and "9"
            // build "7,9," and return "7,9", and no rows return "".
            fids += c.getString(c.getColumnIndex(KEY_FID));
            fids += ",";
        }
        c.close();
        if (!fids.equals("")) {
            fids = fids.substring(0, fids.length() - 1);
        }
        return fids;
    }

    //删除好友数据
    public void delFd(String[] fids, String mid) {
        // A null or empty fids array skips the delete entirely.
        if (fids != null && fids.length != 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < fids.length; i++) {
                Log.d("yrldsocket", fids[i]);
                // Adds one placeholder per id, joined by or, so two ids give " friendid = ?  or
                // friendid = ? ".
                if (i == 0) {
                    sb.append(" friendid = ? ");
                } else {
                    sb.append(" or friendid = ? ");
                }
            }
            // 第一个参数为我的ID, 其后为好友ID
            Object[] args = new Object[fids.length + 1];
            // Bind order must match the SQL: mid fills the myid placeholder first, then the ids
            // fill the friendid placeholders. For example, mid "1" with ids {"7","9"} gives args
            // {"1","7","9"}.
            args[0] = mid;
            System.arraycopy(fids, 0, args, 1, fids.length);
            String sql = "delete from FriendList where myid = ? and (" + sb.toString() + ")";
            db.execSQL(sql, args);
        }

    }

    //根据ID更新好友数据
    public void upDateFdInfo(String fid, String name, String head, String sgin, String identy) {
        ContentValues args = new ContentValues();
        args.put(KEY_NAME, name);
        args.put(KEY_HEADURL, head);
        args.put(KEY_CONENT, sgin);
        args.put(KEY_IDENTY, identy);
        // Updates every row with this friendid regardless of owner, and leaves type and notename
        // as they are.
        db.update(DATABASE_TABLE, args, KEY_FID + "=?", new String[]{fid});
    }

    //将指定好友设为在线
    public void upDateAddtype(String[] fids) {
        // Builds one friendid placeholder per id and binds fids directly as the arguments, so the
        // placeholder count equals fids.length. Rows of any owner with these ids become online.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < fids.length; i++) {
            Log.d("yrldsocket", fids[i]);
            if (i == 0) {
                sb.append(" friendid = ? ");
            } else {
                sb.append(" or friendid = ? ");
            }

        }
        String sql1 = "update FriendList set type = '1' where " + sb.toString();
        db.execSQL(sql1, fids);
    }

    // 更新备注名.
    public void upDateFdNoteName(String fid, String mid, String notename) {
        String sql = "update FriendList set notename = ? where friendid = ? and myid = ?";
        // A null notename is stored as "", which getAllist treats as no note name.
        db.execSQL(sql, new Object[]{notename == null ? "" : notename, fid, mid});
    }

    // 根据fid获取备注名.
    public String getFdNoteName(String fid, String mid) {
        // Returns "" when no row matches, but a matching row whose notename is NULL returns null.
        String noteName = "";
        String sql = "select notename from FriendList where friendid = ? and myid = ?";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(fid), String.valueOf(mid)});
        boolean b = c.moveToFirst();
        if (b) {
            noteName = c.getString(c.getColumnIndex(KEY_NOTENAME));
        }
        c.close();
        return noteName;
    }

    // 更新在线状态
    public void upDatetype(String fids) {
        // First marks every row of every owner offline, so after the call only the ids listed in
        // fids are online.
        String sql = "update FriendList set type = '0'";
        db.execSQL(sql);
        // "NO_DATA" and "" both leave all rows at '0'. For example, "3,5" splits into {"3","5"}
        // and sets type '1' where friendid is 3 or 5.
        if (!fids.equals("NO_DATA") && !fids.equals("")) {
            String[] o = fids.split(",");
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < o.length; i++) {
                Log.d("yrldsocket", o[i]);
                if (i == 0) {
                    sb.append(" friendid = ? ");
                } else {
                    sb.append(" or friendid = ? ");
                }

            }
            String sql1 = "update FriendList set type = '1' where " + sb.toString();
            db.execSQL(sql1, o);
        }
    }

    //刷新到在线
    public void toOnlie(String[] fids) {
        ContentValues values = new ContentValues();
        values.put(KEY_TYPE, "1");
        // Runs one update per id, each matching friendid across all owners, and an empty array
        // changes nothing.
        for (String fid : fids) {
            db.update(DATABASE_TABLE, values, KEY_FID + "=?", new String[]{fid});
        }
    }

    //刷新到离线
    public void toOfflie(String[] fids) {
        ContentValues values = new ContentValues();
        values.put(KEY_TYPE, "0");
        // Uses the same per-id loop as toOnlie but sets type back to "0".
        for (String fid : fids) {
            db.update(DATABASE_TABLE, values, KEY_FID + "=?", new String[]{fid});
        }
    }

    //查询在线好友列表
    public List<String> getOLlist(String mid) {
        List<String> list = new ArrayList<String>();
        // Online means type equals the string '1', as written by upDatetype, upDateAddtype and
        // toOnlie.
        String sql = "select friendid from FriendList where type = '1' and myid = ?";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(mid)});
        while (c.moveToNext()) {
            String fid = c.getString(c.getColumnIndex(KEY_FID));
            list.add(fid);
        }
        c.close();
        return list;
    }

    //按ID查询好友

    public FriendList.result getInfoById(String friendid) {
        // Only the head URL and nickname are filled in, and the note name is not applied here. It
        // returns null instead of an empty object when no row of any owner has this friendid.
        FriendList.result info = new FriendList.result();
        String sql = "select * from FriendList where friendid = ?";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(friendid)});
        boolean b = c.moveToFirst();
        if (b) {
            String headurl = c.getString(c.getColumnIndex(KEY_HEADURL));
            String name = c.getString(c.getColumnIndex(KEY_NAME));
            info.setMemimageurl(headurl);
            info.setMemnickname(name);
        } else {
            info = null;
        }
        c.close();
        return info;
    }

    // 判断好友是否存在于当前用户的好友列表.
    public boolean isInFriendList(Context context, String fid) {
        boolean b = false;
        // The owner comes from YrldUtils.getMid.
        String mid = YrldUtils.getMid(context);
        // Runs the same check as checkIshave, but the owner id is read from the context instead of
        // being passed in.
        String sql = "select * from FriendList where myid = ? and friendid = ?";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(mid), String.valueOf(fid)});
        if (c.moveToFirst()) {
            b = true;
        }
        c.close();
        return b;
    }

    // 判断好友数据库是否为空.
    public boolean isEmpty(String mid) {
        String sql = "select * from FriendList where myid = ?";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(mid)});
        // Returns true when mid owns no rows.
        boolean empty = !c.moveToFirst();
        c.close();
        return empty;
    }
}
