/*
 * Binds MyCourseFragment's view fields and click handlers to an inflated layout. inject looks up
 * each required id in source, casts the view to the field's type and stores it on target. For
 * three ids it also attaches a debouncing click listener that calls a method on target. reset
 * nulls the same eleven fields afterward, and the listeners set in inject stay on their views.
 */
package com.zalrovan.acourse.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrovan.acourse.R;

public class MyCourseFragment$$ViewInjector<T extends com.zalrovan.acourse.fragment.MyCourseFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws when the id is absent from source, so every id used here must exist in
   * the layout passed to ButterKnife.inject; the quoted description only names the field or method
   * in that error.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mycourse_message_btn, "field 'mycourse_message_btn'");
    target.mycourse_message_btn = finder.castView(view, R.id.mycourse_message_btn, "field 'mycourse_message_btn'");
    view = finder.findRequiredView(source, R.id.home_menu_btn_mycourse, "field 'home_menu_btn_mycourse'");
    target.home_menu_btn_mycourse = finder.castView(view, R.id.home_menu_btn_mycourse, "field 'home_menu_btn_mycourse'");
    view = finder.findRequiredView(source, R.id.mycourse_head, "field 'myCourseHead'");
    target.myCourseHead = finder.castView(view, R.id.mycourse_head, "field 'myCourseHead'");
    view = finder.findRequiredView(source, R.id.mycourse_name, "field 'myCouseName'");
    target.myCouseName = finder.castView(view, R.id.mycourse_name, "field 'myCouseName'");
    view = finder.findRequiredView(source, R.id.mycourse_collect, "field 'myCouseCollect'");
    target.myCouseCollect = finder.castView(view, R.id.mycourse_collect, "field 'myCouseCollect'");
    view = finder.findRequiredView(source, R.id.mycourse_finished, "field 'muCourseFinished'");
    target.muCourseFinished = finder.castView(view, R.id.mycourse_finished, "field 'muCourseFinished'");
    view = finder.findRequiredView(source, R.id.mycourse_total_couse_ll, "field 'totalCourseLayout'");
    target.totalCourseLayout = finder.castView(view, R.id.mycourse_total_couse_ll, "field 'totalCourseLayout'");
    // One lookup serves both the field and the click method, so the listener goes on the same view
    // that the field receives.
    view = finder.findRequiredView(source, R.id.mycourse_total_couse_tv, "field 'totalCourseText' and method 'getAllCourse'");
    target.totalCourseText = finder.castView(view, R.id.mycourse_total_couse_tv, "field 'totalCourseText'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a rapid double tap calls getAllCourse once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.getAllCourse();
        }
      });
    view = finder.findRequiredView(source, R.id.mycourse_down_couse_ll, "field 'dowmCourseLayout' and method 'getDown'");
    target.dowmCourseLayout = finder.castView(view, R.id.mycourse_down_couse_ll, "field 'dowmCourseLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.getDown();
        }
      });
    view = finder.findRequiredView(source, R.id.mycourse_down_couse_tv, "field 'downCourseText'");
    target.downCourseText = finder.castView(view, R.id.mycourse_down_couse_tv, "field 'downCourseText'");
    view = finder.findRequiredView(source, R.id.mycourse_list_ll, "field 'myCourseLayout'");
    target.myCourseLayout = finder.castView(view, R.id.mycourse_list_ll, "field 'myCourseLayout'");
    // This id backs no field, only a click method, so it is looked up just to attach the listener
    // and reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.mycourse_collect_layout, "method 'toCourseStore'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.toCourseStore();
        }
      });
  }

  /**
   * Clears the view references so the fragment stops holding the old views; nothing here removes
   * the click listeners, which still call into target.
   */
  @Override public void reset(T target) {
    target.mycourse_message_btn = null;
    target.home_menu_btn_mycourse = null;
    target.myCourseHead = null;
    target.myCouseName = null;
    target.myCouseCollect = null;
    target.muCourseFinished = null;
    target.totalCourseLayout = null;
    target.totalCourseText = null;
    target.dowmCourseLayout = null;
    target.downCourseText = null;
    target.myCourseLayout = null;
  }
}
