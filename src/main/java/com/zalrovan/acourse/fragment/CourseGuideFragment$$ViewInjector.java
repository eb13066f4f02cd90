/*
 * Binds the views of CourseGuideFragment from a layout source by resource id and hooks two of them
 * to the fragment's tab-switch methods. inject looks up each of the 13 views and casts it to its
 * field's type. For the hot-tab layout and the all-courses checkbox, it also sets a
 * DebouncingOnClickListener that forwards the click to changeTypeToHot or changeTypeToTotal. reset
 * sets the same 13 fields back to null, so the fragment holds no views after unbinding.
 */
package com.zalrovan.acourse.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrovan.acourse.R;

public class CourseGuideFragment$$ViewInjector<T extends CourseGuideFragment> implements ButterKnife.Injector<T>{
    /**
     * The view local is reused for each lookup. Each findRequiredView call throws if the id is
     * absent from source, and its description string becomes part of that error message. An
     * injection therefore either fills every field or stops at the first missing view.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.course_hot_class_ll, "field 'hotLayout' and method 'changeTypeToHot'");
        target.hotLayout = finder.castView(view, R.id.course_hot_class_ll, "field 'hotLayout'");
        // Butter Knife's DebouncingOnClickListener drops clicks that come right after one it has
        // already handled. Rapid taps on the hot tab therefore run changeTypeToHot once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.changeTypeToHot();
            }
        });
        view = finder.findRequiredView(source, R.id.course_hot_class_tv, "field 'hotTv'");
        target.hotTv = finder.castView(view, R.id.course_hot_class_tv, "field 'hotTv'");
        view = finder.findRequiredView(source, R.id.course_hot_class_line, "field 'hotLine'");
        // hotLine is declared as a plain View, so the found view is assigned without castView;
        // totalLine below works the same way.
        target.hotLine = view;
        view = finder.findRequiredView(source, R.id.course_total_class_rl, "field 'totalRy'");
        target.totalRy = finder.castView(view, R.id.course_total_class_rl, "field 'totalRy'");
        view = finder.findRequiredView(source, R.id.course_total_class_cb, "field 'totalCb' and method 'changeTypeToTotal'");
        target.totalCb = finder.castView(view, R.id.course_total_class_cb, "field 'totalCb'");
        // This click listener is independent of the checked-change listener that
        // CourseGuideFragment.initView adds to the same checkbox, so one tap runs both.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.changeTypeToTotal();
            }
        });
        view = finder.findRequiredView(source, R.id.course_total_class_line, "field 'totalLine'");
        target.totalLine = view;
        view = finder.findRequiredView(source, R.id.home_search_btn, "field 'home_search_btn'");
        target.home_search_btn = finder.castView(view, R.id.home_search_btn, "field 'home_search_btn'");
        view = finder.findRequiredView(source, R.id.home_menu_btn_guide, "field 'home_menu_btn_guide'");
        target.home_menu_btn_guide = finder.castView(view, R.id.home_menu_btn_guide, "field 'home_menu_btn_guide'");
        view = finder.findRequiredView(source, R.id.course_category_layout, "field 'categoryLayout'");
        target.categoryLayout = finder.castView(view, R.id.course_category_layout, "field 'categoryLayout'");
        view = finder.findRequiredView(source, R.id.course_category_father, "field 'categoryFather'");
        target.categoryFather = finder.castView(view, R.id.course_category_father, "field 'categoryFather'");
        view = finder.findRequiredView(source, R.id.course_category_son, "field 'categorySon'");
        target.categorySon = finder.castView(view, R.id.course_category_son, "field 'categorySon'");
        view = finder.findRequiredView(source, R.id.course_include_pullablelistview_pullToRefreshLayout, "field 'pullToRefreshLayout'");
        target.pullToRefreshLayout = finder.castView(view, R.id.course_include_pullablelistview_pullToRefreshLayout, "field 'pullToRefreshLayout'");
        view = finder.findRequiredView(source, R.id.course_include_pullablelistview_pullableListView, "field 'listView'");
        target.listView = finder.castView(view, R.id.course_include_pullablelistview_pullableListView, "field 'listView'");
    }

    /**
     * Clears exactly the fields that inject assigns, leaving title_content and all non-view state
     * untouched.
     */
    @Override public void reset(T target) {
        target.hotLayout = null;
        target.hotTv = null;
        target.hotLine = null;
        target.totalRy = null;
        target.totalCb = null;
        target.totalLine = null;
        target.home_search_btn = null;
        target.home_menu_btn_guide = null;
        target.categoryLayout = null;
        target.categoryFather = null;
        target.categorySon = null;
        target.pullToRefreshLayout = null;
        target.listView = null;
    }
}
