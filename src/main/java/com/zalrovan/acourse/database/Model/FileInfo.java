/*
 * Carries the values of one download_info row (lesson, section and course ids, url and file name),
 * together with length, finished and two index numbers that the table has no column for. Setters
 * return the object itself, so several fields can be set in one chain. It is Serializable, so it
 * can be written with Java serialization.
 */
package com.zalrovan.acourse.database.Model;

import java.io.Serializable;

public class FileInfo implements Serializable{

    private String lessonId;
    private String sectionId;
    private String courseId;
    private String url;
    private String fileName;
    /**
     * length and the three fields below have no column in download_info, and
     * DownloadDaoImpl.insertDownload does not store them.
     */
    private long length;
    private int finished;
    private int lessonIndex;
    private int sectionIndex;

    /**
     * Leaves every field null or 0. DownloadDaoImpl.getDownloads starts from this and fills four
     * fields.
     */
    public FileInfo() {
    }

    /**
     * Arguments go in field order, so two swapped String ids still compile without error.
     */
    public FileInfo(String lessonId,String sectionId,String courseId,String url,String fileName,long length, int finished,int lessonIndex,int sectionIndex) {
        this.lessonId = lessonId;
        this.sectionId = sectionId;
        this.courseId = courseId;
        this.url = url;
        this.fileName = fileName;
        this.length = length;
        this.finished = finished;
        this.lessonIndex = lessonIndex;
        this.sectionIndex = sectionIndex;
    }

    public String getLessonId() {
        return lessonId;
    }

    /**
     * Returning this lets calls chain: new FileInfo().setLessonId("l1").setUrl(u) yields one
     * object with both fields set.
     */
    public FileInfo setLessonId(String lessonId) {
        this.lessonId = lessonId;
        return this;
    }

    public String getSectionId() {
        return sectionId;
    }

    public FileInfo setSectionId(String sectionId) {
        this.sectionId = sectionId;
        return this;
    }

    public String getCourseId() {
        return courseId;
    }

    public FileInfo setCourseId(String courseId) {
        this.courseId = courseId;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public FileInfo setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getFileName() {
        return fileName;
    }

    public FileInfo setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public long getLength() {
        return length;
    }

    public FileInfo setLength(long length) {
        this.length = length;
        return this;
    }

    public int getFinished() {
        return finished;
    }

    public FileInfo setFinished(int finished) {
        this.finished = finished;
        return this;
    }

    public int getLessonIndex() {
        return lessonIndex;
    }

    public FileInfo setLessonIndex(int lessonIndex) {
        this.lessonIndex = lessonIndex;
        return this;
    }

    public int getSectionIndex() {
        return sectionIndex;
    }

    public FileInfo setSectionIndex(int sectionIndex) {
        this.sectionIndex = sectionIndex;
        return this;
    }


    @Override
    public String toString() {
        // Lists all nine fields with the String ones quoted, e.g. FileInfo{lessonId='l1', ...,
        // sectionIndex=0}.
        return "FileInfo{" +
                "lessonId='" + lessonId + '\'' +
                ", sectionId='" + sectionId + '\'' +
                ", courseId='" + courseId + '\'' +
                ", url='" + url + '\'' +
                ", fileName='" + fileName + '\'' +
                ", length=" + length +
                ", finished=" + finished +
                ", lessonIndex=" + lessonIndex +
                ", sectionIndex=" + sectionIndex +
                '}';
    }
}
