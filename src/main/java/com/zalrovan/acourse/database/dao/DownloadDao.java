package com.zalrovan.acourse.database.dao;

import com.zalrovan.acourse.database.Model.FileInfo;

import java.util.List;

/**
 * Lookups go by url, except deleteDownload and the lesson queries. getLessonLocalName returns null
 * when nothing matches.
 */
public interface DownloadDao {

    public void insertDownload(FileInfo fileInfo);

    public void deleteDownload(String lessonId);

    public List<FileInfo> getDownloads(String url);

    public boolean isExists(String url);

    public List<String> getCourseIds();
    public List<String> getSectionIDs(String courseId);
    public List<String> getLessonIds(String courseId, String sectionId);

    public String getLessonLocalName(String lessonId);
}
