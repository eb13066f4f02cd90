/*
 * Keeps the progress of each download range in thread_info, keyed by url plus thread_id. A row is
 * added once per range, and its finished count is rewritten as bytes arrive. Rows are read back in
 * thread_id order to resume, and all rows of a url are dropped together.
 */
package com.zalrovan.acourse.database.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrovan.acourse.database.DBHelper;
import com.zalrovan.acourse.database.Model.ThreadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * thread_info rows of running downloads. Like DownloadDaoImpl every method closes the database
 * when done, under the lock of the shared DBHelper, so no caller closes the database under another.
 */
public class ThreadDaoImpl implements ThreadDao {

    private DBHelper mHelper = null;

    public ThreadDaoImpl(Context context) {
        // The helper is also the lock object every method here holds, so work done through these
        // methods runs one call at a time.
        mHelper = DBHelper.getInstance(context);
    }

    @Override
    public void insertThread(ThreadInfo threadInfo) {
        synchronized (mHelper) {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            // The ThreadInfo id is stored as thread_id. Together with url, it names the row that
            // updateThread and isExists later match.
            db.execSQL("insert into thread_info(thread_id,url,start,end,finished,file_name) values(?,?,?,?,?,?)",
                    new Object[]{threadInfo.getId(), threadInfo.getUrl(), threadInfo.getStart(),
                            threadInfo.getEnd(), threadInfo.getFinished(), threadInfo.getFileName()});
            db.close();
        }
    }

    @Override
    public void deleteThread(String url) {
        synchronized (mHelper) {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            db.execSQL("delete from thread_info where url = ?", new Object[]{url});
            db.close();
        }
    }

    @Override
    public void updateThread(String url, int threadId, int finished) {
        synchronized (mHelper) {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            // Only finished changes; start and end keep their inserted values, so a resumed range
            // begins at start + finished. A url/thread_id pair with no row updates nothing and
            // raises no error.
            db.execSQL("update thread_info set finished = ? where url = ? and thread_id = ?",
                    new Object[]{finished, url, threadId});
            db.close();
        }
    }

    @Override
    public List<ThreadInfo> getThreads(String url) {
        // The list is created before the query and returned as is when nothing matches, so an
        // empty list, never null, means no saved progress.
        List<ThreadInfo> threads = new ArrayList<ThreadInfo>();
        synchronized (mHelper) {
            SQLiteDatabase db = mHelper.getReadableDatabase();
            // Ordering by thread_id returns the rows in the order their ids were given.
            Cursor cursor = db.rawQuery("select * from thread_info where url = ? order by thread_id",
                    new String[]{url});
            while (cursor.moveToNext()) {
                ThreadInfo threadInfo = new ThreadInfo();
                // Columns are looked up by name, so the column order of select * does not matter.
                threadInfo.setId(cursor.getInt(cursor.getColumnIndex("thread_id")));
                threadInfo.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                threadInfo.setStart(cursor.getLong(cursor.getColumnIndex("start")));
                threadInfo.setEnd(cursor.getLong(cursor.getColumnIndex("end")));
                threadInfo.setFinished(cursor.getInt(cursor.getColumnIndex("finished")));
                threadInfo.setFileName(cursor.getString(cursor.getColumnIndex("file_name")));
                threads.add(threadInfo);
            }
            cursor.close();
            db.close();
        }
        return threads;
    }

    @Override
    public boolean isExists(String url, int threadId) {
        synchronized (mHelper) {
            SQLiteDatabase db = mHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from thread_info where url = ? and thread_id = ?",
                    new String[]{url, String.valueOf(threadId)});
            // moveToNext is true as soon as at least one row matches.
            boolean exist = cursor.moveToNext();
            cursor.close();
            db.close();
            return exist;
        }
    }
}
