/*
 * Binds the unfreeze request screen. The reason text box goes into openfrzen_content, a tap on
 * openfrzen_view calls closeKeyBoard, and the submit button calls openFrozenSubmit. Every lookup
 * is required, so all three ids must be in the layout when inject runs; reset clears the one
 * field.
 */
package com.zalrovan.acourse.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zalrovan.acourse.R;

public class CourseOpenFrozenActivity$$ViewInjector<T extends CourseOpenFrozenActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.openfrzen_content, "field 'openfrzen_content'");
    target.openfrzen_content = finder.castView(view, R.id.openfrzen_content, "field 'openfrzen_content'");

    view = finder.findRequiredView(source, R.id.openfrzen_view, "method 'closeKeyBoard'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.closeKeyBoard();
        }
      });

    view = finder.findRequiredView(source, R.id.openfrzen_submit_btn, "method 'openFrozenSubmit'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.openFrozenSubmit();
        }
      });
  }

  @Override public void reset(T target) {
    target.openfrzen_content = null;
  }
}
