/*
 * Binds the register screen's views to RegisterActivity. inject looks up each view by id in the
 * source and casts it into the matching public field of the target. It also attaches click
 * listeners that call the activity's handler methods, and reset clears the fields again. Every
 * lookup is required and fails for a missing id, so inject must run after the layout is in place.
 * The activity's fields must stay non-private so they can be assigned here directly.
 */
package com.zalrovan.acourse.activity.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrovan.acourse.R;

public class RegisterActivity$$ViewInjector<T extends RegisterActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; the text passed with each id only names the field or
    // method in the error raised when that view is absent.
    View view;
    view = finder.findRequiredView(source, R.id.register_username_value, "field 'username'");
    target.username = finder.castView(view, R.id.register_username_value, "field 'username'");
    view = finder.findRequiredView(source, R.id.register_phonenumber_value, "field 'phonenumber'");
    target.phonenumber = finder.castView(view, R.id.register_phonenumber_value, "field 'phonenumber'");
    view = finder.findRequiredView(source, R.id.register_comfirm_value, "field 'comfirm'");
    target.comfirm = finder.castView(view, R.id.register_comfirm_value, "field 'comfirm'");
    view = finder.findRequiredView(source, R.id.register_password_value, "field 'password'");
    target.password = finder.castView(view, R.id.register_password_value, "field 'password'");
    view = finder.findRequiredView(source, R.id.register_getconfirm, "field 'getconfirmText' and method 'getConFirm'");
    target.getconfirmText = finder.castView(view, R.id.register_getconfirm, "field 'getconfirmText'");
    // This view both fills getconfirmText and triggers getConFirm; the debouncing listener filters
    // rapid repeat clicks before they reach the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.getConFirm();
      }
    });
    view = finder.findRequiredView(source, R.id.register_agree_checkbox, "field 'checkbox'");
    target.checkbox = finder.castView(view, R.id.register_agree_checkbox, "field 'checkbox'");
    view = finder.findRequiredView(source, R.id.register_btn, "field 'register_btn' and method 'registerSubmit'");
    target.register_btn = finder.castView(view, R.id.register_btn, "field 'register_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.registerSubmit();
      }
    });
    // The last three views are bound only as click targets, so no field holds them and reset has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.register_back, "method 'goBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.goBack();
      }
    });
    view = finder.findRequiredView(source, R.id.register_main_layout, "method 'closeKeyBoard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.closeKeyBoard();
      }
    });
    view = finder.findRequiredView(source, R.id.register_agree_txt, "method 'toAgreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.toAgreement();
      }
    });
  }

  /**
   * Only the seven fields are cleared; the listeners set in inject stay on their views.
   */
  @Override public void reset(T target) {
    target.username = null;
    target.phonenumber = null;
    target.comfirm = null;
    target.password = null;
    target.getconfirmText = null;
    target.checkbox = null;
    target.register_btn = null;
  }
}
