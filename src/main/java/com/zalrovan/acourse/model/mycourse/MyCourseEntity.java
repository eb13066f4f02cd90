/*
 * Holds one enrolled course entry with course id, order id, period, start and end, name, path, a
 * frozen flag and an expand flag, with the ids and the period kept as Strings. Two accessor pairs,
 * getCourseid/setCourseid and getCourseId/setCourseId, read and write the same courseId field.
 */
package com.zalrovan.acourse.model.mycourse;

public class MyCourseEntity {

	private String courseEnd;
	private String courseId;
	private String coursePeriod;
	private String courseStart;
	/**
	 * An int, with no range check on what setIsFrozen stores.
	 */
	private int isFrozen;
	private String name;
	private String path;
	private String orderId;

	/**
	 * Defaults to false; only setIsExpend changes it.
	 */
	private boolean  isExpend;


	public boolean isExpend() {
		return isExpend;
	}

	public void setIsExpend(boolean isExpend) {
		this.isExpend = isExpend;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getCourseStart() {
		return courseStart;
	}

	public void setCourseStart(String courseStart) {
		this.courseStart = courseStart;
	}

	public String getCoursePeriod() {
		return coursePeriod;
	}

	public void setCoursePeriod(String coursePeriod) {
		this.coursePeriod = coursePeriod;
	}



	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIsFrozen() {
		return isFrozen;
	}

	public void setIsFrozen(int isFrozen) {
		this.isFrozen = isFrozen;
	}


	public String getCourseEnd() {
		return courseEnd;
	}

	public void setCourseEnd(String courseEnd) {
		this.courseEnd = courseEnd;
	}

	/**
	 * Reads the same field as getCourseId; the paired setCourseid returns nothing, whereas
	 * setCourseId returns this for chaining.
	 */
	public String getCourseid() {
		return courseId;
	}

	public void setCourseid(String courseId) {
		this.courseId = courseId;
	}

	public String getCourseId() {
		return courseId;
	}

	public MyCourseEntity setCourseId(String courseId) {
		this.courseId = courseId;
		return this;
	}

	public String getOrderId() {
		return orderId;
	}

	public MyCourseEntity setOrderId(String orderId) {
		this.orderId = orderId;
		return this;
	}
}
