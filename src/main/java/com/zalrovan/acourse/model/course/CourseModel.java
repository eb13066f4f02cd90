/*
 * Holds one course's summary fields as a mutable bean with one plain setter and getter per field
 * and no validation.
 */
package com.zalrovan.acourse.model.course;

public class CourseModel {

    /**
     * An int here, while MyCourseEntity keeps its coursePeriod as a String.
     */
    private int coursePeriod;
    private String name;
    private String path;
    /**
     * courseStart and courseEnd are raw Strings, so nothing here parses them or checks that one
     * comes before the other.
     */
    private String courseEnd;
    private int courseId;
    private String courseStart;

    public void setCoursePeriod(int coursePeriod) {
        this.coursePeriod = coursePeriod;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setCourseEnd(String courseEnd) {
        this.courseEnd = courseEnd;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCourseStart(String courseStart) {
        this.courseStart = courseStart;
    }

    public int getCoursePeriod() {
        return coursePeriod;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getCourseEnd() {
        return courseEnd;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getCourseStart() {
        return courseStart;
    }
}
