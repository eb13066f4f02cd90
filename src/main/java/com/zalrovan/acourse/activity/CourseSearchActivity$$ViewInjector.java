/*
 * Binds the search screen's views and clicks onto a CourseSearchActivity. inject looks up four
 * views by id and assigns them straight into the activity's public fields, so those field names
 * must match. It then attaches click listeners that call goback and cancel. reset clears the four
 * fields but leaves the listeners attached.
 */
package com.zalrovan.acourse.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrovan.acourse.R;

public class CourseSearchActivity$$ViewInjector<T extends com.zalrovan.acourse.activity.CourseSearchActivity> implements ButterKnife.Injector<T> {
  
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, with the quoted description, when the id is missing from the
    // source, so every view listed here must exist in the layout.
    view = finder.findRequiredView(source, R.id.course_search_keyword, "field 'course_search_keyword'");
    target.course_search_keyword = finder.castView(view, R.id.course_search_keyword, "field 'course_search_keyword'");
    view = finder.findRequiredView(source, R.id.course_include_pullablelistview_pullToRefreshLayout, "field 'pullToRefreshLayout'");
    target.pullToRefreshLayout = finder.castView(view, R.id.course_include_pullablelistview_pullToRefreshLayout, "field 'pullToRefreshLayout'");
    view = finder.findRequiredView(source, R.id.course_include_pullablelistview_pullableListView, "field 'listView'");
    target.listView = finder.castView(view, R.id.course_include_pullablelistview_pullableListView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.course_search_nodata_layout, "field 'course_search_nodata_layout'");
    target.course_search_nodata_layout = finder.castView(view, R.id.course_search_nodata_layout, "field 'course_search_nodata_layout'");
    view = finder.findRequiredView(source, R.id.go_back, "method 'goback'");
    // DebouncingOnClickListener drops repeat clicks that arrive before the first one is handled,
    // so a quick double tap reaches goback once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goback();
      }
    });
    view = finder.findRequiredView(source, R.id.course_search_cancel, "method 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override public void reset(T target) {
    target.course_search_keyword = null;
    target.pullToRefreshLayout = null;
    target.listView = null;
    target.course_search_nodata_layout = null;
  }
}
