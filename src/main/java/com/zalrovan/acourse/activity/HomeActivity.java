/*
 * Hosts the home screen in a sliding menu that holds a left and a right menu fragment. onCreate
 * stops early when the Vitamio check fails. Otherwise initView sets up the menu's close broadcast
 * and initData builds both fragments through initFrame. onResume runs initFrame again once both
 * fragments have lost their activity. Back needs two presses within two seconds to end the
 * process.
 */
package com.zalrovan.acourse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;

import com.zalrovan.acourse.R;
import com.zalrovan.acourse.base.BaseSlideFragmentActivity;
import com.zalrovan.acourse.fragment.MenuLeftFragment;
import com.zalrovan.acourse.fragment.MenuRightFragment;
import com.zalrovan.acourse.tool.PublicTools;
import com.widget.slidingmenu.lib.SlidingMenu;

import io.vov.vitamio.LibsChecker;

/**
 * @功能: 管理导航栏
 */
public class HomeActivity extends BaseSlideFragmentActivity  {

	private Fragment menuLeftFragment; // 左侧MENU
	private Fragment menuRightFragment; // 右侧MENU

	private long mExitTime;

	public LinearLayout base_home_layout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The menus and their tabs are built anew below, so a recreated screen restores none of the
		// old fragments beside them.
		super.onCreate(null);
		setContentView(R.layout.base_ui_home);
		if (!LibsChecker.checkVitamioLibs(this, R.string.init_decoders, R.raw.libarm)) {// 初始化vitamio包
			return;
		}
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 菜单Fragment已脱离Activity时重新初始化
		try {
			// If onCreate returned before initFrame, both fields are null, and the exception that
			// follows is caught and printed.
			if (menuLeftFragment.getActivity() == null && menuRightFragment.getActivity() == null) {
				initFrame();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void initView() {
		base_home_layout = (LinearLayout) findViewById(R.id.base_home_layout);
		slidingMenu.setMode(0); // 设置滑动菜单的模式

        // 监听关闭slidingMenu所触发的事件
		slidingMenu.setOnCloseListener(new SlidingMenu.OnCloseListener() {
			@Override
			public void onClose() {
				// 当slidingMenu关闭时，发送initData广播
				Intent intent = new Intent("initData");
				// Each close of the menu sends a broadcast whose action is initData.
				sendBroadcast(intent);
			}
		});
	}
	
	public void initData(){
		initFrame();
	}
	// 初始化SlideFragment
	private void initFrame() {
		menuLeftFragment = new MenuLeftFragment();
		setBehindView(menuLeftFragment);
		menuRightFragment  = new MenuRightFragment();
		setSecondaryView(menuRightFragment);
	}
	
	@Override
	public void onBackPressed() {
		// 两秒内连按两次返回键退出程序
		if (System.currentTimeMillis() - mExitTime > 2000) {
			PublicTools.addToast(this, "再按一次退出A课堂");
			mExitTime = System.currentTimeMillis();
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

}
