package com.zalrovan.acourse.model.coursedetail;

import java.io.Serializable;

/**
 * 课程详情返回结果. Serializable: 作为参数放进 Bundle 传给详情页的 Fragment,
 * 所以 data 以及其中的 sectionInfoArray、lessonInfoArray、CourseTrial 也都是 Serializable.
 */
@SuppressWarnings("serial")
public class CourseDetailModel implements Serializable {

    private boolean result;

    private String errmsg;

    private data data;

    public boolean getResult() {
        return result;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public data getData() {
        return data;
    }

}
