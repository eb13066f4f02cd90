package com.zalrovan.acourse.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments. initView and initData run once the fragment's view exists and its
 * activity has been created (onActivityCreated), so subclasses that never call them themselves
 * (CourseGuideFragment, CoursedetailIntoduceFragment) are set up too.
 */
public abstract class BaseFragment extends Fragment {

    /** The activity stack, e.g. to close LoginActivity once a login has gone through. */
    public ScreenManager screenManager = ScreenManager.getScreenManager();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    public abstract void initView();

    public abstract void initData();
}
