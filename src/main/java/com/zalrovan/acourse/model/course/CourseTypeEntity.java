/*
 * Parent course category with its display value, a local selection flag and its child categories.
 * sub is stored by reference, so edits through getSub change this entity's list. It stays null
 * until setSub is called or a parser fills it.
 */
package com.zalrovan.acourse.model.course;

import java.util.List;

/**
 * 课程分类的父项: value 为显示名称, sub 为其下的子分类, choose 标记是否被选中 (只在本地使用)
 */
public class CourseTypeEntity {

    private String value;
    private boolean choose;
    private List<CourseType> sub;

    public void setValue(String value) {
        this.value = value;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public void setSub(List<CourseType> sub) {
        this.sub = sub;
    }

    public String getValue() {
        return value;
    }

    public boolean isChoose() {
        return choose;
    }

    public List<CourseType> getSub() {
        return sub;
    }
}
