package com.zalrovan.acourse.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrovan.acourse.R;

public class RegisterActivity$$ViewInjector<T extends RegisterActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.register_username_value, "field 'username'");
    target.username = (EditText) finder.castView(view, R.id.register_username_value, "field 'username'");
    view = (View) finder.findRequiredView(source, R.id.register_phonenumber_value, "field 'phonenumber'");
    target.phonenumber = (EditText) finder.castView(view, R.id.register_phonenumber_value, "field 'phonenumber'");
    view = (View) finder.findRequiredView(source, R.id.register_comfirm_value, "field 'comfirm'");
    target.comfirm = (EditText) finder.castView(view, R.id.register_comfirm_value, "field 'comfirm'");
    view = (View) finder.findRequiredView(source, R.id.register_password_value, "field 'password'");
    target.password = (EditText) finder.castView(view, R.id.register_password_value, "field 'password'");
    view = (View) finder.findRequiredView(source, R.id.register_getconfirm, "field 'getconfirmText' and method 'getConFirm'");
    target.getconfirmText = (TextView) finder.castView(view, R.id.register_getconfirm, "field 'getconfirmText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.getConFirm();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.register_agree_checkbox, "field 'checkbox'");
    target.checkbox = (CheckBox) finder.castView(view, R.id.register_agree_checkbox, "field 'checkbox'");
    view = (View) finder.findRequiredView(source, R.id.register_btn, "field 'register_btn' and method 'registerSubmit'");
    target.register_btn = (Button) finder.castView(view, R.id.register_btn, "field 'register_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.registerSubmit();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.register_back, "method 'goBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.goBack();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.register_main_layout, "method 'closeKeyBoard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.closeKeyBoard();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.register_agree_txt, "method 'toAgreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.toAgreement();
      }
    });
  }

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
