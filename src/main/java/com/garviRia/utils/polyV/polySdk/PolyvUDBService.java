/*
 * Keeps a local SQLite table of video uploads keyed by file path, with title, description, size
 * and the last stored progress. A caller checks isAdd before addDownloadFile, because filepath is
 * the primary key and a second row for the same path is rejected. updatePercent then writes
 * progress to both the PolyvUploadInfo object and that row. Each call opens the helper's database
 * on demand, and the table is created on first open.
 */
package com.garviRia.utils.polyV.polySdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The video uploads known on this device and their progress (database "polyvupload").
 */
public class PolyvUDBService extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "polyvupload";
    private static final String TABLE = "uploadlist";
    private static final int VERSION = 1;

    public PolyvUDBService(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + TABLE + " (filepath text primary key, title text, filedesc text,"
                + " filesize integer, percent integer default 0, total integer default 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and all its rows before recreating it, so stored
        // progress is lost on upgrade.
        db.execSQL("drop table if exists " + TABLE);
        onCreate(db);
    }

    /** Records a new upload. */
    public void addDownloadFile(PolyvUploadInfo info) {
        ContentValues values = new ContentValues();
        values.put("filepath", info.getFilepath());
        values.put("title", info.getTitle());
        values.put("filedesc", info.getDesc());
        values.put("filesize", info.getFilesize());
        // percent and total are not put, so the column defaults of 0 apply to a new row.
        getWritableDatabase().insert(TABLE, null, values);
    }

    /** Whether this file's upload is recorded already. */
    public boolean isAdd(PolyvUploadInfo info) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"filepath"}, "filepath=?",
                new String[]{info.getFilepath()}, null, null, null);
        try {
            // The cursor is closed in finally, so it is released even if getCount throws.
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /** Stores the progress, on info and in the database. */
    public void updatePercent(PolyvUploadInfo info, long percent, long total) {
        info.setPercent(percent);
        info.setTotal(total);
        ContentValues values = new ContentValues();
        values.put("percent", percent);
        values.put("total", total);
        // Only the row whose filepath matches is changed; if none was added, the table stays as it
        // was while info still holds the new values.
        getWritableDatabase().update(TABLE, values, "filepath=?", new String[]{info.getFilepath()});
    }
}
