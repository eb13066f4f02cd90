package com.zalrovan.acourse.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrovan.acourse.R;

public class CoursedetailIntoduceFragment$$ViewInjector<T extends com.zalrovan.acourse.fragment.CoursedetailIntoduceFragment> implements ButterKnife.Injector<T> {
 @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
  View view;
  view = (View) finder.findRequiredView(source, R.id.course_course_detail_name, "field 'courseName'");
  target.courseName = (TextView) finder.castView(view, R.id.course_course_detail_name, "field 'courseName'");
  view = (View) finder.findRequiredView(source, R.id.course_course_detail_count, "field 'courseCount'");
  target.courseCount = (TextView) finder.castView(view, R.id.course_course_detail_count, "field 'courseCount'");
  view = (View) finder.findRequiredView(source, R.id.course_course_detail_money, "field 'courseMoney'");
  target.courseMoney = (TextView) finder.castView(view, R.id.course_course_detail_money, "field 'courseMoney'");
  view = (View) finder.findRequiredView(source, R.id.course_course_detail_collect, "field 'courseCollect'");
  target.courseCollect = (CheckBox) finder.castView(view, R.id.course_course_detail_collect, "field 'courseCollect'");
  view = (View) finder.findRequiredView(source, R.id.course_course_detail_introduce, "field 'courseIntroduct'");
  target.courseIntroduct = (TextView) finder.castView(view, R.id.course_course_detail_introduce, "field 'courseIntroduct'");
 }

 @Override public void reset(T target) {
  target.courseName = null;
  target.courseCount = null;
  target.courseMoney = null;
  target.courseCollect = null;
  target.courseIntroduct = null;
 }
}
