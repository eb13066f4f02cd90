/*
 * Binds the widgets of a CourseListAdapter.ViewHolder. inject looks up each view by id under
 * source and casts it to the type of the matching field, and reset sets every field back to null.
 * The six ids and fields pair one to one, so adding an @InjectView field on the holder needs a
 * matching pair of lines in both methods.
 */
package com.zalrovan.acourse.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrovan.acourse.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class CourseListAdapter$ViewHolder$$ViewInjector<T extends CourseListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted field name becomes
    // part of the error message.
    view = finder.findRequiredView(source, R.id.course_hot_class_image, "field 'courseImage'");
    target.courseImage = finder.castView(view, R.id.course_hot_class_image, "field 'courseImage'");
    view = finder.findRequiredView(source, R.id.course_hot_course_name, "field 'courseName'");
    target.courseName = finder.castView(view, R.id.course_hot_course_name, "field 'courseName'");
    view = finder.findRequiredView(source, R.id.course_hot_course_count, "field 'courseCount'");
    target.courseCount = finder.castView(view, R.id.course_hot_course_count, "field 'courseCount'");
    view = finder.findRequiredView(source, R.id.course_hot_course_start, "field 'courseStart'");
    target.courseStart = finder.castView(view, R.id.course_hot_course_start, "field 'courseStart'");
    view = finder.findRequiredView(source, R.id.course_hot_course_end, "field 'courseEnd'");
    target.courseEnd = finder.castView(view, R.id.course_hot_course_end, "field 'courseEnd'");
    view = finder.findRequiredView(source, R.id.course_search_list_layout, "field 'course_search_list_layout'");
    target.course_search_list_layout = finder.castView(view, R.id.course_search_list_layout, "field 'course_search_list_layout'");
  }

  /**
   * Clears the six references so the holder no longer keeps the row's views.
   */
  @Override public void reset(T target) {
    target.courseImage = null;
    target.courseName = null;
    target.courseCount = null;
    target.courseStart = null;
    target.courseEnd = null;
    target.course_search_list_layout = null;
  }
}
