package com.zalrovan.acourse.base;

import android.app.Activity;
import android.os.Bundle;

import butterknife.ButterKnife;

/**
 * Base of the app's plain screens. A subclass only calls setContentView in onCreate: that binds its
 * views and clicks (ButterKnife, through the subclass's $$ViewInjector) and then runs initView and
 * initData. Every instance is kept in the ScreenManager while it lives.
 */
public abstract class BaseActivity extends Activity {

    protected ScreenManager screenManager = ScreenManager.getScreenManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenManager.pushActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.inject(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        screenManager.popActivity(this);
        super.onDestroy();
    }

    public abstract void initView();

    public abstract void initData();
}
