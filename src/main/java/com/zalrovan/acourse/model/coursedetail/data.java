/*
 * Describes one course in full: prices, descriptive texts, start and end strings, a trial object
 * and a nested outline in which each sectionInfoArray holds its own list of lessonInfoArray
 * entries. The three outline classes all implement Serializable, so sections and lessons are
 * written along with data when it is serialized, provided every object they reference is
 * serializable as well. Access is through plain getters and setters with no checks.
 */
package com.zalrovan.acourse.model.coursedetail;

import java.io.Serializable;
import java.util.List;

/**
 * With the warning suppressed and no serialVersionUID declared, the JVM computes one from the
 * class shape, so adding, removing or renaming a field makes earlier serialized copies fail to
 * deserialize.
 */
@SuppressWarnings("serial")
public class data implements Serializable {

    private String path;

    private String courseEnd;

    private String targetStudent;

    private int coursePeriod;

    private String characteristic;

    /**
     * price and discount are separate ints; nothing here derives one from the other, bounds them
     * or fixes a unit.
     */
    private int price;

    private String material;

    private int courseId;

    /**
     * Outline list, stored by reference as given; null until set, and its order is whatever the
     * caller supplied.
     */
    private List<sectionInfoArray> sectionInfoArray;

    private String courseDetail;

    private String teamIntroduce;

    private String name;

    private String courseTarget;

    private CourseTrial  courseTrial;

    private int discount;

    private String courseStart;

    public void setSectionInfoArray(List<sectionInfoArray> sectionInfoArray) {
        this.sectionInfoArray = sectionInfoArray;
    }

    public List<sectionInfoArray> getSectionInfoArray() {
        return sectionInfoArray;
    }

    public void setCourseStart(String courseStart) {
        this.courseStart = courseStart;
    }

    public String getCourseStart() {
        return courseStart;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public int getDiscount() {
        return discount;
    }

    public void setCourseTarget(String courseTarget) {
        this.courseTarget = courseTarget;
    }

    public String getCourseTarget() {
        return courseTarget;
    }


    public CourseTrial getCourseTrial() {
        return courseTrial;
    }

    public void setCourseTrial(CourseTrial courseTrial) {
        this.courseTrial = courseTrial;
    }

    public void setCharacteristic(String characteristic) {
        this.characteristic = characteristic;
    }

    public String getCharacteristic() {
        return characteristic;
    }

    public void setTeamIntroduce(String teamIntroduce) {
        this.teamIntroduce = teamIntroduce;
    }

    public String getTeamIntroduce() {
        return teamIntroduce;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getMaterial() {
        return material;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    public void setCoursePeriod(int coursePeriod) {
        this.coursePeriod = coursePeriod;
    }

    public int getCoursePeriod() {
        return coursePeriod;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setTargetStudent(String targetStudent) {
        this.targetStudent = targetStudent;
    }

    public String getTargetStudent() {
        return targetStudent;
    }

    /**
     * The accessors for courseId are spelled setCourseID and getCourseID, unlike the field;
     * callers must use that spelling.
     */
    public void setCourseID(int courseId) {
        this.courseId = courseId;
    }

    public int getCourseID() {
        return courseId;
    }

    public void setCourseEnd(String courseEnd) {
        this.courseEnd = courseEnd;
    }

    public String getCourseEnd() {
        return courseEnd;
    }

    public void setCourseDetail(String courseDetail) {
        this.courseDetail = courseDetail;
    }

    public String getCourseDetail() {
        return courseDetail;
    }

}
