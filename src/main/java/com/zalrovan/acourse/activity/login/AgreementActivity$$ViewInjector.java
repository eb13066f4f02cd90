/*
 * Binds AgreementActivity's views for ButterKnife. inject finds the agreement web view and the
 * back control in the source, and sends back clicks to goBack. reset drops only the web view
 * reference.
 */
package com.zalrovan.acourse.activity.login;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrovan.acourse.R;

public class AgreementActivity$$ViewInjector<T extends AgreementActivity> implements ButterKnife.Injector<T>
{
    public void inject(final ButterKnife.Finder finder, final T target, Object source)
    {
		target.tipsWebView = finder.castView(finder.findRequiredView(source, R.id.register_agreement_webView, "field 'tipsWebView'"), R.id.register_agreement_webView, "field 'tipsWebView'");
		// The back view is not stored on the target. It is looked up only so its debounced click
		// can reach goBack.
		finder.<android.view.View>findRequiredView(source, R.id.register_back, "method 'goBack'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          android.view.View view)
      {
        target.goBack();
      }
    });
	  }

    public void reset(final T target)
    {
		target.tipsWebView=null;
	  }
}
