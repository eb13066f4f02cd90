/*
 * Child course category. The code and display value come from the backend; choose is a local
 * selection flag that starts false and changes only through setChoose.
 */
package com.zalrovan.acourse.model.course;

/**
 * 课程分类的子项: code 为分类代码 (查询时作为 CourseTypeSelectCode), value 为显示名称,
 * choose 标记是否被选中 (只在本地使用)
 */
public class CourseType {

    private int code;
    private String value;
    private boolean choose;

    public void setCode(int code) {
        this.code = code;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public int getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public boolean isChoose() {
        return choose;
    }
}
