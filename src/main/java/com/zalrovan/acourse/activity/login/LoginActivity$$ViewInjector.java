/*
 * Binds LoginActivity's views for ButterKnife. inject stores the login button and the two text
 * inputs on the target. It sends debounced clicks to login, goBack, closeKeyBoard, toRegister and
 * toForget.
 */
package com.zalrovan.acourse.activity.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrovan.acourse.R;

/**
 * 登陆
 * 
 */
public class LoginActivity$$ViewInjector<T extends LoginActivity> implements ButterKnife.Injector<T>
{
    public void inject(final ButterKnife.Finder finder, final T target, Object source)
    {
		View view;
    // login_btn is looked up once and used for both the stored field and its click listener. The
    // quoted text is what ButterKnife reports if the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.login_btn, "field 'login_btn' and method 'login'");
		target.login_btn = finder.castView(view, R.id.login_btn, "field 'login_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          android.view.View view)
      {
        target.login();
      }
    });
		target.userid = finder.castView(finder.findRequiredView(source, R.id.login_userid_value, "field 'userid'"), R.id.login_userid_value, "field 'userid'");
		target.password = finder.castView(finder.findRequiredView(source, R.id.login_password_value, "field 'password'"), R.id.login_password_value, "field 'password'");
		// The back, root-layout, register and forgot-password views are click targets only and are
		// never stored on the target.
		view = finder.findRequiredView(source, R.id.login_back, "method 'goBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          android.view.View view)
      {
        target.goBack();
      }
    });
		// A tap on the root layout itself calls closeKeyBoard, so touching empty space dismisses
		// the keyboard.
		view = finder.findRequiredView(source, R.id.login_main_layout, "method 'closeKeyBoard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          android.view.View view)
      {
        target.closeKeyBoard();
      }
    });
		view = finder.findRequiredView(source, R.id.login_to_register, "method 'toRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          android.view.View view)
      {
        target.toRegister();
      }
    });
		view = finder.findRequiredView(source, R.id.login_to_forget, "method 'toForget'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          android.view.View view)
      {
        target.toForget();
      }
    });
	  }

    /**
     * Nulls the three stored fields only. The listeners stay attached to their views.
     */
    public void reset(final T target)
    {
		target.login_btn=null;
		target.userid=null;
		target.password=null;
	  }
}
