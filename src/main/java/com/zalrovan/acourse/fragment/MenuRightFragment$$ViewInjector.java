/*
 * Binds MenuRightFragment's view fields and click handlers to views looked up by id in a source
 * view, and clears those fields again. inject finds each required view, casts it into the matching
 * field and, for the three delete controls, attaches a click listener that calls back into the
 * fragment. reset nulls the same six fields that inject sets.
 */
package com.zalrovan.acourse.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrovan.acourse.R;

public class MenuRightFragment$$ViewInjector<T extends MenuRightFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent, so a
    // layout without any one of these ids stops injection.
    view = finder.findRequiredView(source, R.id.message_swipe_refresh_widget, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.message_swipe_refresh_widget, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.message_list_view, "field 'messageListView'");
    target.messageListView = finder.castView(view, R.id.message_list_view, "field 'messageListView'");
    view = finder.findRequiredView(source, R.id.message_delete_img, "field 'mMessageDeleteImg' and method 'delete'");
    target.mMessageDeleteImg = finder.castView(view, R.id.message_delete_img, "field 'mMessageDeleteImg'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast double
    // tap calls delete once rather than toggling edit mode twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.delete();
        }
      });
    view = finder.findRequiredView(source, R.id.message_delete_btn, "field 'mMessageDeleteBtn' and method 'deleteMessage'");
    target.mMessageDeleteBtn = finder.castView(view, R.id.message_delete_btn, "field 'mMessageDeleteBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.deleteMessage();
        }
      });
    view = finder.findRequiredView(source, R.id.message_delete_all, "field 'mMessageDeleteAll' and method 'deleteAll'");
    target.mMessageDeleteAll = finder.castView(view, R.id.message_delete_all, "field 'mMessageDeleteAll'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.deleteAll();
        }
      });
    // The footer is stored as a plain View, so it needs no cast and gets no listener.
    view = finder.findRequiredView(source, R.id.message_delete_footer, "field 'mMessageDeleteFooter'");
    target.mMessageDeleteFooter = view;
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.mSwipeRefreshLayout = null;
    target.messageListView = null;
    target.mMessageDeleteImg = null;
    target.mMessageDeleteBtn = null;
    target.mMessageDeleteAll = null;
    target.mMessageDeleteFooter = null;
  }
}
