/*
 * Binds the five view fields of the course-detail introduction fragment to views found by resource
 * id, and clears them again. inject looks up each required view in the source, casts it to the
 * field's declared type and assigns it to the target. reset sets the same five fields back to null
 * so the fragment stops holding the views.
 */
package com.zalrovan.acourse.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zalrovan.acourse.R;

public class CoursedetailIntoduceFragment$$ViewInjector<T extends com.zalrovan.acourse.fragment.CoursedetailIntoduceFragment> implements ButterKnife.Injector<T> {
 @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
  View view;
  // findRequiredView throws, naming the quoted field, when the id is not in the source, so the
  // layout must contain all five ids.
  view = finder.findRequiredView(source, R.id.course_course_detail_name, "field 'courseName'");
  target.courseName = finder.castView(view, R.id.course_course_detail_name, "field 'courseName'");
  view = finder.findRequiredView(source, R.id.course_course_detail_count, "field 'courseCount'");
  target.courseCount = finder.castView(view, R.id.course_course_detail_count, "field 'courseCount'");
  view = finder.findRequiredView(source, R.id.course_course_detail_money, "field 'courseMoney'");
  target.courseMoney = finder.castView(view, R.id.course_course_detail_money, "field 'courseMoney'");
  view = finder.findRequiredView(source, R.id.course_course_detail_collect, "field 'courseCollect'");
  target.courseCollect = finder.castView(view, R.id.course_course_detail_collect, "field 'courseCollect'");
  view = finder.findRequiredView(source, R.id.course_course_detail_introduce, "field 'courseIntroduct'");
  target.courseIntroduct = finder.castView(view, R.id.course_course_detail_introduce, "field 'courseIntroduct'");
 }

 @Override public void reset(T target) {
  target.courseName = null;
  target.courseCount = null;
  target.courseMoney = null;
  target.courseCollect = null;
  target.courseIntroduct = null;
 }
}
