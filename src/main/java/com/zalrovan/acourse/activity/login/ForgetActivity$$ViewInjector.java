/*
 * Binds ForgetActivity's form for ButterKnife. inject stores the phone, code and password inputs,
 * the send-code label and the submit button on the target. It sends four debounced clicks to
 * getConFirm, forgetSubmit, goBack and closeKeyBoard.
 */
package com.zalrovan.acourse.activity.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrovan.acourse.R;

/**
 * 输入手机号 找回密码
 * 
 */
public class ForgetActivity$$ViewInjector<T extends ForgetActivity> implements ButterKnife.Injector<T>
{
    public void inject(final ButterKnife.Finder finder, final T target, Object source)
    {
		View view;
		target.phonenumber = finder.castView(finder.findRequiredView(source, R.id.forget_phonenumber_value, "field 'phonenumber'"), R.id.forget_phonenumber_value, "field 'phonenumber'");
		target.comfirm = finder.castView(finder.findRequiredView(source, R.id.forget_comfirm_value, "field 'comfirm'"), R.id.forget_comfirm_value, "field 'comfirm'");
		target.password = finder.castView(finder.findRequiredView(source, R.id.forget_password_value, "field 'password'"), R.id.forget_password_value, "field 'password'");
    // The send-code label is stored as a field and also gets a click listener, so one lookup
    // serves both. The quoted text is what ButterKnife reports if the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.forget_getconfirm, "field 'getconfirmText' and method 'getConFirm'");
		target.getconfirmText = finder.castView(view, R.id.forget_getconfirm, "field 'getconfirmText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          android.view.View view)
      {
        target.getConFirm();
      }
    });
    view = finder.findRequiredView(source, R.id.forget_btn, "field 'forget_btn' and method 'forgetSubmit'");
		target.forget_btn = finder.castView(view, R.id.forget_btn, "field 'forget_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          android.view.View view)
      {
        target.forgetSubmit();
      }
    });
		// The back view and the root layout are click targets only and are never stored on the
		// target.
		view = finder.findRequiredView(source, R.id.forget_back, "method 'goBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          android.view.View view)
      {
        target.goBack();
      }
    });
		// A tap on the root layout itself, outside the inputs, calls closeKeyBoard, so the
		// keyboard can be dismissed by touching empty space.
		view = finder.findRequiredView(source, R.id.forget_main_layout, "method 'closeKeyBoard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          android.view.View view)
      {
        target.closeKeyBoard();
      }
    });
	  }

    /**
     * Clears the five stored view fields only. The click listeners set in inject stay on their
     * views.
     */
    public void reset(final T target)
    {
		target.phonenumber=null;
		target.comfirm=null;
		target.password=null;
		target.getconfirmText=null;
		target.forget_btn=null;
	  }
}
