/*
 * Defines the SQLite schema for two tables, thread_info and download_info, in the file
 * download.db, and hands out one shared helper instance. Android calls onCreate the first time the
 * file is opened and onUpgrade when the stored version is below VERSION.
 */
package com.zalrovan.acourse.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {


    private static final String DB_NAME = "download.db";
    /**
     * Raising this number makes Android run onUpgrade on existing databases at their next open.
     */
    private static final int VERSION = 2;
    private static DBHelper sDbHelper = null;

    private static final String SQL_THREAD_CREATE =
            "create table thread_info(_id integer primary key autoincrement," +
            "thread_id integer, url text, start integer, end integer, finished integer," +
            "file_name text)";

    private static final String SQL_THREAD_DROP = "drop table if exists thread_info";

    private static final String SQL_DOWNLOAD_CREATE =
            "create table download_info(_id integer primary key autoincrement," +
            "lesson_id text, section_id text, course_id text," +
            "url text,file_name text)";

    private static final String SQL_DOWNLOAD_DROP = "drop table if exists download_info";




    private DBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    public static DBHelper getInstance(Context context){
        // The first caller's Context is kept, and later contexts are ignored.
        if (sDbHelper == null) {
            sDbHelper = new DBHelper(context);
        }
        return sDbHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_THREAD_CREATE);
        db.execSQL(SQL_DOWNLOAD_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are dropped before they are recreated, so they start empty at the new schema
        // and every stored thread and download row is lost on any version change.
        db.execSQL(SQL_THREAD_DROP);
        db.execSQL(SQL_DOWNLOAD_DROP);
        db.execSQL(SQL_THREAD_CREATE);
        db.execSQL(SQL_DOWNLOAD_CREATE);
    }
}
