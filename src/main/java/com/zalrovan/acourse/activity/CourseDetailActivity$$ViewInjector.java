/*
 * Binds the course detail screen's views to the activity's public fields and wires five clickable
 * views to its handler methods. inject looks up each view by resource id in the source. Where a
 * field exists it stores the view there, and for the clickable views it attaches a listener that
 * calls the handler. reset clears the seven fields again. Every lookup is a required one, so the
 * layout must already be inflated when inject runs.
 */
package com.zalrovan.acourse.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zalrovan.acourse.R;

public class CourseDetailActivity$$ViewInjector<T extends CourseDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error quoting this description when the id is missing from
    // the layout, so a renamed or removed id breaks the screen at injection time instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.course_course_detail_arrow, "field 'backImage' and method 'goback'");
    // castView casts to the field's declared type, here ImageView; a layout view of another type
    // fails at this point with the same description.
    target.backImage = finder.castView(view, R.id.course_course_detail_arrow, "field 'backImage'");
    // The debouncing listener ignores a second click that arrives before its posted re-enable has
    // run, so a quick double tap calls goback once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.goback();
        }
      });

    view = finder.findRequiredView(source, R.id.course_course_detail_ll, "field 'detailLayout'");
    target.detailLayout = finder.castView(view, R.id.course_course_detail_ll, "field 'detailLayout'");

    view = finder.findRequiredView(source, R.id.course_course_detail_titlebar, "field 'detailTitlaBar'");
    target.detailTitlaBar = finder.castView(view, R.id.course_course_detail_titlebar, "field 'detailTitlaBar'");

    view = finder.findRequiredView(source, R.id.course_course_detail_viewpager, "field 'detailViewPager'");
    target.detailViewPager = finder.castView(view, R.id.course_course_detail_viewpager, "field 'detailViewPager'");

    view = finder.findRequiredView(source, R.id.course_course_video_view, "field 'detailVideo'");
    target.detailVideo = finder.castView(view, R.id.course_course_video_view, "field 'detailVideo'");

    view = finder.findRequiredView(source, R.id.course_tel, "field 'courseTel' and method 'contactByTel'");
    target.courseTel = finder.castView(view, R.id.course_tel, "field 'courseTel'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.contactByTel();
        }
      });

    view = finder.findRequiredView(source, R.id.course_qq, "field 'courseQQ' and method 'contactByQQ'");
    target.courseQQ = finder.castView(view, R.id.course_qq, "field 'courseQQ'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.contactByQQ();
        }
      });

    // The play and buy views are looked up only to attach listeners; no field holds them, so reset
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.course_detail_play, "method 'playVideo'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.playVideo();
        }
      });

    view = finder.findRequiredView(source, R.id.course_buy_btn, "method 'buyCourse'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.buyCourse();
        }
      });
  }

  /**
   * Only the field references are dropped; the click listeners set in inject stay attached to the
   * views.
   */
  @Override public void reset(T target) {
    target.backImage = null;
    target.detailLayout = null;
    target.detailTitlaBar = null;
    target.detailViewPager = null;
    target.detailVideo = null;
    target.courseTel = null;
    target.courseQQ = null;
  }
}
