/*
 * Connects CallbackActivity to its layout. inject looks up the feedback text field and stores it
 * in mCallbackContent. It then routes taps on callback_view to closeKeyBoard and taps on the
 * submit button to callbackSubmit. reset clears the stored field again.
 */
package com.zalrovan.acourse.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zalrovan.acourse.R;

public class CallbackActivity$$ViewInjector<T extends CallbackActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, rather than returning null, when the layout has no callback_content
    // view, so injection stops at this line.
    view = finder.findRequiredView(source, R.id.callback_content, "field 'mCallbackContent'");
    target.mCallbackContent = finder.castView(view, R.id.callback_content, "field 'mCallbackContent'");
    view = finder.findRequiredView(source, R.id.callback_view, "method 'closeKeyBoard'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.closeKeyBoard();
      }
    });
    view = finder.findRequiredView(source, R.id.callback_submit_btn, "method 'callbackSubmit'");
    // DebouncingOnClickListener passes on one click and drops quick repeats, so a double tap on
    // submit starts one request.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.callbackSubmit();
      }
    });
  }

  @Override public void reset(T target) {
    target.mCallbackContent = null;
  }
}
