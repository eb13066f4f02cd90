/*
 * Wires ContactOnlineActivity to its layout. inject stores the contact_online_webView view in
 * tipsWebView and makes a tap on register_back call goBack. reset drops the WebView reference.
 */
package com.zalrovan.acourse.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zalrovan.acourse.R;

public class ContactOnlineActivity$$ViewInjector<T extends ContactOnlineActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contact_online_webView, "field 'tipsWebView'");
    // castView fails with a message naming tipsWebView if the found view does not have the field's
    // type.
    target.tipsWebView = finder.castView(view, R.id.contact_online_webView, "field 'tipsWebView'");
    view = finder.findRequiredView(source, R.id.register_back, "method 'goBack'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.goBack();
      }
    });
  }

  @Override public void reset(T target) {
    target.tipsWebView = null;
  }
}
