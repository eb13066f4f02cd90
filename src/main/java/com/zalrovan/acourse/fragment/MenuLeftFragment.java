/*
 * Left sliding-menu panel that switches the main area among three child fragments (my courses,
 * course guide, settings) and opens the feedback screen. On first creation it adds all three to
 * base_home_layout and shows only the guide. After that, clicks swap visibility with show and hide
 * instead of replacing, so each child keeps its state. tabFlag records the visible tab, so clicks
 * on the selected tab are ignored, and the menu item backgrounds follow it. A static Handler lets
 * other code switch tabs after login: message 1 closes the login screen and opens my courses,
 * message 2 returns to the guide.
 */
package com.zalrovan.acourse.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalrovan.acourse.R;
import com.zalrovan.acourse.activity.CallbackActivity;
import com.zalrovan.acourse.activity.login.LoginActivity;
import com.zalrovan.acourse.base.BaseFragment;
import com.zalrovan.acourse.base.BaseSlideFragmentActivity;
import com.zalrovan.acourse.util.SharedUtil;

public class MenuLeftFragment extends BaseFragment implements View.OnClickListener{
    public LinearLayout left_menu_mycourse;
    public LinearLayout left_menu_guide;
    /**
     * Static so other screens can post to it without a reference to this fragment. It is rebuilt
     * in each initView, so it acts on the latest instance's views.
     */
    public static Handler loginResultHandler;
    public LinearLayout left_menu_setting;
    public LinearLayout left_menu_callback;
    /**
     * Starts at 2 to match the guide being the fragment shown on first creation.
     */
    public int tabFlag = 2;//1:myCourse;2;guide;3:setting;
    /**
     * Created with the menu, so the same instances are added once and afterwards only shown or
     * hidden.
     */
    public CourseGuideFragment courseGuideFragment = new CourseGuideFragment();
    public MyCourseFragment myCourseFragment = new MyCourseFragment();
    public SettingFragment settingFragment = new SettingFragment();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.course_frame_left, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        // Only on a fresh start; after a restore the fragment manager brings back the added
        // children, and adding them again would stack duplicates.
        if (savedInstanceState == null) {
            FragmentTransaction transaction =  getFragmentManager().beginTransaction();
            transaction.add(R.id.base_home_layout, myCourseFragment);
            transaction.add(R.id.base_home_layout, courseGuideFragment);
            transaction.add(R.id.base_home_layout, settingFragment);
            transaction.show(courseGuideFragment);
            transaction.hide(myCourseFragment);
            transaction.hide(settingFragment);
            transaction.commit();
            tabFlag = 2;
            left_menu_guide.setBackgroundColor(getResources().getColor(
                    R.color.left_menu_selected));
        }
    }

    @Override
    public void initView() {
        // The menu items are found through the activity's view tree, so these ids must be present
        // there once the activity is created.
        left_menu_mycourse = (LinearLayout) getActivity().findViewById(R.id.left_menu_mycourse);
        left_menu_guide = (LinearLayout) getActivity().findViewById(R.id.left_menu_guide);
        left_menu_callback = (LinearLayout) getActivity().findViewById(R.id.left_menu_callback);
        left_menu_setting = (LinearLayout) getActivity().findViewById(R.id.left_menu_setting);
        left_menu_mycourse.setOnClickListener(this);
        left_menu_guide.setOnClickListener(this);
        left_menu_callback.setOnClickListener(this);
        left_menu_setting.setOnClickListener(this);
        loginResultHandler = new Handler(){
            @Override
            public void handleMessage(Message msg){
                // callOnClick goes through onClick, so the usual login check and tab switch both
                // run.
                if(msg.what == 1){
                    screenManager.finishOneActivity(LoginActivity.class);
                    left_menu_mycourse.callOnClick();
                }else if(msg.what == 2){
                    left_menu_guide.callOnClick();
                }
            }
        };
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.left_menu_mycourse:
                // When not logged in, opening my courses shows the login screen and closes the
                // menu, leaving tabFlag and the visible fragment unchanged.
                if(tabFlag != 1){
                    if(SharedUtil.getToken(getActivity()).isEmpty()){
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        BaseSlideFragmentActivity.slidingMenu.showContent();
                        break;
                    }
                    tabFlag = 1;
                    transaction.show(myCourseFragment);
                    transaction.hide(courseGuideFragment);
                    transaction.hide(settingFragment);
                    // Unlike commit, used by the other tabs, commitAllowingStateLoss does not
                    // throw if the activity has already saved its state.
                    transaction.commitAllowingStateLoss();
                    left_menu_mycourse.setBackgroundColor(getResources().getColor(R.color.left_menu_selected));
                    left_menu_guide.setBackgroundColor(Color.TRANSPARENT);
                    left_menu_setting.setBackgroundColor(Color.TRANSPARENT);
                    BaseSlideFragmentActivity.slidingMenu.setMode(2);
                    BaseSlideFragmentActivity.slidingMenu.showContent();
                    // Sends the "updateData" action each time this tab is entered, so receivers
                    // registered for it can reload.
                    Intent i = new Intent("updateData");
                    getActivity().sendBroadcast(i);
                }
                break;
            case R.id.left_menu_guide:
                // Picking the guide needs no login; it shows the guide and hides the other two.
                if(tabFlag != 2){
                    tabFlag=2;
                    transaction.show(courseGuideFragment);
                    transaction.hide(myCourseFragment);
                    transaction.hide(settingFragment);
                    transaction.commit();
                    left_menu_guide.setBackgroundColor(getResources().getColor(R.color.left_menu_selected));
                    left_menu_mycourse.setBackgroundColor(Color.TRANSPARENT);
                    left_menu_setting.setBackgroundColor(Color.TRANSPARENT);
                    BaseSlideFragmentActivity.slidingMenu.setMode(0);
                    BaseSlideFragmentActivity.slidingMenu.showContent();
                }
                break;
            case R.id.left_menu_setting:
                // Picking settings works the same way as the guide and shows only the settings
                // fragment.
                if(tabFlag != 3){
                    tabFlag=3;
                    transaction.show(settingFragment);
                    transaction.hide(myCourseFragment);
                    transaction.hide(courseGuideFragment);
                    transaction.commit();
                    left_menu_setting.setBackgroundColor(getResources().getColor(R.color.left_menu_selected));
                    left_menu_mycourse.setBackgroundColor(Color.TRANSPARENT);
                    left_menu_guide.setBackgroundColor(Color.TRANSPARENT);
                    BaseSlideFragmentActivity.slidingMenu.setMode(0);
                    BaseSlideFragmentActivity.slidingMenu.showContent();
                }
                break;
            // Feedback opens a separate screen and never changes tabFlag or the visible fragment.
            // Without a login it opens the login screen instead.
            case R.id.left_menu_callback://意见反馈
                if(SharedUtil.getToken(getActivity()).isEmpty()){
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    BaseSlideFragmentActivity.slidingMenu.showContent();
                }else{
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), CallbackActivity.class);
                    startActivity(intent);
                    BaseSlideFragmentActivity.slidingMenu.showContent();
                }
                break;
        }

    }
}
