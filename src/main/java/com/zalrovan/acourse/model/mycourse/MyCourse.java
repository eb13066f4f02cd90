/*
 * Reply listing the purchased courses as MyCourseEntity items, with a success flag and a message.
 * None of the fields has a setter.
 */
package com.zalrovan.acourse.model.mycourse;

import java.util.List;

/**
 * 我的课程返回结果: data 为已购买的课程列表
 */
public class MyCourse {

	private boolean result;
	private String errmsg;
	private List<MyCourseEntity> data;

	public boolean isResult() {
		return result;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public List<MyCourseEntity> getData() {
		return data;
	}

}
