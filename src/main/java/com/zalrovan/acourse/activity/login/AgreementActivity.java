/*
 * Shows the registration terms. initData points the layout's web view at an HTML page bundled in
 * the app's assets, and the back control closes the screen.
 */
package com.zalrovan.acourse.activity.login;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.zalrovan.acourse.R;
import com.zalrovan.acourse.base.BaseActivity;

/**
 * 注册条款
 * 
 */
public class AgreementActivity extends BaseActivity{

	@InjectView(R.id.register_agreement_webView)
	public WebView tipsWebView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_agreement);
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {
		
		readHtmlFormAssets();
	}
	@OnClick(R.id.register_back)
	public void goBack(){
		finish();
	}

	private void readHtmlFormAssets() {
		WebSettings webSettings = tipsWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 使webview支持js脚本
		webSettings.setSupportZoom(false);// 缩放
		webSettings.setBuiltInZoomControls(true); // 设置使用够缩放
		webSettings.setLightTouchEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		tipsWebView.setHapticFeedbackEnabled(false);
		tipsWebView.loadUrl("file:///android_asset/ProtocolHtml.html");
	}
	

}
