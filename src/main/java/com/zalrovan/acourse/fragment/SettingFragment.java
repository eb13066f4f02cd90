/*
 * Settings page that shows the saved user name and the wifi-only video switch, with a logout
 * button that appears only while a token is saved. showUser reads these values from SharedUtil at
 * first setup and again each time the fragment is shown. Changing the checkbox writes the new
 * value straight back. Logging out clears the saved user data, redraws the page and sends message
 * 2 to MenuLeftFragment's handler.
 */
package com.zalrovan.acourse.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrovan.acourse.R;
import com.zalrovan.acourse.activity.HomeActivity;
import com.zalrovan.acourse.base.BaseFragment;
import com.zalrovan.acourse.util.SharedUtil;

/**
 * 设置: 用户名, 仅在WIFI下播放视频, 退出登录
 */
public class SettingFragment extends BaseFragment {
    public ImageView home_menu_btn_setting;
    public TextView settingUserName;
    public CheckBox settingPlayInWifi;
    public Button settingExitBtn;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are looked up only on the first inflate; after that the fields keep pointing at
        // the same views.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.course_setting, null);
            home_menu_btn_setting = (ImageView) rootView.findViewById(R.id.home_menu_btn_setting);
            settingUserName = (TextView) rootView.findViewById(R.id.setting_username);
            settingPlayInWifi = (CheckBox) rootView.findViewById(R.id.setting_play_video_in_wifi);
            settingExitBtn = (Button) rootView.findViewById(R.id.setting_exit_btn);
        }
        // The kept view may still be attached to an earlier container, so it is detached before
        // being returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initView() {
        home_menu_btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the left menu of HomeActivity through its static slidingMenu field.
                HomeActivity.slidingMenu.showMenu();
            }
        });
        // This listener is set before initData calls showUser. So whenever a refresh's setChecked
        // flips the box, the stored value is saved again unchanged.
        settingPlayInWifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedUtil.savePlayVideoInWifi(getActivity(), isChecked);
            }
        });
        settingExitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout();
            }
        });
    }

    @Override
    public void initData() {
        showUser();
    }

    // 设置页每次显示时刷新登录状态 (本页只创建一次, 由左侧菜单显示 / 隐藏)
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // rootView is null before the first onCreateView, while the view fields are still unset.
        // Only after that does coming back from hidden refresh the page.
        if (!hidden && rootView != null) {
            showUser();
        }
    }

    // 显示用户名和WIFI设置; 已登录才显示退出按钮
    private void showUser() {
        settingUserName.setText(SharedUtil.getUserName(getActivity()));
        settingPlayInWifi.setChecked(SharedUtil.isPlayVideoInWifi(getActivity()));
        // getToken must return a non-null string. An empty token is read as logged out, which
        // hides the exit button.
        if (SharedUtil.getToken(getActivity()).isEmpty()) {
            settingExitBtn.setVisibility(View.GONE);
        } else {
            settingExitBtn.setVisibility(View.VISIBLE);
        }
    }

    // 退出登录: 清除保存的用户信息, 回到课程导航
    private void logout() {
        // All saved login and purchase data is cleared first, so the showUser call below reads the
        // cleared values.
        SharedUtil.clearToken(getActivity());
        SharedUtil.clearUserId(getActivity());
        SharedUtil.clearUserPass(getActivity());
        SharedUtil.clearUserName(getActivity());
        SharedUtil.clearUserHeadPicture(getActivity());
        SharedUtil.clearMyCourse(getActivity());
        SharedUtil.clearBuyStore(getActivity());
        showUser();
        // Sent last, after the stored data is cleared, so whatever the handler does with message 2
        // sees the logged-out state.
        MenuLeftFragment.loginResultHandler.sendEmptyMessage(2);
    }
}
