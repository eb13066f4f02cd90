package com.zalrovan.acourse.model.coursedetail;

import java.io.Serializable;

/**
 * 课程试听视频: path 为视频地址, name 为标题. 属于 data, 随它一起序列化.
 */
@SuppressWarnings("serial")
public class CourseTrial implements Serializable {

    private String path;

    private String name;

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

}
