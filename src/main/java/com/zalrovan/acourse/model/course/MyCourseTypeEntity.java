/*
 * Holds a single selection flag, which stays false until setChoose(true) is called.
 */
package com.zalrovan.acourse.model.course;

/**
 * 本地记录的分类选择状态
 */
public class MyCourseTypeEntity {

    private boolean choose;

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public boolean isChoose() {
        return choose;
    }
}
