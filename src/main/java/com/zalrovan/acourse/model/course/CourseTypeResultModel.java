/*
 * Reply carrying the parent course categories. With no setters, data stays null unless a parser
 * fills it, so a failed reply may give null.
 */
package com.zalrovan.acourse.model.course;

import java.util.List;

/**
 * 课程分类返回结果: data 为分类父项列表
 */
public class CourseTypeResultModel {

    private boolean result;
    private String errmsg;
    private List<CourseTypeEntity> data;

    public boolean isResult() {
        return result;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<CourseTypeEntity> getData() {
        return data;
    }
}
