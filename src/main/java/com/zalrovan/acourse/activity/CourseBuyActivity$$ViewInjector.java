/*
 * Connects CourseBuyActivity to its layout. inject looks up the name and phone fields by id and
 * stores them in the activity. It then routes clicks on course_buy_commit to buyCommit and clicks
 * on go_back to goback. reset nulls both fields so the activity stops holding those views.
 */
package com.zalrovan.acourse.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zalrovan.acourse.R;

public class CourseBuyActivity$$ViewInjector<T extends CourseBuyActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.course_buy_name, "field 'course_buy_name'");
    target.course_buy_name = finder.castView(view, R.id.course_buy_name, "field 'course_buy_name'");
    view = finder.findRequiredView(source, R.id.course_buy_phone, "field 'course_buy_phone'");
    target.course_buy_phone = finder.castView(view, R.id.course_buy_phone, "field 'course_buy_phone'");
    view = finder.findRequiredView(source, R.id.course_buy_commit, "method 'buyCommit'");
    // Each button gets its own debouncing listener, which passes on one click and drops quick
    // repeats. A double tap on commit therefore calls buyCommit once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.buyCommit();
      }
    });
    view = finder.findRequiredView(source, R.id.go_back, "method 'goback'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.goback();
      }
    });
  }

  @Override public void reset(T target) {
    target.course_buy_name = null;
    target.course_buy_phone = null;
  }
}
