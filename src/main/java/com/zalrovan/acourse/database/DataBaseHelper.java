/*
 * Wraps an OrmLite helper around a database file on external storage, shared through getHelper.
 * Both database getters skip the helper's own file named DATABASE_NAME and open DATABASE_PATH
 * directly. getDao builds each DAO once and caches it by class simple name. close releases the
 * cache and the singleton, so the next getHelper builds a fresh instance.
 */
package com.zalrovan.acourse.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.zalrovan.acourse.R;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class DataBaseHelper extends OrmLiteSqliteOpenHelper{


    public static final String DATABASE_PATH
            = Environment.getExternalStorageDirectory() + "/acourse.db";

    public static final String DATABASE_NAME = "acourse.db";

    private static final String TAG = "DataBaseHelper";
    private static final int DATABASE_VERSION = 1;

    private Map<String, Dao> daos = new HashMap<String, Dao>();
    private static DataBaseHelper helper = null;
    private static final AtomicInteger usageCounter = new AtomicInteger(0);

    public DataBaseHelper(Context context) {
        // R.raw.data_config is handed to OrmLite as its table configuration resource.
        super(context,
                DATABASE_NAME,
                null,
                DATABASE_VERSION,
                R.raw.data_config);
    }


    /**
     * 替代getWriteableDatabase
     * @return
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        // Each call opens a new handle. OPEN_READWRITE without a create flag throws
        // SQLiteException if no file exists at DATABASE_PATH.
        return SQLiteDatabase.openDatabase(DATABASE_PATH,
                null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * 替代getReadableDatabase
     * @return
     */
    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        return SQLiteDatabase.openDatabase(DATABASE_PATH,
                null, SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized DataBaseHelper getHelper(Context context) {
        if (helper == null) {
            helper = new DataBaseHelper(context);
        }
        usageCounter.incrementAndGet();
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {

    }

    public void onDowngrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {

    }

    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException{
        Dao dao = null;
        String className = clazz.getSimpleName();
        if (daos.containsKey(className)) {
            dao = daos.get(className);
        }
        if (dao == null) {
            // The first request for a class asks OrmLite to build the DAO. Later requests with the
            // same simple name return this cached one.
            dao = super.getDao(clazz);
            daos.put(className, dao);
        }
        return dao;
    }

    @Override
    public void close() {
        super.close();
        for (String key : daos.keySet()) {
            Dao dao = daos.get(key);
            dao = null;
        }
        daos.clear();
        // Clearing the singleton makes the next getHelper create a new helper rather than return
        // this closed one.
        helper = null;
    }
}
