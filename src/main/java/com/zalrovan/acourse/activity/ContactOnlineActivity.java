/*
 * Shows an online customer-service chat page in a WebView. initData sets up the view and loads a
 * fixed chat address. A WebViewClient keeps links followed from that page inside the same WebView.
 * The register_back button finishes the activity.
 */
package com.zalrovan.acourse.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.InjectView;
import butterknife.OnClick;

import com.zalrovan.acourse.R;
import com.zalrovan.acourse.base.BaseActivity;

public class ContactOnlineActivity extends BaseActivity {

    @InjectView(R.id.contact_online_webView) public WebView tipsWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_contact_online);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        readHtmlFormAssets();
    }

    @OnClick(R.id.register_back) public void goBack() {
        finish();
    }

    /**
     * 加载在线客服页面到webview
     */
    private void readHtmlFormAssets() {
        //设置webview的属性,如JavaScript
        WebSettings webSettings = tipsWebView.getSettings();
        // JavaScript and zoom are switched on before the page loads.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLightTouchEnabled(true);
        tipsWebView.setHapticFeedbackEnabled(false);
        tipsWebView.loadUrl("http://chat.looyu.com/chat/chat/p.do?c=CHAT_C_ID&f=CHAT_F_ID&g=CHAT_G_ID");
        // The client is attached after loadUrl has been called, so it covers links followed once
        // the page is showing.
        tipsWebView.setWebViewClient(new WebViewClient() {
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使用WebView加载显示url
                view.loadUrl(url);
                // Returning true marks the URL as handled here. Together with the loadUrl above,
                // this opens each followed link in this WebView instead of an outside browser.
                return true;
            }
        });
    }
}
