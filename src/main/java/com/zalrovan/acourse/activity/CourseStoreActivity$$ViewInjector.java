/*
 * Binds the store screen's pull layout, list and no-data layout into the public fields of a
 * CourseStoreActivity, and makes the back view call goback. reset clears only the three fields;
 * the click listener stays attached.
 */
package com.zalrovan.acourse.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrovan.acourse.R;

public class CourseStoreActivity$$ViewInjector<T extends com.zalrovan.acourse.activity.CourseStoreActivity> implements ButterKnife.Injector<T> {
  
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws with its quoted description if the id is not in the layout.
    view = finder.findRequiredView(source, R.id.course_include_pullablelistview_pullToRefreshLayout, "field 'pullToRefreshLayout'");
    target.pullToRefreshLayout = finder.castView(view, R.id.course_include_pullablelistview_pullToRefreshLayout, "field 'pullToRefreshLayout'");
    view = finder.findRequiredView(source, R.id.course_include_pullablelistview_pullableListView, "field 'listView'");
    target.listView = finder.castView(view, R.id.course_include_pullablelistview_pullableListView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.course_search_nodata_layout, "field 'course_search_nodata_layout'");
    target.course_search_nodata_layout = finder.castView(view, R.id.course_search_nodata_layout, "field 'course_search_nodata_layout'");
    view = finder.findRequiredView(source, R.id.go_back, "method 'goback'");
    // Repeat clicks that arrive before the first is handled are dropped, so finish runs once per
    // quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goback();
      }
    });
  }

  @Override public void reset(T target) {
    target.pullToRefreshLayout = null;
    target.listView = null;
    target.course_search_nodata_layout = null;
  }
}
