/*
 * Builds a SlidingMenu with a left and a right menu frame, and makes setContentView put the
 * subclass layout into that menu as its content. onCreate also sets up the shared image loader,
 * but only if nothing has done so yet. Fragments go into the two frames through setBehindView and
 * setSecondaryView. The menu sits in a static field, so it always refers to the most recently
 * created screen. A subclass must call super.onCreate before setContentView, or slidingMenu is
 * still null there.
 */
package com.zalrovan.acourse.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.zalrovan.acourse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.widget.slidingmenu.lib.SlidingMenu;

/**
 * @功能: 带左右滑动菜单的Activity基类
 * The content set by setContentView sits in slidingMenu, with the left menu frame
 * (base_slide_frame_menu) and the right menu frame (base_slide_frame_right) beside it.
 */
public class BaseSlideFragmentActivity extends FragmentActivity {

	public static SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化图片加载器(只初始化一次)
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		// 滑动菜单: 左侧菜单和右侧菜单的容器
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMenu(getLayoutInflater().inflate(R.layout.base_slide_frame_menu, slidingMenu, false));
		slidingMenu.setSecondaryMenu(getLayoutInflater().inflate(R.layout.base_slide_frame_right, slidingMenu, false));
	}

	// 内容放进滑动菜单里
	@Override
	public void setContentView(int layoutResID) {
		slidingMenu.setContent(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
		super.setContentView(slidingMenu);
	}

	// 设置左侧菜单
	public void setBehindView(Fragment fragment) {
		// replace swaps out any fragment already in the frame. commit is asynchronous, so the
		// fragment appears once the transaction runs, not on return.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.base_slide_frame_menu, fragment).commit();
	}

	// 设置右侧菜单
	public void setSecondaryView(Fragment fragment) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.base_slide_frame_right, fragment).commit();
	}
}
