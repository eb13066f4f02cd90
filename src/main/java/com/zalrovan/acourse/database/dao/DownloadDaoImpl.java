/*
 * Reads and writes download_info rows in the database DBHelper manages, mapping them to and from
 * FileInfo. Each method locks the shared helper, opens a database and runs one parameterized
 * statement. It then copies the cursor results into a new list or flag and closes the cursor and
 * the database. getCourseIds, getSectionIDs and getLessonIds narrow step by step, so a caller can
 * walk from course to section to lesson.
 */
package com.zalrovan.acourse.database.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrovan.acourse.database.DBHelper;
import com.zalrovan.acourse.database.Model.FileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method closes the database once it is done. Because DBHelper is shared, the next call
 * reopens it; the methods lock it, as ThreadDaoImpl's do, so no caller closes it under another.
 */
public  class DownloadDaoImpl implements DownloadDao {

    /**
     * The shared DBHelper is both the source of database handles and the lock that every method
     * takes.
     */
    private DBHelper mHelper = null;

    public DownloadDaoImpl(Context context) {
        mHelper = DBHelper.getInstance(context);
    }

    @Override
    public void insertDownload(FileInfo fileInfo) {
        synchronized (mHelper) {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            // Only five columns are written, so length, finished and both indexes of fileInfo are
            // dropped. No uniqueness is enforced, so inserting the same url twice gives two rows.
            db.execSQL("insert into download_info(lesson_id,section_id,course_id,url,file_name) values(?,?,?,?,?)",
                    new Object[]{   fileInfo.getLessonId(),fileInfo.getSectionId(),
                                    fileInfo.getCourseId(),fileInfo.getUrl(),fileInfo.getFileName()});
            db.close();
        }
    }

    @Override
    public void deleteDownload(String lessonId) {
        synchronized (mHelper) {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            // Removes every row for this lesson, or none if the lesson has no rows.
            db.execSQL("delete from download_info where lesson_id = ?",new Object[]{lessonId});
            db.close();
        }
    }

    @Override
    public List<FileInfo> getDownloads(String url) {
        List<FileInfo> downloads = new ArrayList<FileInfo>();
        synchronized (mHelper) {
            SQLiteDatabase db = mHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from download_info where url = ?", new String[]{url});

            while (cursor.moveToNext()) {
                FileInfo fileInfo = new FileInfo();

                // file_name is in the row but is not read here, so returned objects have a null
                // fileName and zero length, finished and indexes.
                fileInfo.setLessonId(cursor.getString(cursor.getColumnIndex("lesson_id")));
                fileInfo.setSectionId(cursor.getString(cursor.getColumnIndex("section_id")));
                fileInfo.setCourseId(cursor.getString(cursor.getColumnIndex("course_id")));
                fileInfo.setUrl(cursor.getString(cursor.getColumnIndex("url")));

                downloads.add(fileInfo);
            }

            cursor.close();
            db.close();
        }
        return downloads;
    }

    @Override
    public boolean isExists(String url) {
        synchronized (mHelper) {
            SQLiteDatabase db = mHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from download_info where url = ?", new String[]{url});
            // True when at least one row has this url.
            boolean exist = cursor.moveToNext();
            cursor.close();
            db.close();
            return exist;
        }
    }

    @Override
    public List<String> getCourseIds() {
        List<String> mCourseIds = new ArrayList<String>();
        synchronized (mHelper) {
            SQLiteDatabase db = mHelper.getReadableDatabase();
            // distinct collapses repeated course ids: rows for c1, c1 and c2 give [c1, c2]. SQL
            // does not fix their order.
            Cursor cursor = db.rawQuery("select distinct course_id from download_info",null);
            while (cursor.moveToNext()) {
                String courseid = cursor.getString(cursor.getColumnIndex("course_id"));
                mCourseIds.add(courseid);
            }
            cursor.close();
            db.close();
        }
        return mCourseIds;
    }

    @Override
    public List<String> getSectionIDs(String courseId) {
        List<String> mSectionIds = new ArrayList<String>();
        synchronized (mHelper) {
            SQLiteDatabase db = mHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery
                    ("select distinct section_id from download_info where course_id=?",
                            new String[]{String.valueOf(courseId)});
            while (cursor.moveToNext()) {
                String sectionId = cursor.getString(cursor.getColumnIndex("section_id"));
                mSectionIds.add(sectionId);
            }

            cursor.close();
            db.close();
        }

        return mSectionIds;
    }

    @Override
    public List<String> getLessonIds(String courseId, String sectionId) {
        List<String> mLessonIds = new ArrayList<String>();
        synchronized (mHelper) {
            SQLiteDatabase db = mHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery
                    ("select distinct lesson_id from download_info where course_id=? and section_id = ?",
                            new String[]{courseId,sectionId});
            while (cursor.moveToNext()) {
                String lessonId = cursor.getString(cursor.getColumnIndex("lesson_id"));
                mLessonIds.add(lessonId);
            }
            cursor.close();
            db.close();
        }

        return mLessonIds;
    }

    @Override
    public String getLessonLocalName(String lessonId) {

        String mLessonName = null;

        synchronized (mHelper) {
            SQLiteDatabase db = mHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery
                    ("select file_name from download_info where lesson_id = ?",
                            new String[]{lessonId});
            // Only the first matching row is read, even when a lesson has several rows.
            if (cursor.moveToNext()){
                mLessonName = cursor.getString(cursor.getColumnIndex("file_name"));
            }
            cursor.close();
            db.close();
        }

        return mLessonName;
    }

}
